// Stand-in for Google Sign-In, a sign-in service not rebuilt here; see README.md.
// The signed-in account is kept in the stand-in's own SharedPreferences file, so a fresh install
// starts signed out. A sign-in result Intent names its account in the extra "account".
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    static final String ACCOUNT = "account";
    private static Context appContext;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(appContext);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = store(context).getString(ACCOUNT, null);
        // The stored email is not passed on, while the real account exposes its email.
        return email == null ? null : new GoogleSignInAccount();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(ACCOUNT);
        if (email == null) {
            return signInRequired();
        }
        // Needs appContext set by an earlier getClient call, which the real method does not.
        store(appContext).edit().putString(ACCOUNT, email).commit();
        return Tasks.forResult(new GoogleSignInAccount());
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("google_sign_in_standin", Context.MODE_PRIVATE);
    }

    static <T> Task<T> signInRequired() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }
}
