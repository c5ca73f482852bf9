// Stand-in for Google Play services (sign-in and saved games are a sign-in service, not served
// here as plain jars): the entry to the
// saved-games client of an account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {
    public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account) {
        return new SnapshotsClient(activity.getFilesDir(), account);
    }
}
