// Stand-in for Google Play services (sign-in and saved games are a sign-in service, not served
// here as plain jars): a failed call
// with its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
