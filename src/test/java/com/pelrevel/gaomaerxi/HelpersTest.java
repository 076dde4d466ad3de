/*
 * Exercises standalone helpers of the app under Robolectric: the JSON poster against a local JDK
 * HTTP server, RSA signing with order number and time strings, the day/hour/minute/second
 * countdown view, and the demo QR code screen. The post helper sends every callback result into
 * the shared results list and blocks until one arrives, so each caller reads or removes the first
 * entry before posting again. A success delivered off the main thread records a marker string
 * instead of the reply, which makes the thread check part of the equality assertion.
 */
package com.pelrevel.gaomaerxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelrevel.gaomaerxi.activity.DemoActivity;
import com.pelrevel.gaomaerxi.activity.JiFenXiangqingActivity;
import com.pelrevel.gaomaerxi.activity.ZDXiangqingActivity;
import com.pelrevel.gaomaerxi.shande.AppUtils;
import com.pelrevel.gaomaerxi.shande.Base64Utils;
import com.pelrevel.gaomaerxi.shande.RSAUtils;
import com.pelrevel.gaomaerxi.view.Timezhidingyi;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.http.HttpPoster;
import app.http.ResponseCallback;

public class HelpersTest extends StubTest {

    /**
     * Shared by the callbacks and the test body: a success entry holds the reply text only when it
     * arrived on the main looper's thread, and a failure entry holds the exception itself.
     */
    private final List<Object> results = new ArrayList<>();

    private void post(String url) {
        HttpPoster.post(context(), url, new ResponseCallback() {
            public void onSuccess(String result) {
                results.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? result : "off main");
            }

            public void onFailure(Exception e) {
                results.add(e);
            }
        }, "{\"a\":1}");
        // Blocks until either callback has added an entry, so callers can take index 0 right away.
        waitFor(() -> !results.isEmpty());
    }

    @Test
    public void httpPosterHandsReplyOrErrorToTheCallbackOnTheMainThread() throws Exception {
        // Port 0 lets the system choose a free port; the handler echoes the method, Content-Type
        // and body so the test can check what the poster sent.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = (ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + "\n" + body).getBytes(StandardCharsets.UTF_8);
            // Only the /ok path answers 200; any other path, such as /fail, gets 500 to drive the
            // failure callback.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 500, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        try {
            post(base + "/ok");
            assertEquals("POST application/json{\"a\":1}", results.remove(0));
            post(base + "/fail");
            // A non-200 status reaches onFailure as an exception whose message carries the code.
            assertEquals("response err code:500", ((Exception) results.remove(0)).getMessage());
        } finally {
            // Stopped in finally so the port is released even when an assertion above fails.
            http.stop(0);
        }
        int port;
        // Binding and then closing a socket yields a port with no listener, so the next post must
        // fail to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        post("http://127.0.0.1:" + port + "/ok");
        // Both earlier entries were removed, so index 0 is this post's entry.
        assertTrue(results.get(0) instanceof java.net.ConnectException);
    }

    @Test
    public void rsaSignatureVerifiesOnlyForTheSignedContentAndOrderTimesFormat() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        String pub = Base64Utils.encode(pair.getPublic().getEncoded());
        // Keys travel as Base64 of their encoded forms, which is how both sign and verify take
        // them here.
        String sign = RSAUtils.sign("orderNo=1&amount=9.90", Base64Utils.encode(pair.getPrivate().getEncoded()));
        assertNotNull(sign);
        assertTrue(RSAUtils.verify("orderNo=1&amount=9.90", sign, pub));
        // Changing a single value in the signed text must make verification fail.
        assertFalse(RSAUtils.verify("orderNo=1&amount=0.01", sign, pub));

        // Truncated to whole seconds because the yyyyMMddHHmmss strings drop milliseconds; for
        // example 12:00:00.750 becomes 12:00:00.000, so a stamp made in that same second still
        // passes the lower bound.
        long before = new Date().getTime() / 1000 * 1000;
        String no = AppUtils.getOrderNumber();
        String time = AppUtils.getOrderTime();
        String expire = AppUtils.getOrderExpireTime();
        long after = new Date().getTime();
        // Nineteen digits, of which the first fourteen must parse as the creation time.
        assertTrue(no, no.matches("\\d{19}"));
        for (String t : new String[]{no.substring(0, 14), time, expire}) {
            long ms = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(t).getTime();
            // The reference comparison works because t is the very String taken from the array;
            // the expiry must lie 30 minutes (1,800,000 ms) after creation, so it is shifted back
            // before the range check.
            if (t == expire) ms -= 30 * 60 * 1000;
            assertTrue(t, t.length() == 14 && ms >= before && ms <= after);
        }
        assertEquals("com.pelrevel.gaomaerxi", AppUtils.getPackageName(context()));
    }

    /**
     * Joins every text shown in the view with " | " so one string captures the whole display.
     */
    private static String shown(Timezhidingyi timer) {
        return String.join(" | ", texts(timer));
    }

    @Test
    public void countdownTicksEachSecondAndStopsAtZero() {
        Activity host = open(Activity.class, null);
        Timezhidingyi timer = new Timezhidingyi(host);
        host.setContentView(timer);
        // 90061 s is 86400 + 3600 + 60 + 1, yet the display right after start shows 00 seconds,
        // that is 90060, so start already counts one second down.
        timer.setTimes(90061);
        timer.start();
        assertEquals("1 | 天 | 01 | 时 | 01 | 分 | 00 | 秒", shown(timer));
        // One tick takes 90060 to 90059, which is 1 day, 1 hour, 0 minutes and 59 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1 | 天 | 01 | 时 | 00 | 分 | 59 | 秒", shown(timer));
        timer.stop();
        // After stop, idling five seconds must leave the display unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("1 | 天 | 01 | 时 | 00 | 分 | 59 | 秒", shown(timer));

        // From 2, start shows 1 and one tick reaches 0; ten more seconds keep it at zero and the
        // timer reports it is no longer running.
        timer.setTimes(2);
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0 | 天 | 00 | 时 | 00 | 分 | 00 | 秒", shown(timer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("0 | 天 | 00 | 时 | 00 | 分 | 00 | 秒", shown(timer));
        assertFalse(timer.isRun());

        timer.setTimes(10);
        timer.start();
        // Each start shows one second less at once (10, then 9, then 8), and one second of ticking
        // then reaches 07.
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0 | 天 | 00 | 时 | 00 | 分 | 07 | 秒", shown(timer));
    }

    @Test
    public void demoShowsQrCodeAndDetailScreensOpen() throws Exception {
        DemoActivity demo = open(DemoActivity.class, null);
        ImageView image = demo.findViewById(R.id.image);
        // The image is set later, so the test waits until a bitmap drawable is present.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // getPixels needs the bitmap to be at least 800 by 800; the ARGB ints feed ZXing's
        // luminance source.
        int[] px = new int[800 * 800];
        bitmap.getPixels(px, 0, 800, 0, 0, 800, 800);
        assertEquals("strUrl", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(800, 800, px)))).getText());

        // Both detail screens are opened without extras and show only their empty-state text and
        // title.
        assertEquals("暂无积分详情 | 积分详情", screen(open(JiFenXiangqingActivity.class, null)));
        assertEquals("暂无账单详情 | 账单详情", screen(open(ZDXiangqingActivity.class, null)));
    }
}
