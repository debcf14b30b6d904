package melvenia.christmasspirittest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity, a tap on its start
 * button, then the screen that this opens, whose text it prints. Run it with
 * mvn -q test -Dtest=Launcher (it is not part of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity home = start(launch);
        home.findViewById(R.id.next).performClick();
        Activity quiz = start(shadowOf(home).getNextStartedActivity());
        for (int id : new int[] {R.id.question, R.id.answerone, R.id.answertwo, R.id.answerthree,
                R.id.answerfour, R.id.progress}) {
            System.out.println(((TextView) quiz.findViewById(id)).getText());
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
