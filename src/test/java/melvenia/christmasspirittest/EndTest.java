/*
 * Drives the End result screen under Robolectric, always built with a score extra, and checks its
 * behaviour against the main looper's clock. The shown percentage counts up over time, and the
 * share button stays invisible until it reaches the score. Building the screen advances the quiz
 * number stored in default preferences, wrapping 8 to 1. A tap on share waits for the interstitial
 * before opening home, and back opens the quiz. The helpers imported from QuizTest read texts,
 * store the quiz number and poll the next started activity.
 */
package melvenia.christmasspirittest;

import static melvenia.christmasspirittest.QuizTest.opened;
import static melvenia.christmasspirittest.QuizTest.storeQuiz;
import static melvenia.christmasspirittest.QuizTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EndTest {
    /**
     * The score travels as a String extra named score, the same form QuizTest reads from
     * MainQuestions' intent; setup runs the whole start-up lifecycle.
     */
    static End end(String score) {
        return Robolectric.buildActivity(End.class, new Intent().putExtra("score", score)).setup().get();
    }

    /**
     * Thirty seconds of looper time is enough for every count-up in these tests to finish and for
     * posted ad callbacks to run.
     */
    private static void countUp() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    /**
     * Reads from the same default preferences that storeQuiz writes; when the key is unset it
     * returns 1, the number a fresh run starts at.
     */
    private static int storedQuiz() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("quiz", 1);
    }

    @Test
    public void resultCountsUpToTheScoreThenOffersTheNextQuiz() {
        End screen = end("100");
        // The number is already advanced before any counting: unset counts as 1, so End stores 2.
        assertEquals(2, storedQuiz());
        countUp();
        assertEquals(" 100%", text(screen, R.id.per));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.share).getVisibility());
        assertEquals("TRY QUIZ 2", text(screen, R.id.share));
    }

    @Test
    public void buttonStaysHiddenUntilTheCountReachesTheScore() {
        End screen = end("80");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 2 s the count is still below 80; the pattern allows a space, 0 to 79, then a
        // percent sign.
        assertTrue(text(screen, R.id.per).matches(" [1-7]?[0-9]%"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.share).getVisibility());
        countUp();
        assertEquals(" 80%", text(screen, R.id.per));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.share).getVisibility());
    }

    @Test
    public void lowScoresShowFiftyFiveToSeventySixAndHighOnesAHundred() {
        // Twenty builds sample a shown value that can differ between runs; for 64 every one must
        // fall within 55 to 76.
        for (int i = 0; i < 20; i++) {
            End low = end("64");
            countUp();
            int shown = Integer.parseInt(text(low, R.id.per).replaceAll("[ %]", ""));
            assertTrue("shown " + shown, shown >= 55 && shown <= 76);
            assertEquals(View.VISIBLE, low.findViewById(R.id.share).getVisibility());
        }
        // A score above 100 is still shown as 100.
        End high = end("150");
        countUp();
        assertEquals(" 100%", text(high, R.id.per));
    }

    @Test
    public void quizNumberWrapsFromEightToOne() {
        // With 8 stored, the next number is 1, not 9, and the button names that quiz.
        storeQuiz(8);
        End screen = end("90");
        assertEquals(1, storedQuiz());
        assertEquals("TRY QUIZ 1", text(screen, R.id.share));
    }

    @Test
    public void tryAgainShowsTheInterstitialThenOpensHome() {
        End screen = end("90");
        countUp();
        screen.findViewById(R.id.share).performClick();
        // The tap shows the interstitial, whose displayed and hidden callbacks are posted to the
        // main looper, so nothing has opened until idle runs them.
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), opened(screen));

        // No idle runs here, yet the second of two taps still leads to home.
        End again = end("90");
        again.findViewById(R.id.share).performClick();
        again.findViewById(R.id.share).performClick();
        assertEquals(MainActivity.class.getName(), opened(again));

        // Only create runs and no idle follows, so no ad is ready and a single tap opens home at
        // once.
        End noAd = Robolectric.buildActivity(End.class, new Intent().putExtra("score", "90")).create().get();
        noAd.findViewById(R.id.share).performClick();
        assertEquals(MainActivity.class.getName(), opened(noAd));
    }

    @Test
    public void backOpensTheNextQuiz() {
        End screen = end("90");
        // Back opens MainQuestions, which reads the number End has already advanced.
        screen.onBackPressed();
        assertEquals(MainQuestions.class.getName(), opened(screen));
    }
}
