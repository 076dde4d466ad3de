/*
 * Abstract base that leaves both onComplete and onError for subclasses to implement.
 */
package com.pelrevel.gaomaerxi.http;

public abstract class MyOnHttpResListener implements OnHttpResListener {
    @Override
    public abstract void onComplete(String result, int code, String msg, String data);
}
