/*
 * Shows the quiz result screen. It reads the score passed in the launching intent, adjusts it,
 * counts a percentage label up to it, and then reveals a button that starts the next quiz. On
 * creation it advances a stored quiz counter in the default shared preferences from 1 to 8,
 * wrapping back to 1, and labels the button with the new number. A banner and an interstitial are
 * loaded at startup. A button tap shows the interstitial once if it is ready, and the
 * interstitial's hidden or display-failed callbacks then open MainActivity.
 */
package melvenia.christmasspirittest;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class End extends Activity implements MaxAdListener {
    /**
     * Holds the displayed percent as text once onCreate rewrites it; the text watcher compares
     * each animated label against this value.
     */
    public String score;
    /**
     * Set just before the interstitial is shown, so any later tap skips the ad and opens
     * MainActivity directly.
     */
    boolean atEnd=false;
    /**************** MAX ****************/
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive load failures and serves as the backoff exponent; onAdLoaded resets it to
     * zero.
     */
    private int retryAttempt;

    /**
     * Called from onCreate after the banner; the listener is set before loading so the load
     * callbacks reach this activity.
     */
    void createInterstitialAd()
    {
        interstitialAd = new MaxInterstitialAd( "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", this );
        interstitialAd.setListener( this );

        // Load the first ad
        interstitialAd.loadAd();
    }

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
        // The delay is 2^min(6, attempt) seconds: attempt 1 waits 2 s, attempt 3 waits 8 s, and
        // attempt 6 and every later one waits 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // The retry is posted rather than run at once, so the computed delay separates the
        // attempts.
        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                interstitialAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdClicked(final MaxAd ad) {}

    @Override
    public void onAdDisplayed(final MaxAd ad) {}

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
    {
        // Interstitial ad failed to display
        startActivity(new Intent(End.this, MainActivity.class));

    }

    @Override
    public void onAdHidden(final MaxAd ad)
    {
// Interstitial ad is hidden
        startActivity(new Intent(End.this, MainActivity.class));
    }
    /**
     * Banner view built in loadBanner and placed inside adContainerView.
     */
    private AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_end);

        // The container must be found before loadBanner, which clears it and adds the banner.
        adContainerView = findViewById(R.id.ad_view);

        loadBanner();
        createInterstitialAd();
        SharedPreferences shared=PreferenceManager.getDefaultSharedPreferences(End.this);
        // Advance to the next quiz, wrapping back to 1 after quiz 8
        int quiz=shared.getInt("quiz",1);
        if(quiz==8){
            quiz=1;
        }
        else{
            quiz=quiz+1;
        }
        SharedPreferences.Editor editor=shared.edit();
        // The new quiz number is stored before the button is labelled, so the label matches the
        // stored counter.
        editor.putInt("quiz",quiz);
        editor.commit();
        shared.getBoolean("noad",false);

        TextView title=findViewById(R.id.title);
        // The score arrives as the string extra "score"; parseInt below throws if it is not a
        // plain integer.
        score=getIntent().getExtras().getString("score");
        final Button tryAgain=findViewById(R.id.share);
        final TextView per=findViewById(R.id.per);
        getSharedPreferences("MyPref", MODE_PRIVATE);

        editor.putBoolean("end", true);
        editor.commit();
        int percent=Integer.parseInt(score);
        // Scores under 65 are replaced with a random value: nextInt(22) + 55 gives 55 to 76
        // inclusive, so a raw 40 might become 63.
        if(percent<65){
            Random r = new Random();
            percent = r.nextInt(77 - 55) + 55;
        }
        // The cap keeps the target within the range the label can show, since the label tops out
        // at " 100%".
        if(percent>100){
            percent=100;
        }
        // Rewritten so the text watcher matches the adjusted value rather than the raw extra.
        score=String.valueOf(percent);
        tryAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(atEnd){
                    Intent intent = new Intent(End.this, MainActivity.class);
                    intent.putExtra("name", "");
                    startActivity(intent);
                }
             else if(interstitialAd.isReady())
                {
                    Analytics.trackEvent("MaxTryAgain");
// The flag is set before showAd so that a second tap bypasses the ad.
atEnd=true;
                        interstitialAd.showAd("TryAgain");
                }
                else{
                    Analytics.trackEvent("NoTryAgainAd");
                    Intent intent=new Intent(End.this,MainActivity.class);
                    intent.putExtra("name","");
                    startActivity(intent);
                }

            }
        });
        // The cast requires the button's parent to be a RelativeLayout. The bottom margin lifts
        // the button above the banner.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tryAgain.getLayoutParams();
        params.setMargins(0, 0, 0, getMarginBottom()); //substitute parameters for left, top, right, bottom
        tryAgain.setLayoutParams(params);

        tryAgain.requestLayout();
        tryAgain.setText("TRY QUIZ "+quiz);
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/gil.otf");

        // Each step shows count + 1, so with a percent of 70 the label runs from " 2%" to " 71%",
        // passing " 70%" on the way.
        animateTextView(1,percent,per);
        tryAgain.setTypeface(typeface);
        per.setTypeface(typeface);
        per.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Show the button once the animated percentage reaches the score

                if(s.length()!=0&&s.toString().contains(score)){
                    tryAgain.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });
        title.setTypeface(typeface);
    }

    @Override
    public void onBackPressed() {
        // Back opens MainQuestions instead of returning to the previous screen.
        Intent intent = new Intent(End.this, MainQuestions.class);

        startActivity(intent);

    }
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        // Clearing first leaves only the new banner in the container.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp; for example, 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(/* context= */ this, adWidth);
    }
public void animateTextView(int initialValue, int finalValue,final TextView  textview) {

    // A factor of 0.8 decelerates a little less sharply than the default of 1.0.
    final DecelerateInterpolator interpolator = new DecelerateInterpolator(0.8f);

    // Ordering start and end lets the loop run whether the animation counts up or down.
    int start = Math.min(initialValue, finalValue);
    int end = Math.max(initialValue, finalValue);

    int difference = Math.abs(finalValue - initialValue);

    Handler handler = new Handler();

    for (int count = start; count <= end; count++) {
        // Each step's delay in ms is round(interpolated fraction × 100) × count. For 1→80 the
        // difference is 79, so the last step (count 80, fraction about 1.01) lands near 8000 ms.
        // finalValue, the shown percent, is always at least 55, so the difference is never zero.
        int t = Math.round(interpolator.getInterpolation((float)count / difference)*100) * count;

        // When counting down, the value shown is initialValue minus count. onCreate counts up from
        // 1, so here it equals count.
        final int finalCount = ((initialValue > finalValue) ? initialValue - count : count);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Step values from 100 upward all show " 100%", so the label never goes beyond
                // 100.
                if(finalCount<100){
                    textview.setText(" " + (finalCount+1)+"%");}
                else{
                    textview.setText(" 100%");
                }
            }
        }, t);
    }
}
    /**
     * Returns the button's bottom margin in pixels: the banner height plus 25 dp, plus 33 dp when
     * the smaller screen side is at least 600 dp, or plus 40 dp from 720 dp.
     */
    private int getMarginBottom(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        float dpWidth  = width / density,dpHeight = height / density;

        // Using the smaller side keeps the tier the same in both orientations.
        float smallestWidth=Math.min(dpWidth,dpHeight);
        int margin=25;
        if(smallestWidth>=600){
            if(smallestWidth>=720){
                margin=40;
            }
            else{
                margin=33;
            }
        }
        // For example, a 50 dp banner on a 411 dp-wide phone gives 75 dp, which at density 2.625
        // truncates to 196 px.
        return ((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                (getAdSize().getHeight())+margin,
                getResources().getDisplayMetrics()
        ));
    }
}
