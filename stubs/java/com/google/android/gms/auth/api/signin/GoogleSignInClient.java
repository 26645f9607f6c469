// Stand-in for Google Sign-In, a sign-in service not rebuilt here; see README.md.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        // Only an action string, where the real intent starts the Google sign-in screen.
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        return account == null ? GoogleSignIn.signInRequired() : Tasks.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.store(context).edit().remove(GoogleSignIn.ACCOUNT).commit();
        return Tasks.forResult(null);
    }
}
