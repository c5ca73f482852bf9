// Stand-in for Google Play services (sign-in and saved games are a sign-in service, not served
// here as plain jars): the next step of a Task.
package com.google.android.gms.tasks;

public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
