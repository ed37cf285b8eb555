// Stand-in for Google Mobile Ads: the error of a failed ad load. The stand-in network always
// fails with code 3 (no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
