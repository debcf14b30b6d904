/*
 * Sets up the home screen from its layout and makes its start button open the quiz screen,
 * MainQuestions, with an explicit intent; nothing else is kept here.
 */
package melvenia.christmasspirittest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen. Its start button opens the quiz.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent names MainQuestions directly, which QuizTest checks by class name
                // after a tap.
                startActivity(new Intent(MainActivity.this, MainQuestions.class));
            }
        });
    }
}
