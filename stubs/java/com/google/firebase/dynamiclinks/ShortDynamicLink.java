// Stand-in for Firebase Dynamic Links: the result of buildShortDynamicLink (see
// FirebaseDynamicLinks: the link is not actually shortened).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public final class ShortDynamicLink {
    private final Uri shortLink;

    ShortDynamicLink(Uri shortLink) {
        this.shortLink = shortLink;
    }

    public Uri getShortLink() {
        return shortLink;
    }

    public static final class Suffix {
        public static final int SHORT = 2;

        private Suffix() {}
    }
}
