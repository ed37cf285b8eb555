// Stand-in for Apple MusicKit sign-in, a sign-in service. The intent it builds opens
// SignInActivity with the developer token as an extra. The sign-in screen answers with a result
// intent carrying either the music user token (EXTRA_MUSIC_USER_TOKEN) or the name of a
// TokenError (EXTRA_ERROR); handleTokenResult reads them back. A test plays the user by handing
// such an intent to the fragment's onActivityResult.
package com.apple.android.sdk.authentication;

import android.content.Context;
import android.content.Intent;

public final class AuthenticationManager {
    public static final String EXTRA_DEVELOPER_TOKEN = "com.apple.android.sdk.authentication.DEVELOPER_TOKEN";
    public static final String EXTRA_HIDE_START_SCREEN = "com.apple.android.sdk.authentication.HIDE_START_SCREEN";
    public static final String EXTRA_MUSIC_USER_TOKEN = "com.apple.android.sdk.authentication.MUSIC_USER_TOKEN";
    public static final String EXTRA_ERROR = "com.apple.android.sdk.authentication.ERROR";

    private final Context context;

    AuthenticationManager(Context context) {
        this.context = context;
    }

    public IntentBuilder createIntentBuilder(String developerToken) {
        return new IntentBuilder(developerToken);
    }

    // No result, or one with neither a token nor an error, means the user backed out.
    public TokenResult handleTokenResult(Intent data) {
        String token = data == null ? null : data.getStringExtra(EXTRA_MUSIC_USER_TOKEN);
        if (token != null) {
            return new TokenResult(token, null);
        }
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        return new TokenResult(null, error == null ? TokenError.USER_CANCELLED : TokenError.valueOf(error));
    }

    public final class IntentBuilder {
        private final String developerToken;
        private boolean hideStartScreen;

        IntentBuilder(String developerToken) {
            this.developerToken = developerToken;
        }

        public IntentBuilder setHideStartScreen(boolean hide) {
            hideStartScreen = hide;
            return this;
        }

        public Intent build() {
            return new Intent(context, SignInActivity.class)
                    .putExtra(EXTRA_DEVELOPER_TOKEN, developerToken)
                    .putExtra(EXTRA_HIDE_START_SCREEN, hideStartScreen);
        }
    }
}
