// Stand-in for Google Play services (sign-in and saved games are a sign-in service, not served
// here as plain jars): a listener of a Task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
