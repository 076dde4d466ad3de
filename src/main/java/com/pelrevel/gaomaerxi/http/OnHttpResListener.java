package com.pelrevel.gaomaerxi.http;

public interface OnHttpResListener {
    void onComplete(String sResult, int totalSize, String action, String sMessage);
    void onError(String sMessage);
}
