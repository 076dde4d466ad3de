/*
 * Wraps OkHttpUtils so each call site gets signed, token-bearing requests and a parsed answer. The
 * constructor turns the request object into paramsMap, and one send method then picks the HTTP
 * form: query GET, form POST, JSON body, raw body, PUT, DELETE or file upload. Each form validates
 * the URL through getRequestData and adds a fresh rand and MD5 vsign. Each form also reads the
 * saved token from the "login_properties" preferences, so setContext must be called before
 * sending. Responses go through StringDialogCallback, which shows a progress HUD, extracts code,
 * msg and data from the JSON, and hands them to the listener. A 401 whose message carries a
 * particular authentication-failure text clears the stored login and opens LoginActivity instead.
 */
package com.pelrevel.gaomaerxi.http;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pelrevel.gaomaerxi.activity.LoginActivity;
import com.pelrevel.gaomaerxi.utils.AndroidUtil;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.L;
import com.pelrevel.gaomaerxi.utils.LogUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.utils.StringUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpSender {
    private Context context;
    public static final String USER_PROPERTIES = "login_properties";
    private OnHttpResListener mListener;
    
    /**
     * Global switch checked by showDialog; nothing in this class sets it to false.
     */
    private Boolean isShowDialog = true;
    /**
     * Progress HUD, created lazily by showDialog and dropped by dismissDialog.
     */
    KProgressHUD hud;
    /**
     * Error code passed to the listener by backError.
     */
    private int errorCode = 55555;
    /**
     * Assigned by each request method before sending, and read by the callback to clear the login
     * on a 401.
     */
    protected SharedPreferences mLoginSharef;


    private String requestUrl = "";  //请求地址
    private String requestName = ""; //请求名称
    private Map<String, Object> paramsMap;   //传入的参数对象
    private Map<String, String> headerMap = new HashMap<>();    //头参数

    /**
     * Decides whether the callback shows the HUD; the file upload ignores it and always shows it.
     */
    private boolean showLoadAnimal = true;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * @param requestUrl     请求地址
     * @param requestName    请求名称
     * @param mRequestObj    传入的参数对象
     * @param mListener      回调
     * @param showLoadAnimal 是否显示等待框
     */
    public HttpSender(String requestUrl, String requestName, Object mRequestObj, OnHttpResListener mListener, boolean showLoadAnimal) {
        this.requestUrl = requestUrl;
        this.mListener = mListener;
        this.requestName = requestName;
        if (mRequestObj != null) {
            //将传入的参数转化成MAP格式
            paramsMap = GsonUtil.getInstance().Obj2Map(mRequestObj);
        }
        this.showLoadAnimal = showLoadAnimal;
    }

    /**
     * Each public send method only routes to the matching private request builder below.
     */
    public void sendPost() {
        requestPost();
    }
    public void sendjsonPost() {
        requestjsonPost();
    }
    public void sendjson2Post() {
        requestjson2Post();
    }
    public void sendrawPost() {
        requestrawPost();
    }
    public void sendPut() {
        requestrawPut();
    }
    public void sendDelete() {
        requestDelete();
    }
    public void sendlogPost() {
        requestlogPost();
    }
    public void sendPostImage(File file) {
        requestPostFile(file);
    }
    public void sendGet() {
        requestGet();
    }

    public void send1Get() {
        request1Get();
    }

    /**
     * 将传入的参数转换成请求参数，地址不合法时返回 null
     */
    private HashMap<String, String> getRequestData() {
        // Every value is stringified with toString, and null-valued entries are dropped; for
        // example an Integer 1 becomes "1". A null return means the URL was blank or invalid, and
        // callers that check it send nothing.
        HashMap<String, String> map = new HashMap<>();
        if (StringUtil.isBlank(requestUrl) || !StringUtil.isUrl(requestUrl)) {
            L.e(requestName + "请求 Url不对");
            return null;
        }
        if (paramsMap != null) {
            L.i("请求Url：" + requestUrl);
            L.i("请求名称：" + requestName);
            for (String key : paramsMap.keySet()) {
                Object value = paramsMap.get(key);
                if (value != null) {
                    map.put(key, value.toString());
                    L.i(key + " = " + value.toString());
                }
            }
        }
        return map;
    }

    //修改头像
    private void requestPostFile(File file) {
        // The signature uses a random UUID followed by the current milliseconds as rand. vsign is
        // the MD5 of "rand=<that value>&key=<key>", so every request gets a new pair.
        String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
        String key = "YOUR_AVATAR_SIGN_KEY";
        String signstr = "rand=" + uuid + "&key=" + key;
        String vsign = StringUtil.getMd5Value(signstr);

        mLoginSharef = context.getSharedPreferences(USER_PROPERTIES, Context.MODE_PRIVATE);
        // The stored token is prefixed with "Bearer "; with no saved token, only the prefix is
        // sent.
        String token = "Bearer " + mLoginSharef.getString("token", "");
        HashMap<String, String> map = getRequestData();
        // The signature travels as form fields next to the multipart file, not as headers.
        map.put("vsign", vsign);
        map.put("rand", uuid);


        OkHttpUtils
                .post()
                .url(requestUrl)
                .addHeader("Authorization", token)
                .addHeader("regVersion", AndroidUtil.getVersionName(context))
                .params(map)
                .addFile("avatarfile", file.getName(), file)
                .build()
                .execute(new StringDialogCallback(true));
    }

    /**
     * 开始GET请求
     */
    private void requestGet() {
        // A new rand and vsign are computed for this request, so a resent request is signed again.
        String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
        String key = "YOUR_SIGN_KEY";
        String signstr = "rand=" + uuid + "&key=" + key;
        String vsign = StringUtil.getMd5Value(signstr);

        HashMap<String, String> params = getRequestData();
        if (params == null) {
            return;
        }
        // For GET, the signature is appended to the query parameters.
        params.put("vsign", vsign);
        params.put("rand", uuid);
        mLoginSharef = context.getSharedPreferences(USER_PROPERTIES, Context.MODE_PRIVATE);

        String token = "Bearer " + mLoginSharef.getString("token", "");
        OkHttpUtils.get().url(requestUrl).addHeader("Authorization", token).addHeader("regVersion", AndroidUtil.getVersionName(context)).params(params)
                .build().execute(new StringDialogCallback(showLoadAnimal));
    }
    private void request1Get() {
        String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
        String key = "YOUR_SIGN_KEY";
        String signstr = "rand=" + uuid + "&key=" + key;
        String vsign = StringUtil.getMd5Value(signstr);

        HashMap<String, String> params = getRequestData();
        if (params == null) {
            return;
        }
        params.put("vsign", vsign);
        params.put("rand", uuid);
        mLoginSharef = context.getSharedPreferences(USER_PROPERTIES, Context.MODE_PRIVATE);

        // Same as requestGet, but without an Authorization header; only the version header is
        // added.
        OkHttpUtils.get().url(requestUrl).params(params)

                .addHeader("regVersion", AndroidUtil.getVersionName(context))
                .build()
                .execute(new StringDialogCallback(showLoadAnimal));
    }
    /**
     * 开始POST请求
     */
    private void requestPost() {
        String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
        String key = "YOUR_SIGN_KEY";
        String signstr = "rand=" + uuid + "&key=" + key;
        String vsign = StringUtil.getMd5Value(signstr);

        HashMap<String, String> params = getRequestData();
        if (params == null) {
            return;
        }
        params.put("vsign", vsign);
        params.put("rand", uuid);
        mLoginSharef = context.getSharedPreferences(USER_PROPERTIES, Context.MODE_PRIVATE);

        String token = "Bearer " + mLoginSharef.getString("token", "");
        // vsign and rand are sent both as form fields and as headers.
        OkHttpUtils
                .post().url(requestUrl)
                .params(params)
                .addHeader("Authorization", token)
                .addHeader("vsign", vsign)
                .addHeader("rand", uuid).addHeader("regVersion", AndroidUtil.getVersionName(context))
                .build()
                .execute(new StringDialogCallback(showLoadAnimal));
    }
    private void requestjsonPost() {
        String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
        String key = "YOUR_SIGN_KEY";
        String signstr = "rand=" + uuid + "&key=" + key;
        String vsign = StringUtil.getMd5Value(signstr);

        HashMap<String, String> params = getRequestData();
        if (params == null) {
            return;
        }
        params.put("vsign", vsign);
        params.put("rand", uuid);
        mLoginSharef = context.getSharedPreferences(USER_PROPERTIES, Context.MODE_PRIVATE);
        // The whole params map, signature included, becomes one JSON object sent as the body.
        Gson gson = new Gson();
        String substr = gson.toJson(params);
        Log.i("shuoyu", substr);

                    OkHttpUtils
                        .postString()
                            .url(requestUrl)
                            .addHeader("authorization", mLoginSharef.getString("token", ""))
                            .addHeader("vsign", vsign)
                            .addHeader("rand", uuid)
                            .addHeader("regVersion", AndroidUtil.getVersionName(context))
                        .content(new Gson().toJson(params))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringDialogCallback(showLoadAnimal));


        }

    private void requestjson2Post() {
        String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
        String key = "YOUR_SIGN_KEY";
        String signstr = "rand=" + uuid + "&key=" + key;
        String vsign = StringUtil.getMd5Value(signstr);

        HashMap<String, String> params = getRequestData();
        Gson gson = new Gson();
        String substr = gson.toJson(params);
        // The body is the string stored under the "aaaaa" key of the request object. That object
        // must carry a ready-made JSON body under that key, and its other parameters are not sent.
        String aaaaa = GsonUtil.getInstance().getValue(substr, "aaaaa");

        if (params == null) {
            return;
        }
        mLoginSharef = context.getSharedPreferences(USER_PROPERTIES, Context.MODE_PRIVATE);
        Log.i("shuoyu", "bbbbb:" + aaaaa);

        // Sends the signature as headers but no Authorization header.
        OkHttpUtils
                .postString()
                .url(requestUrl)
                .addHeader("vsign", vsign)
                .addHeader("rand", uuid)
                .addHeader("regVersion", AndroidUtil.getVersionName(context))
                .content(aaaaa)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringDialogCallback(showLoadAnimal));
    }
    private void requestrawPost() {
        String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
        String key = "YOUR_SIGN_KEY";
        String signstr = "rand=" + uuid + "&key=" + key;
        String vsign = StringUtil.getMd5Value(signstr);

        HashMap<String, String> params = getRequestData();

        Gson gson = new Gson();
        String substr = gson.toJson(params);
        String aaaaa = GsonUtil.getInstance().getValue(substr, "aaaaa");

        if (params == null) {
            return;
        }
        mLoginSharef = context.getSharedPreferences(USER_PROPERTIES, Context.MODE_PRIVATE);

        String token = "Bearer " + mLoginSharef.getString("token", "");
        Log.i("shuoyu", "bbbbb:" + uuid +"    "+vsign);
        // Like requestjson2Post, but with the Bearer token added to the headers.
        OkHttpUtils
                .postString()
                .url(requestUrl)
                .addHeader("Authorization", token)
                .addHeader("vsign", vsign)
                .addHeader("rand", uuid)
                .addHeader("regVersion", AndroidUtil.getVersionName(context))
                .content(aaaaa)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringDialogCallback(showLoadAnimal));
    }
    private void requestrawPut() {
        String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
        String key = "YOUR_SIGN_KEY";
        String signstr = "rand=" + uuid + "&key=" + key;
        String vsign = StringUtil.getMd5Value(signstr);

        HashMap<String, String> params = getRequestData();

        Gson gson = new Gson();
        String substr = gson.toJson(params);
        String aaaaa = GsonUtil.getInstance().getValue(substr, "aaaaa");
        // PUT sends the "aaaaa" string as a JSON body with the Bearer token; no signature headers
        // are added.
        MediaType JSON = MediaType.parse("application/json");

        if (params == null) {
            return;
        }
        mLoginSharef = context.getSharedPreferences(USER_PROPERTIES, Context.MODE_PRIVATE);

        String token = "Bearer " + mLoginSharef.getString("token", "");
        Log.i("shuoyu", "bbbbb:" + uuid +"    "+vsign);

        OkHttpUtils
                .put()
                .url(requestUrl)
                .addHeader("Authorization", token)
                .addHeader("regVersion", AndroidUtil.getVersionName(context))
                .requestBody(RequestBody.create(JSON,aaaaa))
                .build()
        .execute(new StringDialogCallback(showLoadAnimal));
    }
    private void requestDelete() {
        String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
        String key = "YOUR_SIGN_KEY";
        String signstr = "rand=" + uuid + "&key=" + key;
        String vsign = StringUtil.getMd5Value(signstr);

        HashMap<String, String> params = getRequestData();

        Gson gson = new Gson();
        String substr = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json");

        // For DELETE, the params are built only so an invalid URL stops the call; neither the
        // params nor the signature are sent.
        if (params == null) {
            return;
        }
        mLoginSharef = context.getSharedPreferences(USER_PROPERTIES, Context.MODE_PRIVATE);

        String token = "Bearer " + mLoginSharef.getString("token", "");
        Log.i("shuoyu", "bbbbb:" + uuid +"    "+vsign);

        OkHttpUtils
                .delete()
                .url(requestUrl)
                .addHeader("Authorization", token)
                .addHeader("regVersion", AndroidUtil.getVersionName(context))
                .build()
                .execute(new StringDialogCallback(showLoadAnimal));
    }
    /**
     * 开始POST请求（不带 Authorization 头）
     */
    private void requestlogPost() {
        // The params are built first so a bad URL returns before any preferences are read.
        HashMap<String, String> params = getRequestData();

        String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
        String key = "YOUR_SIGN_KEY";
        String signstr = "rand=" + uuid + "&key=" + key;
        String vsign = StringUtil.getMd5Value(signstr);

        if (params == null) {
            return;
        }
        params.put("vsign", vsign);
        params.put("rand", uuid);
        mLoginSharef = context.getSharedPreferences(USER_PROPERTIES, Context.MODE_PRIVATE);

        // Form POST carrying the signature fields and the version header only.
        OkHttpUtils
                .post()
                .url(requestUrl)
                .params(params)
                .addHeader("regVersion", AndroidUtil.getVersionName(context))
                .build()
                .execute(new StringDialogCallback(showLoadAnimal));
    }



    /**
     * Turns each OkHttpUtils result into listener calls and controls the HUD around the request.
     */
    public class StringDialogCallback extends StringCallback {
        private boolean showLoadAnimal = true;

        public StringDialogCallback(boolean showLoadAnimal) {
            super();
            this.showLoadAnimal = showLoadAnimal;
        }

        @Override
        public void onResponse(String response, int id) {
            //正常请求成功
            L.i(requestName + "接口返回结果：" + response);

            // The code, msg and subCode fields are read from the raw JSON by key; any of them may
            // be null if absent.
            String code = GsonUtil.getInstance().getValue(response, "code");
            String message = GsonUtil.getInstance().getValue(response, "msg");
            String subCode = GsonUtil.getInstance().getValue(response, "subCode");

            // Only when the code is "401" and the message contains that authentication-failure
            // text is the stored login wiped and the login screen started; the listener is not
            // called on this path.
            if (code != null && code.equals("401") && message != null && message.indexOf("认证失败，无法访问系统资源") != -1) {

                if (mLoginSharef != null) {
                    SharedPreferences.Editor e = mLoginSharef.edit();
                    e.clear();
                    e.commit();
                    context.startActivity(new Intent(context, LoginActivity.class));
                }

            } else {
                if (code != null && !code.equals("null")) {
                    // For example, "200" becomes 200 and an empty code becomes -1. The raw
                    // response, the numeric status, msg and the "data" field are passed on.
                    int status = TextUtils.isEmpty(code) ? -1 : Integer.parseInt(code);
                    String data = GsonUtil.getInstance().getValue(response, "data");
                    if (mListener != null) {
                        mListener.onComplete(response, status, message, data);
                    }
                    dismissDialog();
                } else {
                    // A missing code is reported as 22222 with empty data.
                    if (mListener != null) mListener.onComplete(response, 22222, message, "");
                }
            }
        }

        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            // The HUD appears before the request only if this callback was created with
            // showLoadAnimal true.
            if (showLoadAnimal) showDialog();
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            // Hides the HUD once the request finishes, including on the 401 path and the
            // missing-code path, which do not dismiss it themselves.
            dismissDialog();
        }

        /**
         * Every failure reaches the listener's onError with the message worked out here.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            // Known network and server messages are replaced with user-facing text; unmatched
            // messages pass through unchanged, and a null message stays null.
            String errorMess = null;
            errorMess = e.getMessage();
            LogUtil.e("ahhc", "a异常信息: " + errorMess);
            e.printStackTrace();
            if (errorMess != null) {
                //服务器连接超时
                if (e instanceof SocketTimeoutException || errorMess.contains("org.apache.http.conn.ConnectTimeoutException") || errorMess.contains("SocketTimeoutException")) {
                    errorMess = "请求服务器超时";
                } else if (errorMess.equals("Internal Server Error")) {
                    errorMess = "哎呀！服务器开小差啦";
                } else if (errorMess.contains("No address associated with hostname")) {
                    // A DNS failure also shows a toast of its own before the listener receives its
                    // message.
                    MyToast.show(context, "网络异常，请检查网络连接");
                    errorMess = "无法连接到服务器,请检查网络";
                } else if (errorMess.contains("request failed , reponse's code is : 500")) {
                    errorMess = "哎呀！服务器开小差啦";
                } else if (errorMess.contains("Failed to connect to")) {
                    MyToast.show(context, "网络异常，请在 '应用信息' 里面选择 '联网控制' ，打开网络连接");
                    errorMess = "无法连接到服务器,请检查网络";
                }
                Log.i("shuoyu", "errorMess:" + errorMess);

            }
            if (mListener != null) mListener.onError(errorMess);
        }

    }

    /**
     * 以默认错误码回调错误信息
     *
     * @param errorMess
     */
    private void backError(String errorMess) {
        if (mListener != null) mListener.onComplete("", errorCode, errorMess, null);
    }


    /**
     * 显示加载动画
     */
    private void showDialog() {
        // Nothing is shown without a context, because the HUD is created from it.
        if (!isShowDialog) {
            return;
        }
        if (context == null) {
            return;
        }
        if (hud == null) {
            // The HUD is built once and reused while this sender keeps it; the user can cancel it.
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.setCancellable(true);
        }

        if (hud != null) {
            if (!hud.isShowing())
                try {
                    // If showing fails, the exception is ignored, so the request still proceeds.
                    hud.show();
                } catch (Exception ex) {
                }
        }
    }

    /**
     * 隐藏加载动画
     */
    private void dismissDialog() {
        if (hud != null) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
        }
        // Clearing the field makes the next showDialog build a new HUD against the current
        // context.
        hud = null;
    }

}
