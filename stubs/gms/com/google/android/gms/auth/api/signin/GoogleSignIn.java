// Stand-in for Google Play services (sign-in and saved games are a sign-in service, not served
// here as plain jars): sign-in with the
// device's one local account. The signed-in account is kept in the app's preferences until
// sign-out; the sign-in screen's result carries the account id.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class GoogleSignIn {
    static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.ACCOUNT";
    private static final String PREFS = "gms_stand_in";
    private static final String KEY_DEVICE = "device_account";
    private static final String KEY_SIGNED_IN = "signed_in_account";
    private static final int SIGN_IN_CANCELLED = 12501;
    static Context context;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        context = activity.getApplicationContext();
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String id = prefs(context).getString(KEY_SIGNED_IN, null);
        return id == null ? null : new GoogleSignInAccount(id);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (id == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "sign in cancelled"));
        }
        return Task.forResult(signIn(id));
    }

    static String deviceAccountId() {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_DEVICE, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE, id).commit();
        }
        return id;
    }

    static GoogleSignInAccount signIn(String id) {
        prefs(context).edit().putString(KEY_SIGNED_IN, id).commit();
        return new GoogleSignInAccount(id);
    }

    static void signOut() {
        prefs(context).edit().remove(KEY_SIGNED_IN).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
