// Stand-in for Apple MusicKit sign-in: why a sign-in gave no token. A result intent names one
// of these in AuthenticationManager.EXTRA_ERROR.
package com.apple.android.sdk.authentication;

public enum TokenError {
    USER_CANCELLED,
    TOKEN_FETCH_ERROR
}
