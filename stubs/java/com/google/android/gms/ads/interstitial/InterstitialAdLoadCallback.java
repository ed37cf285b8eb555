// Stand-in for Google Mobile Ads: the result of InterstitialAd.load. Only onAdFailedToLoad is
// ever called, as the stand-in network has no ads.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
