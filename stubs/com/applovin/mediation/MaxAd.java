// Stand-in for the AppLovin MAX ad SDK, which is not available here: a loaded ad.
package com.applovin.mediation;

public interface MaxAd {
}
