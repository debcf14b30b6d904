// Stand-in for the AdMob SDK, which is not available here: a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** An anchored banner as wide as asked: 50 dp high, or 90 dp from 728 dp wide up. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width >= 728 ? 90 : 50);
    }

    public int getHeight() {
        return height;
    }
}
