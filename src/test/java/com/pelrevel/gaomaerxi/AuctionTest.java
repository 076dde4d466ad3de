package com.pelrevel.gaomaerxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.pelrevel.gaomaerxi.activity.JingPinActivity;
import com.pelrevel.gaomaerxi.activity.MainActivity;
import com.pelrevel.gaomaerxi.fragment.HuiSuoJingpaiFragment;
import com.pelrevel.gaomaerxi.fragment.JingpaiFragment;
import com.pelrevel.gaomaerxi.fragment.PaiPingFragmeng;
import com.pelrevel.gaomaerxi.fragment.YitoufangFragment;
import com.pelrevel.gaomaerxi.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AuctionTest extends StubTest {

    static <T extends Fragment> T frag(FragmentManager fm, Class<T> cls, String type) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && (type == null || type.equals(f.getArguments().getString("type")))) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static View row(View root, int i) {
        RecyclerView rv = root.findViewById(R.id.recyclerview);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    /** The texts of each row of the list under root, one string a row. */
    static List<String> rows(View root) {
        List<String> out = new ArrayList<>();
        for (int i = 0; row(root, i) != null; i++) out.add(String.join(" ", texts(row(root, i))));
        return out;
    }

    static void tap(Fragment f, int i, int id) {
        row(f.getView(), i).findViewById(id).performClick();
        settle();
    }

    /** The message of the dialog on top, after pressing its right button if it has one. */
    static String confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        String msg = ((TextView) d.findViewById(R.id.tv_msg)).getText().toString();
        if (d.findViewById(R.id.tv_right) != null) d.findViewById(R.id.tv_right).performClick();
        settle();
        return msg;
    }

    /** A call of the seed user from another device; kv are form fields. */
    static String call(StubServer server, String method, String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        RequestBody body = method.equals("DELETE") ? null : RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form.toString());
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.port() + path)
                .header("Authorization", "Bearer " + server.tokenFor(PHONE)).method(method, body).build()).execute().body().string();
    }

    static String field(JsonElement list, String idKey, String id, String key) {
        for (JsonElement e : list.getAsJsonArray()) {
            if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) return e.getAsJsonObject().get(key).getAsString();
        }
        return null;
    }

    @Test
    public void hallShowsRoundsAndBidsPayPointsForTheTappedItem() throws Exception {
        login();
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.rb_jingpai);
        JingpaiFragment hall = frag(main.getSupportFragmentManager(), JingpaiFragment.class, null);
        View v = hall.getView();
        assertTrue(((TextView) v.findViewById(R.id.rb_am)).getText().toString().matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d"));
        assertTrue(((TextView) v.findViewById(R.id.rb_pm)).getText().toString().matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d"));
        PaiPingFragmeng first = frag(hall.getChildFragmentManager(), PaiPingFragmeng.class, "1");
        PaiPingFragmeng second = frag(hall.getChildFragmentManager(), PaiPingFragmeng.class, "2");
        assertEquals(Arrays.asList("编号： 1001 积分： 300 竞拍中 竞拍", "编号： 1002 积分： 500 竞拍中 竞拍",
                "编号： 1003 积分： 800 竞拍中 竞拍"), rows(first.getView()));
        List<String> later = rows(second.getView());
        assertEquals(2, later.size());
        assertTrue(later.get(0), later.get(0).matches("编号： 1004 积分： 400 距开始： \\d\\d:\\d\\d:\\d\\d"));

        tap(first, 0, R.id.tv_xiadan);
        assertEquals("支付300积分参与竞拍?", confirm());
        assertEquals("竞拍成功", toast());
        assertEquals("4700", server.points(PHONE));
        tap(first, 0, R.id.tv_xiadan);
        assertEquals("支付500积分参与竞拍?", confirm());
        assertEquals("4200", server.points(PHONE));
        assertEquals(Arrays.asList("编号： 1003 积分： 800 竞拍中 竞拍"), rows(first.getView()));
        assertEquals(PHONE, field(server.state().get("auction"), "auctionGoodsId", "1002", "_phone"));

        // 1003 is bought elsewhere while the hall still lists it
        call(server, "PUT", "/auction/market/deal/1003");
        tap(first, 0, R.id.tv_xiadan);
        confirm();
        assertEquals("该竞品已售出", toast());
        assertEquals("3400", server.points(PHONE));
        assertEquals(0, rows(first.getView()).size());
    }

    @Test
    public void hallWithoutRoundsShowsItsEmptyViewUntilATapReloads() {
        server.rounds(false);
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.rb_jingpai);
        View v = frag(main.getSupportFragmentManager(), JingpaiFragment.class, null).getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_null).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.vp_home_page).getVisibility());
        assertTrue(texts(v).contains("暂无竞拍场次"));

        server.rounds(true);
        v.findViewById(R.id.ll_null).performClick();
        settle();
        assertEquals(View.GONE, v.findViewById(R.id.ll_null).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.vp_home_page).getVisibility());
    }

    @Test
    public void clubGoodsHangOutThenShowAsListed() {
        login();
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.rb_wode);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_jingpin).getVisibility());
        click(main, R.id.rl_weitoufang);
        JingPinActivity club = next(main, JingPinActivity.class);
        assertEquals(0, ((ViewPager) club.findViewById(R.id.vp_home_page)).getCurrentItem());
        Fragment todo = frag(club.getSupportFragmentManager(), HuiSuoJingpaiFragment.class, null);
        assertEquals(Arrays.asList("会所藏茶 三号 编号： 78 起拍积分： 1200 投放", "会所藏茶 二号 编号： 77 起拍积分： 1000 投放"),
                rows(todo.getView()));
        tap(todo, 0, R.id.tv_toufang);
        assertEquals("编号:78投放成功", confirm());
        assertEquals(Arrays.asList("会所藏茶 二号 编号： 77 起拍积分： 1000 投放"), rows(todo.getView()));
        tap(todo, 0, R.id.tv_toufang);
        assertEquals(0, rows(todo.getView()).size());

        click(main, R.id.rl_yitoufang);
        JingPinActivity listed = next(main, JingPinActivity.class);
        assertEquals(1, ((ViewPager) listed.findViewById(R.id.vp_home_page)).getCurrentItem());
        assertTrue(((RadioButton) listed.findViewById(R.id.rb_yitoufang)).isChecked());
        assertEquals(Arrays.asList("会所藏茶 一号 编号： 79 起拍积分： 600 已投放", "会所藏茶 三号 编号： 78 起拍积分： 1200 已投放",
                "会所藏茶 二号 编号： 77 起拍积分： 1000 已投放"), rows(frag(listed.getSupportFragmentManager(), YitoufangFragment.class, null).getView()));
        String market = server.state().get("auction").toString();
        assertTrue(market.contains("\"mallAuctionGoodsName\":\"会所藏茶 二号\",\"homeImage\":\"http://img.example/club/77.jpg\",\"currentScore\":\"1000\""));
    }
}
