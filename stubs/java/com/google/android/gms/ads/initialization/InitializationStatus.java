// Stand-in for Google Mobile Ads: the status MobileAds.initialize reports. No adapters are
// started here, so it carries nothing.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {}
