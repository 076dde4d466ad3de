/*
 * Stand-in for okhttputils (com.zhy:okhttputils), which no registry serves: runs one built request
 * asynchronously and reports to the callback on the main thread (onBefore, then onResponse or
 * onError, then onAfter). A non-2xx status is an error.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestCall {
    private static final int ID = 0;
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, ID);
                utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        deliverError(utils, callback, call, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try (ResponseBody ignored = response.body()) {
                            if (!response.isSuccessful()) {
                                deliverError(utils, callback, call,
                                        new IOException("request failed , reponse's code is : " + response.code()));
                                return;
                            }
                            final T result = callback.parseNetworkResponse(response, ID);
                            utils.postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(result, ID);
                                    callback.onAfter(ID);
                                }
                            });
                        } catch (Exception e) {
                            deliverError(utils, callback, call, e);
                        }
                    }
                });
            }
        });
    }

    private static void deliverError(OkHttpUtils utils, final Callback<?> callback, final Call call, final Exception e) {
        utils.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
                callback.onAfter(ID);
            }
        });
    }
}
