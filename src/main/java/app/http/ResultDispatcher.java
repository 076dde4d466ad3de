package app.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands an HttpPoster outcome to its callback on the main thread: what 0 carries the body
 * (String), what 1 the Exception. A null callback ignores both. The context HttpPoster passes
 * is not used.
 */
public class ResultDispatcher {
    private final ResponseCallback callback;

    /**
     * Built on the main looper, so handleMessage runs on the UI thread no matter which thread
     * sends the message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (callback == null) {
                return;
            }
            // A what other than 0 or 1 is dropped without a callback.
            if (msg.what == 0) {
                callback.onSuccess((String) msg.obj);
            } else if (msg.what == 1) {
                callback.onFailure((Exception) msg.obj);
            }
        }
    };

    public ResultDispatcher(Context context, ResponseCallback callback) {
        this.callback = callback;
    }
}
