/*
 * Stand-in for CoCo (com.qw.photo, qw-photo), which no registry serves: the result callback, both
 * methods optional.
 */
package com.qw.photo.callback;

public abstract class CoCoAdapter<T> {
    public void onSuccess(T result) {
    }

    public void onFailed(Exception exception) {
    }
}
