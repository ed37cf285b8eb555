// Stand-in for Google Mobile Ads: the callback of MobileAds.initialize (a SAM interface, so
// Kotlin can pass a lambda).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
