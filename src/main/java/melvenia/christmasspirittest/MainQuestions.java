/*
 * Runs one ten-question Christmas quiz chosen by the "quiz" preference. onCreate builds the
 * question list, shows the first question and wires four answer buttons; each adds a fixed weight
 * times scale to score and advances count. When count reaches 10, LoadAd either shows the
 * preloaded AppLovin MAX interstitial or calls MoveToNextScreen directly. When the ad closes or
 * fails to display, its callbacks call MoveToNextScreen, which sends the nickname and a capped
 * score to End. Meanwhile an adaptive AdMob banner fills ad_view, the progress text's bottom
 * margin is sized to clear it, and quiz 2 requests a one-time Play in-app review.
 */
package melvenia.christmasspirittest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own MaxAdListener, so the interstitial's load and display callbacks below
 * share state with the quiz: retryAttempt for load backoff, and score and name for the hand-off to
 * End.
 */
public class MainQuestions extends AppCompatActivity implements MaxAdListener {

    /**
     * One quiz item: the question text, four option texts and a score per option in the same
     * order. Id holds the item's position as a string, from "1" to "10". As an inner class, each
     * instance is tied to the activity that created it.
     */
    public class Questions {
        public Questions(String id, String question1, String ans1, String ans2, String ans3, String ans4, int score1,int score2,int score3,int score4)
        {
            Id = id;
            question = question1;
            option1 = ans1;
            option2 = ans2;
            option3 = ans3;
            option4 = ans4;
            optionOneScore = score1;
            optionTwoScore = score2;
            optionThreeScore = score3;
            optionFourScore = score4;
        }
        String Id;
        public String question;
        public String option1;
        public String option2;
        public String option3;
        public String option4;
        int optionOneScore;
        int optionTwoScore;
        int optionThreeScore;
        int optionFourScore;
    }

    /**
     * Quiz number read from preferences in onCreate. Only 1 to 8 fill answers; any other value
     * leaves the list empty, and the first answers.get(count) in onCreate throws
     * IndexOutOfBoundsException.
     */
    public int quiz;
    /**
     * Ordered list of the ten items for the chosen quiz, read by position through count.
     */
    public List<Questions> answers;
    /**
     * Running total, kept as a double because each tap adds a multiple of scale, which is
     * fractional.
     */
    public double score;
    /**
     * Index of the question on screen, from 0 to 9. It becomes 10 after the last answer, and the
     * click handlers then ignore further taps.
     */
    public int count;
    public int age;
    /**
     * Multiplier for every answer weight, set to 2.35 in onCreate. Ten first-button answers add up
     * to about 94.
     */
    public double scale;
    /**
     * Random nickname from getNickname, passed to End as the "name" extra.
     */
    public String name;
    /**
     * Read from preferences before getNickname runs, because getNickname chooses its list from it.
     */
    public String gender;
    public int day;
    public int month;
    public int yearborn;
    public int questions15;
    public int questions14;
    public int questions13;
    public int questions12;
    public int questions11;
    public int questions10;
    public int questions9;
    public int questions8;
    public int questions7;
    public int questions6;
    public int questions5;
    public int questions4;
    public int questions3;
    public int questions2;
    public int questions1;

    /**
     * Becomes true once an interstitial has been shown, so a later LoadAd skips straight to
     * MoveToNextScreen.
     */
    public boolean atEnd = false;
    private MaxInterstitialAd interstitialAd;
    /**
     * Number of load failures in a row. onAdLoadFailed uses it as the backoff exponent and
     * onAdLoaded resets it.
     */
    private int retryAttempt;
    /**
     * The listener is set before loadAd so the first load's result reaches onAdLoaded or
     * onAdLoadFailed here. Creating the ad early in onCreate gives it the whole quiz to load.
     */
    void createInterstitialAd()
    {
        interstitialAd = new MaxInterstitialAd( "YOUR_MAX_AD_UNIT_ID", this );
        interstitialAd.setListener( this );
        // Load the first ad
        interstitialAd.loadAd();
    }

    /**
     * Resetting to 0 makes the next failure wait 2 seconds again instead of continuing the old
     * backoff.
     */
    @Override
    public void onAdLoaded(final MaxAd ad)
    {
        // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        // Interstitial ad failed to load
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
        retryAttempt++;
        // The exponent is capped at 6: attempt 1 waits 2^1 = 2 s, attempt 3 waits 8 s, and attempt
        // 6 or later waits 2^6 = 64 s, which is 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // The no-argument Handler binds to the Looper of the thread running this callback, so the
        // retry runs on that thread after the delay.
        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                // Reloads the same interstitial instance, so its outcome again lands in onAdLoaded
                // or onAdLoadFailed.
                interstitialAd.loadAd();
            }
        }, delayMillis );
    }

    /**
     * Together with onAdHidden, this means the quiz reaches End whether the shown ad closes
     * normally or never appears.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
    {
        // Interstitial ad failed to display. Continue to the result screen
        MoveToNextScreen();
    }

    @Override
    public void onAdClicked(final MaxAd ad)
    {
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {}

    @Override
    public void onAdHidden(final MaxAd ad)
    {
        // Interstitial ad is hidden. Continue to the result screen
        MoveToNextScreen();
    }

    /**
     * Created in onCreate before Review can be called. Review uses it for both the request and the
     * launch step.
     */
    public ReviewManager reviewManager;
    /**
     * Works in two asynchronous steps. requestReviewFlow yields a ReviewInfo, and only if that
     * succeeds does launchReviewFlow start the review UI. Each outcome is recorded as an Analytics
     * event.
     */
    private void Review()
    {
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                // The ReviewInfo from the first step is passed straight into the launch call,
                // which needs this activity as the host.
                Task<Void> flow = reviewManager.launchReviewFlow(MainQuestions.this, reviewInfo);
                // This listener runs when the flow finishes and does not inspect whether a review
                // was submitted. Every completed flow logs the same event.
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished.
                    Analytics.trackEvent("NewReviewShown");
                });
            }else {
                // There was some problem, log or handle the error code.
                Analytics.trackEvent("Error: No Review");
                // Only ReviewException carries a Play error code. Any other exception type falls
                // to the generic event below.
                if (task.getException() instanceof ReviewException) {
                    ReviewException reviewException = (ReviewException) task.getException();
                    // The event name contains the numeric code, so each distinct error code is
                    // logged as its own event in Analytics.
                    String error = "Error: " + reviewException.getErrorCode();
                    Analytics.trackEvent(error);
                } else
                {
                    Analytics.trackEvent("ErrorLMAO");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen is requested before setContentView, so the layout is measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_questions);

        // adContainerView must be assigned from the inflated layout before loadBanner, which adds
        // the AdView to it.
        adContainerView = findViewById(R.id.ad_view); loadBanner();

        // reviewManager must exist before Review() can run further down in this method.
        reviewManager = ReviewManagerFactory.create(this);

        createInterstitialAd();

        // Weight per button times 2.35: first 9.4, second 7.05, third 4.7, fourth 2.35.
        scale = 2.35;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults apply when nothing is stored: quiz 1 and gender "male".
        quiz = sharedPref.getInt("quiz", 1);
        gender = sharedPref.getString("gender", "male");
        // Must follow the gender read, since getNickname picks the male list only for exactly
        // "male".
        name = getNickname();

        score = 0;
        age = 2;

        // The event name carries the quiz number, for example "Quiz3".
        Analytics.trackEvent("Quiz" + quiz);
        count = 0;
        answers = new LinkedList<Questions>();
        // The "rate2" flag is written and committed synchronously before Review is called. Later
        // launches of quiz 2 therefore skip the prompt, even if the review flow fails.
        if (!sharedPref.getBoolean("rate2", false) && quiz == 2)
        {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("rate2", true);
            editor.commit();

            Review();
        }


        // Each branch adds exactly ten items, matching the count == 10 end test in the click
        // handlers.
        if (quiz == 1)
        {
            answers.add(new Questions("1", "When do you put the decorations up?", "Mid-November", "1st December", "Around 12th of December", "What Decorations?", 4,3,2,1));
            answers.add(new Questions("2", "Pick a Christmas drink.", "Hot chocolate", "Mulled Wine", "Eggnog", "Alcohol", 1,2,3,4));
            answers.add(new Questions("3", "What is your favorite part of Christmas?", "The build up", "Giving presents", "Christmas Parties", "The roast", 4,2,1,3));
            answers.add(new Questions("4", "What is your favorite Christmas film?", "Elf", "The Polar Express", "The Grinch", "Home Alone", 4,1,2,2));
            answers.add(new Questions("5", "Who is your favorite Christmas character?", "Santa Claus", "Rudolph the red nose reindeer", "Frost the snowman", "Scrooge", 4,3,2,1));
            answers.add(new Questions("6", "Who do you like to surround yourself with at Christmas?", "Family", "Friends", "New people", "Myself", 2,1,4,3));
            answers.add(new Questions("7", "What would your job be at Santa's Workshop?", "Cookie Baker", "Reindeer Trainer", "Toy Maker", "Elf Coordinator", 2,1,3,1));
            answers.add(new Questions("8", "What does Christmas mean to you?", "The celebration of Christ", "Peace, love and joy", "Spending time with the people I love", "An excuse for spending loads of money", 4,3,2,1));
            answers.add(new Questions("9", "What is the first thing you do on Christmas morning?", "Wake up the family", "Open my presents", "Eat", "Go back to sleep", 3,2,0,2));
            answers.add(new Questions("10", "What is your favorite Christmas carol?", "Jingle Bells", "Silent Night", "Deck the Halls", "Santa Claus is Coming to Town", 4,2,1,3));
        }else if (quiz == 2)
        {
            answers.add(new Questions("1", "What is your favorite decoration on a Christmas tree?", "The star on top", "The ornaments", "The lights", "The tree itself", 2,3,4,1));
            answers.add(new Questions("2", "What is your favorite thing to do in the snow?", "Build a snowman", "Make a snow angel", "Go skiing", "I don't like the snow", 2,1,4,3));
            answers.add(new Questions("3", "How many Christmas parties are you planning on going to this year?", "I lost count of how many", "A few", "One", "None", 4,2,1,3));
            answers.add(new Questions("4", "What is your favorite holiday snack?", "Candy canes", "Cookies", "Fruit Cake", "I'll eat anything", 4,2,1,2));
            answers.add(new Questions("5", "Do you own any Christmas sweaters?", "I own more than I'd like to admit", "I own a few", "I'm own one", "I don't own any", 4,2,1,3));
            answers.add(new Questions("6", "How do the holidays make you feel?", "Excited!", "Warm and Fuzzy", "Indifferent", "Stressed out", 4,2,1,3));
            answers.add(new Questions("7", "When do you shop for Christmas presents?", "In November", "Early December", "On Christmas Eve", "I don't buy any presents", 1,2,3,4));
            answers.add(new Questions("8", "How many Christmas carols do you know?", "6+", "2-5", "Only one", "None", 4,2,1,3));
            answers.add(new Questions("9", "What is your least favorite part of the holiday season?", "Nothing!", "Spending too much money", "The snow", "The family drama", 1,2,3,4));
            answers.add(new Questions("10", "In what month do you start dreaming about Christmas?", "January", "August", "October or November", "Never", 1,2,3,4));
        }else if (quiz == 3)
        {
            answers.add(new Questions("1", "How do you spend Christmas dinner?", "With family", "With Friends", "By Myself", "With my neighbors", 4,3,2,1));
            answers.add(new Questions("2", "Do you truly like Christmas?", "Yes, it's my favorite holiday!", "It's okay", "I'm not sure", "No", 4,3,2,1));
            answers.add(new Questions("3", "Do you sing along to Christmas carols?", "Yes, always!", "Depends on the song", "No, but I like to hear them", "No, never", 4,3,2,1));
            answers.add(new Questions("4", "What is your attitude on Christmas?", "Jolly", "Cheerful", "Happy", "Normal", 4,3,2,1));
            answers.add(new Questions("5", "What is your favorite winter activity?", "Snowman Building", "Ice Skating", "Skiing", "Snowball Fights", 4,3,2,1));
            answers.add(new Questions("6", "What will you do after the holiday dinner?", "Play a board game", "Visit friends/family", "Watch a movie", "Sleep", 4,3,2,1));
            answers.add(new Questions("7", "What is your favorite winter accessory?", "Gloves", "Scarf", "Hat", "Mittens", 4,3,3,3));
            answers.add(new Questions("8", "What is your favorite part of the holidays?", "Togetherness", "Giving", "Snow", "Receiving", 4,3,2,1));
            answers.add(new Questions("9", "What do you try to do more of around the Christmas season?", "Spread the Christmas cheer", "Go to church", "Call my relatives", "Volunteer", 4,3,2,4));
            answers.add(new Questions("10", "Do you have ALOT of decorations?", "Yes!", "I have a little bit", "I'm not sure", "No", 4,3,2,1));
        }else if (quiz == 4)
        {
            answers.add(new Questions("1", "Which do you like best?", "Giving presents", "Receiving presents", "Wrapping Presents", "Buying presents", 4,3,3,1));
            answers.add(new Questions("2", "How naughty have you been this year?", "I was an angel!", "A little bit", "I'm not sure", "Pretty naughty", 4,3,2,1));
            answers.add(new Questions("3", "Where do you normally spend Christmas?", "At home", "At a family members house", "At a friend's house", "On vacation", 4,3,2,1));
            answers.add(new Questions("4", "When do you get into the Christmas spirit?", "I'm always in the Christmas spirit", "When the decorations go up", "Christmas Eve", "Never", 4,3,2,1));
            answers.add(new Questions("5", "What does Christmas mean to you?", "Spending time with the people I love", "The celebration of Christ", "Peace, love and joy", "An excuse to spend lots of money", 4,3,2,1));
            answers.add(new Questions("6", "Do you stay up all night till midnight on Christmas Eve?", "Yes!", "Sometimes", "Only when I was little", "No", 4,3,2,1));
            answers.add(new Questions("7", "What color is your tree?", "Green", "Red", "White", "I don't have a tree", 4,3,2,1));
            answers.add(new Questions("8", "How do you feel about Christmas shopping?", "I love it", "It's annoying", "It can be hectic", "I hate it", 4,3,2,1));
            answers.add(new Questions("9", "What is your favorite decoration on a Christmas tree?", "The star on the top", "The ornaments", "The lights", "The tree itself", 4,3,2,1));
            answers.add(new Questions("10", "Have you ever tried to open your present before Christmas?", "No", "Once or twice", "Yes", "I always do", 4,3,2,1));
        }else if (quiz == 5)
        {
            answers.add(new Questions("1", "What is your favorite thing to do in the snow?", "Build a snowman", "Go skiing", "Make a snow angle", "I don't like snow", 4,3,3,1));
            answers.add(new Questions("2", "How would your friends and family describe you?", "Polite", "Sweet", "Polite", "Grumpy", 4,3,3,1));
            answers.add(new Questions("3", "How many people would you invite to your Christmas party?", "50+", "21-50", "10-20", "Less than 10", 4,3,3,2));
            answers.add(new Questions("4", "What is your favorite holiday snack?", "Cookies", "Candy Cane", "Fruit Cake", "I'll eat anything", 4,3,3,3));
            answers.add(new Questions("5", "Who is your favorite reindeer?", "Rudolph", "Prancer", "Blitzen", "I don't like any of them", 4,3,3,1));
            answers.add(new Questions("6", "Who will receive the most expensive gift you purchase?", "My parents", "My best friend", "Mt significant other", "My sibling", 4,3,3,2));
            answers.add(new Questions("7", "Where would you like to visit over Christmas vacation?", "The beach", "The mountains", "The city", "The countryside", 4,3,3,2));
            answers.add(new Questions("8", "What are you most thankful for this holiday season?", "Family", "Friends", "Health", "Food", 4,3,3,1));
            answers.add(new Questions("9", "What is the worst thing about Christmas?", "Nothing!", "It only comes around once a year", "Spending too much money", "The noise", 4,3,3,1));
            answers.add(new Questions("10", "Does your eating habits change around Christmas?", "Yes, I go crazy", "I eat a  lot more", "I eat a little more", "Nope, not at all", 4,3,3,1));
        }else if (quiz == 6)
        {
            answers.add(new Questions("1", "Who is your favorite Christmas character?", "Santa Claus", "Kevin McCallister", "Rudolph the Reindeer", "The Grinch", 4,3,3,1));
            answers.add(new Questions("2", "Do you help put up the Christmas decorations?", "Yeah, I love to decorate!", "Sometimes", "Rarely", "No, I'm too lazy", 4,3,3,1));
            answers.add(new Questions("3", "What time do you want to wake up on Christmas morning?", "As early as possible!", "Slightly earlier than normal", "Just whenever I wake up", "Pretty late, I like to lie in", 4,3,3,1));
            answers.add(new Questions("4", "How many Christmas trees do you have in your house?", "More than 2", "2", "1", "0", 4,3,3,1));
            answers.add(new Questions("5", "How many presents do you usually put under your tree?", "As many as possible", "Enough to make it look full", "A few", "One", 4,3,3,1));
            answers.add(new Questions("6", "What's the best thing about Christmas?", "The company", "The food", "The snow", "Not having to work", 4,3,3,1));
            answers.add(new Questions("7", "Do you decorate the inside of your house?", "Yes, from top to bottom!", "A little", "Not really", "No", 4,3,3,1));
            answers.add(new Questions("8", "How many different Christmas movies could you name?", "More than 2", "2", "1", "0", 4,3,3,1));
            answers.add(new Questions("9", "Do you any Christmas clothes?", "Yes, loads", "A few things", "Only a jumper", "No", 4,3,3,1));
            answers.add(new Questions("10", "You get into bed and tomorrow is Christmas. How are you feeling?", "Excited!", "Happy", "Nervous", "Normal", 4,3,3,1));
        }else if (quiz == 7)
        {
            answers.add(new Questions("1", "Do you send out any Christmas cards?", "Yes, I send out loads", "I send them to my closest friends/family", "I used to, but not anymore", "No", 4,3,3,1));
            answers.add(new Questions("2", "What color reminds you of Christmas?", "White", "Red", "Green", "Black", 4,3,3,1));
            answers.add(new Questions("3", "How many Christmas films have you watched so far this festive period?", "0", "1", "2", "3+", 1,2,3,4));
            answers.add(new Questions("4", "How Christmassy do you feel this year?", "Very", "Average", "A little", "Not Christmassy at all", 4,3,3,1));
            answers.add(new Questions("5", "What's the most important part of the Christmas period?", "The family", "The presents", "The food", "The weather", 4,3,3,1));
            answers.add(new Questions("6", "Have you even bought all your gifts yet?", "Yes, all of them!", "A few", "No, but I will soon", "No, I'm not planning on buying any", 4,3,2,1));
            answers.add(new Questions("7", "How many Christmas trees do you have in your house?", "0", "1", "2", "3+", 1,2,3,4));
            answers.add(new Questions("8", "What's the mood in your house normally like on Christmas Eve?", "Happy and excited", "Nervous", "Bored", "Indifferent", 4,3,3,1));
            answers.add(new Questions("9", "Do you listen to Christmas Music?", "Yes, I love Christmas music", "It's alright", "Not really", "I hate Christmas music", 4,3,3,1));
            answers.add(new Questions("10", "Is Christmas your favorite time of the year?", "Yes!", "I think so", "I'm not sure", "No", 4,3,3,1));
        }else if (quiz == 8)
        {
            answers.add(new Questions("1", "What is your favorite part of the holidays?", "Togetherness", "Giving", "Receiving", "Snow", 4,3,2,1));
            answers.add(new Questions("2", "Who do you usually spend Christmas day with?", "My family", "My friends", "My significant other", "No one", 4,4,3,1));
            answers.add(new Questions("3", "When you give a Christmas gift, what do you expect in return?", "Nothing", "Anything", "A gift of similar value", "Something better", 4,3,3,1));
            answers.add(new Questions("4", "Do you have fond Christmas memories?", "Yes, loads!", "Yes, a few", "Only one", "No", 4,3,2,1));
            answers.add(new Questions("5", "Do you sing along to Christmas carols?", "Yes!", "Sometimes", "Not really, but I like to hear them", "No", 4,3,2,1));
            answers.add(new Questions("6", "How far would you travel to celebrate Christmas with loved ones?", "As far as I need to go", "Hundreds of miles", "5-10 miles", "Not far at all", 4,3,3,1));
            answers.add(new Questions("7", "Do you truly like Christmas?", "Yes, it's my favorite holiday", "It's alright", "Not really", "I hate Christmas", 4,3,2,1));
            answers.add(new Questions("8", "What is your attitude on Christmas?", "Jolly", "Cheerfull", "Happy", "Bad", 4,4,3,1));
            answers.add(new Questions("9", "Do you do charity work around the holidays?", "Yes", "Sometimes", "No, but I would like to", "No", 4,3,3,1));
            answers.add(new Questions("10", "After Christmas day, how long do you leave your Christmas decorations up?", "A few months", "A few weeks", "A few days", "Straight away", 4,3,3,1));
        }

        TextView answerone = findViewById(R.id.answerone);
        TextView answertwo = findViewById(R.id.answertwo);
        TextView answerthree = findViewById(R.id.answerthree);
        TextView answerfour = findViewById(R.id.answerfour);
        TextView question = findViewById(R.id.question);
        TextView progress = findViewById(R.id.progress);
        Typeface gill = Typeface.createFromAsset(getAssets(),"fonts/gil.otf");

        // Concatenating with "" turns each field into a String; a null field would be shown as the
        // text "null".
        question.setText(""+answers.get(count).question);
        answerone.setText(""+answers.get(count).option1);
        answertwo.setText(""+answers.get(count).option2);
        answerthree.setText(""+answers.get(count).option3);
        answerfour.setText(""+answers.get(count).option4);
        progress.setTypeface(gill);
        // adjust the margin so the ad does not go over the progress text
        int marginBottom = getMarginBottom();
        // The cast requires progress's parent to be a RelativeLayout; any other parent type throws
        // ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progress.getLayoutParams();
        params.setMargins( 0, 0, 0, marginBottom );
        progress.setLayoutParams( params );
        progress.requestLayout();

        question.setTypeface(gill);
        // Every handler follows the same steps: add weight × scale, advance count, then either
        // finish at 10 or show the next item. After the first tap count is 1, so progress reads
        // "2/10".
        answerone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the tenth answer count sits at 10, and any later tap is ignored: it adds
                // nothing to the score, opens no second End and reads nothing past the end of
                // answers.
                if (count > 9)
                    return;
                // The first button adds 4 × 2.35 = 9.4. Answering all ten with it gives about 94,
                // which MoveToNextScreen turns into 104 and then caps at 100.
                score += 4 * scale;
                count ++;
                // count reaches 10 only after the tenth answer. LoadAd then decides between the
                // interstitial and going straight to End.
                if (count == 10)
                {
                    LoadAd();
                }else {
                    question.setText(""+answers.get(count).question);
                    answerone.setText(""+answers.get(count).option1);
                    answertwo.setText(""+answers.get(count).option2);
                    answerthree.setText(""+answers.get(count).option3);
                    answerfour.setText(""+answers.get(count).option4);
                    // Progress is shown as a 1-based number, so count 9 reads "10/10" while the
                    // last question is on screen.
                    progress.setText((count + 1)+ "/10");

                }
            }
        });
        // The second button adds 3 × 2.35 = 7.05 per answer. Its guard and flow match the first
        // handler.
        answertwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count > 9)
                    return;
                // Mixing answers is additive: five second-button and five fourth-button taps give
                // 35.25 + 11.75 = 47, and MoveToNextScreen turns that into 57.
                score += 3 * scale;
                count ++;
                if (count == 10)
                {
                    LoadAd();
                }else {
                    question.setText(""+answers.get(count).question);
                    answerone.setText(""+answers.get(count).option1);
                    answertwo.setText(""+answers.get(count).option2);
                    answerthree.setText(""+answers.get(count).option3);
                    answerfour.setText(""+answers.get(count).option4);
                    progress.setText((count + 1)+ "/10");

                }
            }
        });
        // The third button adds 2 × 2.35 = 4.7 per answer. Otherwise it behaves exactly like the
        // first handler.
        answerthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count > 9)
                    return;
                score += 2 * scale;
                count ++;
                if (count == 10)
                {
                    LoadAd();
                }else {
                    question.setText(""+answers.get(count).question);
                    answerone.setText(""+answers.get(count).option1);
                    answertwo.setText(""+answers.get(count).option2);
                    answerthree.setText(""+answers.get(count).option3);
                    answerfour.setText(""+answers.get(count).option4);
                    progress.setText((count + 1)+ "/10");
                }
            }
        });
        // The fourth button adds 1 × 2.35 per answer. Ten of them give about 23.5, which
        // MoveToNextScreen truncates to 23 and raises to 33.
        answerfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count > 9)
                    return;
                score += 1 * scale;
                count ++;
                if (count == 10)
                {
                    LoadAd();
                }else {
                    question.setText(""+answers.get(count).question);
                    answerone.setText(""+answers.get(count).option1);
                    answertwo.setText(""+answers.get(count).option2);
                    answerthree.setText(""+answers.get(count).option3);
                    answerfour.setText(""+answers.get(count).option4);
                    progress.setText((count + 1)+ "/10");

                }
            }
        });
    }

    /**
     * Maps the integer part of a score to a random value from that case's band. Math.random()
     * returns a value in [0, 1), which is scaled by the band width, offset and truncated.
     */
    public int GetScore(double score)
    {
        int s = 0;
        // Casting truncates toward zero, so 3.9 selects case 3.
        switch ((int)score)
        {
            case 1:
                // Math.random() * 6 lies in [0, 6), so the cast gives 0 to 5 and s is 15 to 20.
                s = (int)(Math.random() * (21 - 15)) + 15;
                break;
            case 2:
                s = (int)((Math.random() * (36 - 20) + 20));
                break;
            case 3:
                // The value lies in [38, 43), so truncation gives 38 to 42.
                s = (int)((Math.random() * (43 - 38) + 38));
                break;
            case 5:
                // This call's result is discarded. The case then continues into case 4, so an
                // input of 5 uses the same 51 to 59 band as 4.
                Math.random();
                // falls through to case 4
            case 4:
                // The value lies in [51, 60), so s is 51 to 59.
                s = (int)((Math.random() * (60 - 51) + 51));
                break;
            case 6:
                s = (int)(Math.random() * (65 - 67)) + 67;
                break;
            case 7:
                s = (int)((Math.random() * (73 - 70) + 70));
                break;
            case 8:
                s = (int)((Math.random() * (77 - 74) + 74));
                break;
            case 9:
                s = (int)((Math.random() * (80 - 76) + 76));
                break;
            case 10:
                s = (int)((Math.random() * (84 - 80) + 80));
                break;
            case 11:
                s = (int)((Math.random() * (87 - 82) + 82));
                break;
            case 12:
                s = (int)((Math.random() * (90 - 87) + 87));
                break;
            case 13:
                s = (int)((Math.random() * (94 - 89) + 89));
                break;
            case 14:
                s = (int)((Math.random() * (98 - 93) + 93));
                break;
            case 15:
                // Only 15 gives a fixed value, with no random draw.
                s = 100;
                break;
            default:
                s = (int)(Math.random() * (4 - 9)) + 9;
        }

        return s;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_questions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed by returning true here, with no other action. All
            // other items go to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called once the tenth answer is in. It ends in one of three ways: straight to End if an ad
     * has already been shown, showing a ready interstitial (whose callbacks then open End), or
     * logging "NoAd" and opening End.
     */
    public void LoadAd()
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        if (atEnd == true)
        {
            MoveToNextScreen();
        }else {
            if (interstitialAd.isReady()) {

                // "noad" is set to false and committed before showAd, so the stored value is in
                // place while the ad covers the screen.
                editor.putBoolean("noad", false);
                editor.commit();

                // "Quiz" is the placement name reported with this impression.
                interstitialAd.showAd("Quiz");

                Analytics.trackEvent("Admob");
                // atEnd is set only after showAd, so a later call to LoadAd goes straight to End.
                // onAdHidden moves on when the ad closes.
                atEnd = true;
            } else {
                Analytics.trackEvent("NoAd");
                MoveToNextScreen();
            }
        }
    }

    /**
     * Picks a random nickname for End. The male list has 48 names and the female list 42, and both
     * draw through a fresh Random.
     */
    private String getNickname()
    {
        String[] maleNames = {"Jigsaw", "Vortex", "Wheels", "Flint", "Sky", "Apex", "Steel", "Bones", "Whistler", "Cobra", "Skinner", "Void", "Knuckles", "Lightning", "Rex", "Cannon", "Trick", "Neon", "Flakes", "Judge", "Marbles", "Ranger", "Rooster", "Sticks", "Scrapper", "Trip", "Claws", "Ninja", "Skittles", "Cookie", "Vegas", "Ace", "Atom", "Dragonfly", "Flame", "Kickstart", "Shadow", "Skipper", "Skippy", "Smiley", "Sparky", "Bibbles", "Cosmo", "Lucky", "Scooter", "Comet", "Paws", "Chief"};
        String[] femaleNames = {"Firefly", "Coco", "Smiley", "Nemo", "Daisy", "Giggles", "Cherry", "Sunny", "Joy", "Peach", "Pebbles", "Angel", "Violet", "Ellie", "Bubbles", "Sparkles", "Gem", "Venus", "Melody", "Bella", "Pearl", "Neptune", "Dragonfly", "Lavender", "Rose", "Flame", "Lilly", "Stardust", "Jewel", "Silver", "Caramel", "Diamond", "Dove", "Ivy", "Luna", "Sky", "Crystal", "Emerald", "Gigi", "Minnie", "Smarty", "Summer"};

        // Each nextInt bound is its array's length, so any name of the list can be picked. Any
        // gender other than exactly "male" uses the female list.
        return "male".equals(gender) ? maleNames[new Random().nextInt(maleNames.length)] : femaleNames[new Random().nextInt(femaleNames.length)];
    }

    /**
     * Sends the name and the score to End. The score is truncated to an int, raised by 10 and
     * capped at 100, then passed as a String extra.
     */
    public void MoveToNextScreen()
    {
        Intent intent = new Intent(MainQuestions.this, End.class);
        intent.putExtra("name",name);
        // For example, 58.75 becomes 58 + 10 = 68, and 94.0 becomes 104, which the next check caps
        // at 100.
        int s = (int) score + 10;

        if (s>100)
            s = 100;
        intent.putExtra("score", String.valueOf(s));
        startActivity(intent);
    }

    /**
     * Launches MainActivity instead of calling super, so pressing back does not finish this
     * activity by default.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MainQuestions.this, MainActivity.class);
        startActivity(intent);
    }

    private AdView adView;
    private FrameLayout adContainerView;

    /**
     * Builds a new AdView each time. removeAllViews first ensures the container holds only this
     * one. The size must be set before loadAd, which the Google Mobile Ads SDK requires for
     * banners.
     */
    private void loadBanner() {
        // Create the banner view.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the display width from pixels to dp by dividing by density, truncating the result.
     * For example, 1080 px at density 2.75 is 392.7, which becomes 392. An anchored adaptive
     * banner sized for the current orientation is then requested at that width.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Returns a pixel bottom margin equal to a gap chosen by the display's smaller side in dp,
     * plus the adaptive banner's height in dp.
     */
    private int getMarginBottom() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        float density = displayMetrics.density;

        float dpWidth = screenWidth / density;
        float dpHeight = screenHeight / density;

        // On a 1080 × 2340 px display at density 2.75 the sides are about 392.7 and 850.9 dp. The
        // smaller side, 392.7, falls below 600, so the gap is 15 dp.
        float smallestWidth = Math.min( dpWidth, dpHeight ); // use the smaller side of the device edge to use as our margin from bottom

        int marginDp;

        // Apply medium height margin to accommodate ad
        if ( smallestWidth >= 720 )
        {
            marginDp = 30;
        }
        else if ( smallestWidth >= 600 )
        {
            marginDp = 26;
        }
        else
        {
            marginDp = 15;
        }

        // This repeats getAdSize's width calculation, so the margin matches the height of the
        // banner that loadBanner requests.
        AdSize adSize = getAdSize();

        // applyDimension multiplies the dp sum by the display density and the cast truncates. For
        // example, with 15 dp and a 60 dp banner at density 2.75, 75 × 2.75 = 206.25 gives 206 px.
        return (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, marginDp + adSize.getHeight(), getResources().getDisplayMetrics() );
    }
}
