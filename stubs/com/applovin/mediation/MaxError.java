// Stand-in for the AppLovin MAX ad SDK, which is not available here: why an ad failed.
package com.applovin.mediation;

public interface MaxError {
}
