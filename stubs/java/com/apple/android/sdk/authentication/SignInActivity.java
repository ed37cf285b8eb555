// Stand-in for Apple MusicKit sign-in: the screen the sign-in intent opens. There is no Apple
// service to sign in to, so it closes at once as if the user backed out; tests deliver a token
// through onActivityResult instead (see AuthenticationManager).
package com.apple.android.sdk.authentication;

import android.app.Activity;
import android.os.Bundle;

public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
