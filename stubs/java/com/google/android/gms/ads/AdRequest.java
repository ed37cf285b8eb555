// Stand-in for Google Mobile Ads: an ad request. The stand-in network never fills one, so it
// holds no targeting.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
