package com.pelrevel.gaomaerxi.http;

public interface OnHttpResListener {
    void onComplete(String result, int status, String message, String data);
    void onError(String sMessage);
}
