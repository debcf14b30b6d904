/*
 * Tests the quiz screen, MainQuestions, and the ad and rating behaviour it shares with End, under
 * Robolectric. Most tests first write a quiz number to default shared preferences and only then
 * build the screen, so the question set shown follows that stored value. Options are tapped by
 * position 1 to 4, and results are read back as view texts, the next started activity and its
 * score extra. Interstitial callbacks are posted to the main looper, so tests idle it before
 * expecting End to open. EndTest reuses the static helpers here.
 */
package melvenia.christmasspirittest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdListener;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * commit writes synchronously, so the value is in place before the activity built next reads
     * it.
     */
    static void storeQuiz(int quiz) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("quiz", quiz).commit();
    }

    /**
     * Order matters: storing after setup would leave the screen showing whichever set was stored
     * before.
     */
    static MainQuestions quiz(int quiz) {
        storeQuiz(quiz);
        return Robolectric.buildActivity(MainQuestions.class).setup().get();
    }

    /**
     * Position 1 is index 0; answer converts positions with position - 1.
     */
    static final int[] OPTIONS = {R.id.answerone, R.id.answertwo, R.id.answerthree, R.id.answerfour};

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity hands back each started intent once, so repeated calls move through
     * them; when nothing was started it returns null and this line throws.
     */
    static String opened(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the option at each position (1 to 4) in turn, lets the ad run, returns what opens. */
    static Intent answer(MainQuestions screen, int... positions) {
        for (int position : positions) {
            screen.findViewById(OPTIONS[position - 1]).performClick();
        }
        // Runs the posted interstitial callbacks, after which End may have been started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Ten copies, one per question of a quiz.
     */
    static int[] same(int position) {
        return new int[] {position, position, position, position, position,
                position, position, position, position, position};
    }

    /** A failed load retries after 2, 4, 8 ... 64 s, and a loaded ad starts the count again. */
    static void assertRetries(MaxAdListener screen) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Lets the first posted load succeed, so the failures that follow count from the start.
        main.idleFor(Duration.ofSeconds(30));
        for (int i = 0; i < 7; i++) {
            // All seven failures happen at one instant, so their retries are queued together.
            screen.onAdLoadFailed("unit", null);
        }
        long failedAt = SystemClock.uptimeMillis();
        for (long seconds : new long[] {2, 4, 8, 16, 32, 64}) {
            long due = failedAt + seconds * 1000;
            // The next scheduled time is the earliest pending task, so the retries must fall due
            // 2, 4, 8, 16, 32 and 64 s after that instant, each double the one before.
            assertEquals(due, main.getNextScheduledTaskTime().toMillis());
            // Advances exactly to the due time so that retry runs before the next check.
            main.idleFor(Duration.ofMillis(due - SystemClock.uptimeMillis()));
        }
        // The retried loads have succeeded by now, so a fresh failure waits 2 s again.
        screen.onAdLoadFailed("unit", null);
        assertEquals(SystemClock.uptimeMillis() + 2000, main.getNextScheduledTaskTime().toMillis());
    }

    static int bottomMargin(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Guards the cast below: the margin is read from RelativeLayout params.
        assertTrue(view.getParent() instanceof RelativeLayout);
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin;
    }

    static void assertBanner(Activity screen) {
        // The banner counts as placed when an AdView is the first child of the ad_view container.
        assertTrue(((FrameLayout) screen.findViewById(R.id.ad_view)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void homeStartButtonOpensTheQuiz() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.next).performClick();
        assertEquals(MainQuestions.class.getName(), opened(home));
    }

    @Test
    public void quizShowsTheStoredSetAndMovesOnPerAnswer() {
        // Built with nothing stored, so the unset preference has to select quiz 1.
        MainQuestions first = Robolectric.buildActivity(MainQuestions.class).setup().get();
        assertEquals("When do you put the decorations up?", text(first, R.id.question));
        assertEquals("Mid-November", text(first, R.id.answerone));
        assertEquals("What Decorations?", text(first, R.id.answerfour));
        assertEquals("1/10", text(first, R.id.progress));
        String[] next = {"Pick a Christmas drink.", "What is your favorite part of Christmas?",
                "What is your favorite Christmas film?", "Who is your favorite Christmas character?"};
        // Any option moves on: after tap i the question is next[i] and progress reads i + 2, e.g.
        // 2/10 after the first tap.
        for (int i = 0; i < 4; i++) {
            first.findViewById(OPTIONS[i]).performClick();
            assertEquals(next[i], text(first, R.id.question));
            assertEquals((i + 2) + "/10", text(first, R.id.progress));
        }
        assertEquals("Scrooge", text(first, R.id.answerfour));

        // Each stored number selects its own set; 8 is the highest number the tests store.
        assertEquals("How do you spend Christmas dinner?", text(quiz(3), R.id.question));
        MainQuestions last = quiz(8);
        assertEquals("What is your favorite part of the holidays?", text(last, R.id.question));
        assertEquals("Snow", text(last, R.id.answerfour));
    }

    @Test
    public void finishingShowsTheReadyInterstitialThenOpensEnd() {
        MainQuestions screen = quiz(1);
        for (int i = 0; i < 10; i++) {
            screen.findViewById(R.id.answerone).performClick();
        }
        // The tenth tap shows the ready interstitial instead of opening End; End starts only once
        // idle runs the hidden callback.
        assertNull(shadowOf(screen).getNextStartedActivity());
        Intent end = answer(screen);
        assertEquals(End.class.getName(), end.getComponent().getClassName());
        assertEquals("100", end.getStringExtra("score"));
    }

    @Test
    public void finishingWithNoAdReadyOpensEndAtOnce() {
        storeQuiz(1);
        // Only create runs, which by the test's name leaves no interstitial ready, so the tenth
        // tap starts End immediately.
        MainQuestions screen = Robolectric.buildActivity(MainQuestions.class).create().get();
        // the last answer tapped twice before End covers the quiz
        for (int i = 0; i < 11; i++) {
            screen.findViewById(R.id.answerfour).performClick();
        }
        Intent end = shadowOf(screen).getNextStartedActivity();
        // Ten fourth options score 33, as traced further down.
        assertEquals("33", end.getStringExtra("score"));
        // A second poll finds nothing, so the extra tap started no second End.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void scoreSentToEndIsTheTruncatedSumPlusTenAtMostHundred() {
        // Options weigh 9.4, 7.05, 4.7 and 2.35 for positions 1 to 4; ten first options sum to 94,
        // plus 10 is 104, which is capped to 100.
        assertEquals("100", answer(quiz(1), same(1)).getStringExtra("score"));
        // Ten fourth options sum to 23.5, truncated to 23, plus 10 gives 33.
        assertEquals("33", answer(quiz(1), same(4)).getStringExtra("score"));
        // 5 x 9.4 + 5 x 2.35 = 58.75
        assertEquals("68", answer(quiz(1), 1, 4, 1, 4, 1, 4, 1, 4, 1, 4).getStringExtra("score"));
        // 2 x 9.4 + 3 x 7.05 + 4 x 4.7 + 2.35 = 61.1
        assertEquals("71", answer(quiz(1), 2, 1, 3, 2, 3, 3, 4, 1, 2, 3).getStringExtra("score"));

        MainQuestions screen = quiz(2);
        // Quiz 2 gives the same result for these weights: ten second options sum to 70.5,
        // truncated to 70, plus 10 gives 80.
        assertEquals("80", answer(screen, same(2)).getStringExtra("score"));
        // a tap after the tenth answer neither adds to the score nor opens End again
        assertNull(answer(screen, 2));
    }

    @Test
    public void interstitialLoadRetriesWithDoublingWait() {
        // Both screens are MaxAdListeners whose retry timing is checked by the same helper.
        assertRetries(quiz(1));
        assertRetries(EndTest.end("80"));
    }

    @Test
    public void bannersSitBelowTheProgressTextAndTheTryAgainButton() {
        MainQuestions screen = quiz(1);
        assertBanner(screen);
        // At the default density one dp is one pixel: 15 of spacing plus the 50 dp banner height.
        assertEquals(15 + 50, bottomMargin(screen, R.id.progress));
        End end = EndTest.end("80");
        assertBanner(end);
        // End's button keeps 25 of spacing above the same 50 dp banner.
        assertEquals(25 + 50, bottomMargin(end, R.id.share));
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xhdpi")
    public void bannerMarginsOnALargeScreen() {
        // At 800 dp wide the banner is 90 dp tall, from the 728 dp threshold; spacing rises to 30,
        // and xhdpi doubles dp into pixels, so (30 + 90) × 2 = 240.
        assertEquals((30 + 90) * 2, bottomMargin(quiz(1), R.id.progress));
        assertEquals((40 + 90) * 2, bottomMargin(EndTest.end("80"), R.id.share));
    }

    @Test
    public void ratingIsRequestedOnTheFirstRunOfQuizTwoOnly() {
        quiz(1);
        // No request is made for quiz 1; the review flow is detected only through the log output
        // it produces.
        assertFalse(reviewRequested());
        quiz(2);
        // The first quiz 2 run stores a rate2 flag, and a later quiz 2 run finds it and makes no
        // request.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("rate2", false));
        assertTrue(reviewRequested());
        // Clears the log so the next check sees only the second run's output.
        ShadowLog.clear();
        quiz(2);
        assertFalse(reviewRequested());
    }

    private static boolean reviewRequested() {
        // True when any message logged under the PlayCore tag mentions requestInAppReview.
        return ShadowLog.getLogsForTag("PlayCore").stream()
                .anyMatch(log -> log.msg.contains("requestInAppReview"));
    }

    @Test
    public void backOpensHome() {
        MainQuestions screen = quiz(1);
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), opened(screen));
    }

    @Test
    public void settingsMenuItemIsConsumed() {
        MainQuestions screen = quiz(1);
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        // Returning true marks the settings item as handled by this screen.
        assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }

    @Test
    public void getScoreMapsEachBandIntoItsRange() {
        MainQuestions screen = quiz(1);
        // Row b holds the inclusive range expected for input b + 0.9; rows 4 and 5 share 51 to 59,
        // and row 15 allows only 100.
        int[][] ranges = {{5, 9}, {15, 20}, {20, 35}, {38, 42}, {51, 59}, {51, 59}, {65, 67}, {70, 72},
                {74, 76}, {76, 79}, {80, 83}, {82, 86}, {87, 89}, {89, 93}, {93, 97}, {100, 100}};
        for (int band = 0; band <= 15; band++) {
            // Fifty draws per band, as the returned score can vary within its range; e.g. 15.9
            // must give 100 every time.
            for (int i = 0; i < 50; i++) {
                int score = screen.GetScore(band + 0.9);
                assertTrue(band + " gave " + score, score >= ranges[band][0] && score <= ranges[band][1]);
            }
        }
    }
}
