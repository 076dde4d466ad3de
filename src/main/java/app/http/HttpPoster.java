/*
 * Sends a JSON POST request on a shared cached thread pool and hands the outcome to a
 * ResultDispatcher built from the caller's context and callback. The worker thread writes the
 * params string as the body. It reads a 200 response line by line into one string and posts it as
 * a Message with what 0. A non-200 status or an IOException is posted as an exception object with
 * what 1. The finally block disconnects the connection whenever one was opened.
 */
package app.http;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpPoster {

    /**
     * Shared by every post call; a cached pool reuses idle threads and creates new ones when none
     * are free, so concurrent posts do not wait behind each other.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Returns at once without blocking the caller. params is written verbatim as the request body,
     * so it has to be already-serialized JSON to match the Content-Type header.
     */
    public static void post(final Context context, final String url, final ResponseCallback callback, final String params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true); // 需要输出
                    connection.setDoInput(true); // 需要输入
                    connection.setUseCaches(false); // 不允许缓存
                    // 连接超时时间
                    connection.setConnectTimeout(5 * 1000);
                    //读取超时时间
                    connection.setReadTimeout(5 * 1000);
                    //写入到服务器
                    PrintWriter writer = new PrintWriter(connection.getOutputStream());
                    writer.write(params);
                    writer.flush();
                    writer.close();

                    // getResponseCode sends the request after the body stream is closed; any
                    // status other than 200, including other 2xx codes, takes the error branch.
                    if (connection.getResponseCode() == 200) {
                        // 读取服务器端返回的内容
                        InputStream in = connection.getInputStream();

                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

                        StringBuilder builder = new StringBuilder();
                        String line;
                        // readLine strips line terminators, so a multi-line body arrives with its
                        // lines joined without newlines.
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }

                        reader.close();
                        in.close();
                        ResultDispatcher dispatcher = new ResultDispatcher(context, callback);
                        Message message = Message.obtain();
                        message.obj = builder.toString();
                        message.what = 0;
                        dispatcher.handler.sendMessage(message);
                    } else {
                        ResultDispatcher dispatcher = new ResultDispatcher(context, callback);
                        // This second getResponseCode call returns the status already received
                        // rather than re-sending, giving messages such as "response err code:404".
                        NetworkErrorException error = new NetworkErrorException("response err code:" + connection.getResponseCode());
                        Message message = Message.obtain();
                        message.obj = error;
                        message.what = 1;
                        dispatcher.handler.sendMessage(message);
                    }
                } catch (IOException e) {
                    // Only this failure path checks callback for null before dispatching.
                    if (callback != null) {
                        ResultDispatcher dispatcher = new ResultDispatcher(context, callback);
                        Message message = Message.obtain();
                        message.obj = e;
                        message.what = 1;
                        dispatcher.handler.sendMessage(message);
                    }
                } finally {
                    // connection is still null only when the URL constructor or openConnection
                    // threw.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
