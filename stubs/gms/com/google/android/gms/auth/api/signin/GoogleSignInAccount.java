// Stand-in for Google Play services (sign-in and saved games are a sign-in service, not served
// here as plain jars): a signed-in
// account, known by its id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;

    public GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
