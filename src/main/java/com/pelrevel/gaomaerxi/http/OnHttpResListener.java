/*
 * Callback for an HTTP request: onComplete receives result with code, msg and data, onError
 * receives an error text.
 */
package com.pelrevel.gaomaerxi.http;

public interface OnHttpResListener {
    void onComplete(String result, int code, String msg, String data);
    void onError(String error);
}
