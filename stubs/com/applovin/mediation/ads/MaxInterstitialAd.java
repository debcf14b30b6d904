// Stand-in for the AppLovin MAX ad SDK, which is not available here. There is no ad network, so
// every load fills at once with a blank ad, and showing it shows nothing. Callbacks arrive through
// the main looper, as the SDK's do.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MaxAd blankAd = new MaxAd() {};
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            ready = true;
            listener.onAdLoaded(blankAd);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String placement) {
        ready = false;
        main.post(() -> {
            listener.onAdDisplayed(blankAd);
            listener.onAdHidden(blankAd);
        });
    }
}
