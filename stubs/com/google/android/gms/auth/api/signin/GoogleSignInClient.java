// Stand-in for Google Sign-In's GoogleSignInClient: getSignInIntent() gives the sign-in Intent (its result carries the account).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
