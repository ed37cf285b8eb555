// Stand-in for Firebase Dynamic Links. The service is shut and shortening needs Google Play
// services, so no link is shortened: the "short" link is the long form
//     <domain prefix>/?link=<URL-encoded deep link>
// which opens the given deep link, and the returned Task is already complete.
package com.google.firebase.dynamiclinks;

public final class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {}

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
