package com.pelrevel.gaomaerxi.http;

public abstract class MyOnHttpResListener implements OnHttpResListener {
    @Override
    public abstract void onComplete(String sResult, int totalSize, String sPageIndex, String sMessage);
}
