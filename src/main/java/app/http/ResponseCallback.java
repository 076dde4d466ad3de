package app.http;

/**
 * The outcome of an HttpPoster.post, delivered on the main thread.
 */
public interface ResponseCallback {
    /** The response body of a 200 reply. */
    void onSuccess(String result);

    /** Any other status, or the I/O error. */
    void onFailure(Exception e);
}
