/*
 * Tests of the auction hall on the main screen and of the club goods screens, plus static helpers
 * reused by AuctionRecordTest. frag finds an attached fragment by class and, for the hall's pages,
 * by its "type" argument; list and tap reach a fragment's RecyclerView and a button in one of its
 * rows; confirm reads and accepts the top dialog. Most tests tap a row button, confirm, then check
 * the toast, the row texts and the stub server's points and auction records.
 */
package com.pelrevel.gaomaerxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.pelrevel.gaomaerxi.activity.JingPinActivity;
import com.pelrevel.gaomaerxi.activity.MainActivity;
import com.pelrevel.gaomaerxi.adapter.HuiSuoJingpaiAdapter;
import com.pelrevel.gaomaerxi.adapter.JingPaiAdapter;
import com.pelrevel.gaomaerxi.adapter.PaipingAdapter;
import com.pelrevel.gaomaerxi.bean.GoodsnoSaleListBean;
import com.pelrevel.gaomaerxi.bean.MarketListBean;
import com.pelrevel.gaomaerxi.fragment.HuiSuoJingpaiFragment;
import com.pelrevel.gaomaerxi.fragment.JingpaiFragment;
import com.pelrevel.gaomaerxi.fragment.PaiPingFragmeng;
import com.pelrevel.gaomaerxi.fragment.YitoufangFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuctionTest extends StubTest {

    /**
     * The first attached fragment of cls whose "type" argument equals type, null matching any; the
     * hall's two PaiPingFragmeng pages are "1" and "2". Throws AssertionError when none matches,
     * including before the fragment is added.
     */
    static <T extends Fragment> T frag(FragmentManager fm, Class<T> cls, String type) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && (type == null || type.equals(f.getArguments().getString("type")))) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recyclerview);
    }

    static void tap(Fragment f, int i, int id) {
        click(row(list(f), i), id);
    }

    /** The message of the dialog on top, after pressing its right button if it has one. */
    static String confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        String msg = ((TextView) d.findViewById(R.id.tv_msg)).getText().toString();
        // Dialogs that only inform have no tv_right and are left open; the message is read first,
        // and settle lets the follow-up request finish before the caller checks results.
        if (d.findViewById(R.id.tv_right) != null) d.findViewById(R.id.tv_right).performClick();
        settle();
        return msg;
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
                "编号： 1003 积分： 800 竞拍中 竞拍"), rows(list(first)));
        List<String> later = rows(list(second));
        assertEquals(2, later.size());
        // Items of the later round show a countdown to their start instead of a bid button, so
        // only the shape of the time is checked.
        assertTrue(later.get(0), later.get(0).matches("编号： 1004 积分： 400 距开始： \\d\\d:\\d\\d:\\d\\d"));

        tap(first, 0, R.id.tv_xiadan);
        assertEquals("支付300积分参与竞拍?", confirm());
        assertEquals("竞拍成功", toast());
        // Bidding on 1001 charges its 300 points, 5000 to 4700, records PHONE as the buyer and
        // removes the row.
        assertEquals("4700", server.points(PHONE));
        assertEquals(PHONE, find("auction", "auctionGoodsId", "1001").get("_phone").getAsString());
        assertEquals(Arrays.asList("编号： 1002 积分： 500 竞拍中 竞拍", "编号： 1003 积分： 800 竞拍中 竞拍"), rows(list(first)));

        // 1003 is bought elsewhere while the hall still lists it
        call(PHONE, "PUT", "/auction/market/deal/1003");
        // The direct deal already charged 800, 4700 to 3900; the tapped bid is refused as sold
        // with no second charge, and the stale row is removed.
        tap(first, 1, R.id.tv_xiadan);
        assertEquals("支付800积分参与竞拍?", confirm());
        assertEquals("该竞品已售出", toast());
        assertEquals("3900", server.points(PHONE));
        assertEquals(Arrays.asList("编号： 1002 积分： 500 竞拍中 竞拍"), rows(list(first)));
    }

    @Test
    public void hallWithoutRoundsShowsItsEmptyViewUntilATapReloads() {
        // With no rounds the hall shows ll_null and hides the pager; tapping ll_null asks again,
        // and once rounds exist the pager returns.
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
    public void hallStopsRefreshingOnAFailureAndItsCountdownsWithTheScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        click(main.get(), R.id.rb_jingpai);
        JingpaiFragment hall = frag(main.get().getSupportFragmentManager(), JingpaiFragment.class, null);
        PaiPingFragmeng first = frag(hall.getChildFragmentManager(), PaiPingFragmeng.class, "1");
        fail("/auction/market/list", true);
        assertFalse(refreshing(first));
        assertEquals("请求服务器超时", toast());

        // A countdown view from the later round is kept past destroy; three idle seconds must
        // leave its text as it was, so row timers must stop with the screen.
        TextView left = row(list(frag(hall.getChildFragmentManager(), PaiPingFragmeng.class, "2")), 0).findViewById(R.id.tv_daojishi);
        main.destroy();
        String shown = left.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, left.getText().toString());
    }

    @Test
    public void reusedRowsShowTheItemTheyNowHold() {
        Activity host = open(Activity.class, null);
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(rv);
        HuiSuoJingpaiAdapter club = new HuiSuoJingpaiAdapter();
        List<Integer> taps = new ArrayList<>();
        club.setOnItemChildClickListener((a, v, i) -> taps.add(i));
        rv.setAdapter(club);
        for (String status : new String[]{"1", "2"}) {
            // Binding status "1" then "2" into the same row reuses its holder; a tap on tv_toufang
            // must then report nothing, so the row must follow the item it now holds.
            club.setNewData(new ArrayList<>(Arrays.asList(new Gson().fromJson("{status:" + status + "}", GoodsnoSaleListBean.DataBean.class))));
            row(rv, 0);
        }
        click(row(rv, 0), R.id.tv_toufang);
        assertEquals(Arrays.asList(), taps);

        MarketListBean.DataBean ended = new MarketListBean.DataBean();
        for (BaseQuickAdapter<MarketListBean.DataBean, ?> a : Arrays.<BaseQuickAdapter<MarketListBean.DataBean, ?>>asList(new PaipingAdapter(), new JingPaiAdapter())) {
            // One bean serves both adapters, so its times are reset for each: started a minute ago
            // and ending in a minute shows rl_kaishi, and an end one second past hides it on the
            // next bind.
            ended.setLongstartTime(System.currentTimeMillis() - 60000);
            ended.setLongendTime(System.currentTimeMillis() + 60000);
            rv.setAdapter(a);
            a.setNewData(new ArrayList<>(Arrays.asList(ended)));
            assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.rl_kaishi).getVisibility());
            ended.setLongendTime(System.currentTimeMillis() - 1000);
            a.notifyDataSetChanged();
            assertEquals(View.GONE, row(rv, 0).findViewById(R.id.rl_kaishi).getVisibility());
        }
    }

    @Test
    public void clubGoodsHangOutThenShowAsListed() {
        login();
        MainActivity main = personal();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_jingpin).getVisibility());
        click(main, R.id.rl_weitoufang);
        JingPinActivity club = next(main, JingPinActivity.class);
        assertEquals(0, ((ViewPager) club.findViewById(R.id.vp_home_page)).getCurrentItem());
        Fragment todo = frag(club.getSupportFragmentManager(), HuiSuoJingpaiFragment.class, null);
        assertEquals(Arrays.asList("会所藏茶 三号 编号： 78 起拍积分： 1200 投放", "会所藏茶 二号 编号： 77 起拍积分： 1000 投放"),
                rows(list(todo)));
        tap(todo, 0, R.id.tv_toufang);
        // Putting out item 78 shows an info dialog naming it, and the item leaves the to-do list.
        assertEquals("编号:78投放成功", confirm());
        assertEquals(Arrays.asList("会所藏茶 二号 编号： 77 起拍积分： 1000 投放"), rows(list(todo)));

        click(main, R.id.rl_yitoufang);
        JingPinActivity listed = next(main, JingPinActivity.class);
        // rl_yitoufang opens the same screen on page 1 with rb_yitoufang checked, where 78 is now
        // listed.
        assertEquals(1, ((ViewPager) listed.findViewById(R.id.vp_home_page)).getCurrentItem());
        assertTrue(((RadioButton) listed.findViewById(R.id.rb_yitoufang)).isChecked());
        assertEquals(Arrays.asList("会所藏茶 一号 编号： 79 起拍积分： 600 已投放", "会所藏茶 三号 编号： 78 起拍积分： 1200 已投放"),
                rows(list(frag(listed.getSupportFragmentManager(), YitoufangFragment.class, null))));
    }

    @Test
    public void clubGoodsListsStopTheSpinnerOnAFailedRefreshAndDropRowsOnARefusedOrEmptyOne() {
        login();
        MainActivity main = personal();
        click(main, R.id.rl_weitoufang);
        JingPinActivity club = next(main, JingPinActivity.class);
        Fragment todo = frag(club.getSupportFragmentManager(), HuiSuoJingpaiFragment.class, null);
        Fragment listed = frag(club.getSupportFragmentManager(), YitoufangFragment.class, null);
        // A failure ends both spinners; a refused reply shows "服务繁忙" and empties both lists.
        fail("/auction/goods/", true);
        assertFalse(refreshing(todo));
        assertFalse(refreshing(listed));
        fail("/auction/goods/", false);
        refreshing(todo);
        assertEquals("服务繁忙", toast());
        assertEquals(0, list(todo).getAdapter().getItemCount());
        refreshing(listed);
        assertEquals(0, list(listed).getAdapter().getItemCount());

        // The to-do list loads its two items again; putting out row 0 twice takes 78, then 77
        // which moved up, leaving it empty.
        route(server.port());
        refreshing(todo);
        tap(todo, 0, R.id.tv_toufang);
        confirm();
        tap(todo, 0, R.id.tv_toufang);
        confirm();
        assertEquals(0, list(todo).getAdapter().getItemCount());
    }
}
