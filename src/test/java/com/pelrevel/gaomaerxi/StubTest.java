package com.pelrevel.gaomaerxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrevel.gaomaerxi.activity.MainActivity;
import com.pelrevel.gaomaerxi.stub.StubServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.SocketTimeoutException;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Shared base: the backend stand-in on a free port, OkHttpUtils routed to it whatever host a URL
 * names, and a bounded wait that idles the main looper until the screen shows a result.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class StubTest {
    protected StubServer server;

    private TimeZone zone;

    /** Local time runs in the noon hour, so the stand-in's rounds of today fit whenever the run starts. */
    @Before
    public void startServer() throws Exception {
        zone = TimeZone.getDefault();
        // The offset is 12 minus the current UTC hour. At 03:xx UTC it is +9 and at 20:xx it is
        // −8, local 12:xx either way; offsets run from −11 to +12.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        // Port 0 lets the system pick a free port, and routing uses the port actually bound.
        server = StubServer.start(0);
        route(server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        // Restores the default zone for later tests in the same JVM.
        TimeZone.setDefault(zone);
    }

    /** QRCodeUtil saves each code under a bare file name, which on this host is the working directory. */
    @After
    public void dropQrFiles() {
        for (File f : new File(".").listFiles((d, n) -> n.matches("\\d+\\.jpg"))) f.delete();
    }

    /** Sends every request of the app to the stand-in on this machine. */
    public static void route(final int port) {
        // Encoded paths always start with "/", so no path starts with "\n" and no call fails.
        route(port, "\n", null);
    }

    /** As route, but calls to paths that start with the prefix fail: with a time-out, or with a code 500 reply. */
    protected void fail(String prefix, boolean timeout) {
        // A null reply stands for the time-out. The 500 case is an HTTP 200 whose JSON code is
        // 500.
        route(server.port(), prefix, timeout ? null : "{\"code\":500,\"msg\":\"服务繁忙\"}");
    }

    /** From now on each reply of the stand-in on paths that start with the prefix passes through the edit. */
    protected static void edit(String prefix, Consumer<JsonObject> edit) {
        // Builds on the current client, so routing stays. A later route or fail makes a new client
        // and drops the edit.
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            Response r = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().startsWith(prefix)) return r;
            // The body can be read only once, so the edited JSON goes back as a new body.
            JsonObject o = JsonParser.parseString(r.body().string()).getAsJsonObject();
            edit.accept(o);
            return r.newBuilder().body(ResponseBody.create(MediaType.get("application/json"), o.toString())).build();
        }).build());
    }

    private static void route(final int port, String prefix, String reply) {
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            if (request.url().encodedPath().startsWith(prefix)) {
                // OkHttp reports this exception to the app as a failed call.
                if (reply == null) throw new SocketTimeoutException("timeout");
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.get("application/json"), reply)).build();
            }
            HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build());
    }

    public static final String PHONE = "13800138000";

    /** Logs the seed user in as LoginActivity would: token and phone in "login_properties". */
    protected void login() {
        login(PHONE);
    }

    protected void login(String phone) {
        context().getSharedPreferences("login_properties", Context.MODE_PRIVATE).edit()
                .putString("token", server.tokenFor(phone)).putString("phone", phone).commit();
    }

    /** A call to the stand-in from another client, as the user of the phone (no token if null); kv are form fields. */
    protected JsonObject call(String phone, String method, String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds name, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request.Builder r = new Request.Builder().url("http://127.0.0.1:" + server.port() + path)
                .method(method, method.equals("DELETE") ? null : form.build());
        if (phone != null) r.header("Authorization", "Bearer " + server.tokenFor(phone));
        JsonObject o = JsonParser.parseString(new OkHttpClient().newCall(r.build()).execute().body().string()).getAsJsonObject();
        // Any reply whose JSON code is not 200 fails the test and shows the reply.
        assertEquals(o.toString(), 200, o.get("code").getAsInt());
        return o;
    }

    /** Registers another user with the seed user's invite code. */
    protected void register(String phone, String name) throws Exception {
        call(null, "POST", "/code/sendSmsCode", "phone", phone, "busDesc", "register");
        call(null, "POST", "/user/register", "phone", phone, "smsCode", server.smsCode(phone, "register"),
                "inviteCode", "GMX888", "password", "123456", "userName", name);
    }

    /** The last record of the stand-in's table whose fields have the given values (kv: name, value, ...). */
    protected JsonObject find(String table, String... kv) {
        JsonObject found = null;
        for (JsonElement e : server.state().getAsJsonArray(table)) {
            boolean all = true;
            // Every pair must match. The last match wins, null if none; with no pairs the last
            // record is returned.
            for (int i = 0; i < kv.length; i += 2) all &= e.getAsJsonObject().get(kv[i]).getAsString().equals(kv[i + 1]);
            if (all) found = e.getAsJsonObject();
        }
        return found;
    }

    /** The launcher, kept for pause and resume. */
    protected ActivityController<MainActivity> home;

    /** The launcher with the personal tab shown. */
    protected MainActivity personal() {
        // Kept in home so tests can pause and resume the launcher to make it fetch again.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        click(home.get(), R.id.rb_wode);
        return home.get();
    }

    /** Starts the activity and lets its first replies arrive. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The activity the given one started last, which must be of the given class, opened. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Taking the intent consumes it, so each started activity is opened once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected static void click(View within, int id) {
        within.findViewById(id).performClick();
        settle();
    }

    protected static void click(Dialog dialog, int id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) {
        // Wall-clock bound. Each round runs what is posted to the main looper, and the sleep lets
        // HTTP threads deliver replies.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending replies arrive: no call left on the client and the main looper idle. */
    protected static void settle() {
        okhttp3.Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Replies are posted to the main looper. Both an empty dispatcher and an idle looper are
        // needed, or a callback could still be pending.
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Pulls the list under the view to refresh; whether the spinner still turns once the reply is in. */
    protected static boolean refreshing(View screen, SwipeRefreshLayout.OnRefreshListener list) {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipelayout);
        // The spinner is set first as a pull would set it, so the result shows whether the reply's
        // handling turned it off.
        swipe.setRefreshing(true);
        list.onRefresh();
        settle();
        return swipe.isRefreshing();
    }

    protected static boolean refreshing(Fragment list) {
        return refreshing(list.getView(), (SwipeRefreshLayout.OnRefreshListener) list);
    }

    /** All texts shown under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Views that are not visible are skipped together with all their children, and so are
        // empty texts.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    protected static String screen(Activity activity) {
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }

    protected static String screen(Dialog dialog) {
        return String.join(" | ", texts(dialog.getWindow().getDecorView()));
    }

    /** The row at the position, once the list has it, laid out and scrolled into view. */
    protected static View row(RecyclerView rv, int i) {
        waitFor(() -> rv.getAdapter().getItemCount() > i);
        // The second pass lays out again at the scrolled position, so the holder for i is bound.
        for (int pass = 0; pass < 2; pass++) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, 1920);
            rv.scrollToPosition(i);
        }
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The texts of each row, one string a row; binding the last row asks for the next page, which is waited for. */
    protected static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // The count is read again each round, so rows of pages that arrive along the way are
        // included.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(String.join(" ", texts(row(rv, i))));
            settle();
        }
        return out;
    }

    /** Picks the named entry of a list of names (AddressDialog's levels); returns the names it passed. */
    protected static String pick(ListView list, String name) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh view; its first text is the
            // entry's name.
            View item = list.getAdapter().getView(i, null, list);
            String text = texts(item).get(0);
            all.append(text).append(' ');
            if (text.equals(name)) {
                // The position is passed as the item id too.
                list.performItemClick(item, i, i);
                settle();
                return all.toString();
            }
        }
        throw new AssertionError(name + " not in " + all);
    }
}
