// Stand-in for Google Play services (sign-in and saved games are a sign-in service, not served
// here as plain jars): an access scope.
package com.google.android.gms.common.api;

public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
