package com.pelrevel.gaomaerxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelrevel.gaomaerxi.activity.MainActivity;
import com.pelrevel.gaomaerxi.activity.MyOrderActivity;
import com.pelrevel.gaomaerxi.activity.OrderDetailsActivity;
import com.pelrevel.gaomaerxi.activity.WeiZhiFuActivity;
import com.pelrevel.gaomaerxi.activity.WuliuActivity;
import com.pelrevel.gaomaerxi.fragment.OrderAllFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Helpers of the order and personal tests: waits for texts and toasts. */
abstract class MineBase extends StubTest {
    /** Waits until the texts under the view contain the part, and returns them. */
    static String sees(View v, String part) {
        // The texts are joined with " | ", so a part that spans several views must use the same
        // separator to match.
        try {
            waitFor(() -> String.join(" | ", texts(v)).contains(part));
        } catch (AssertionError e) {
            throw new AssertionError(String.join(" | ", texts(v)) + " lacks " + part);
        }
        // Collects the texts again after the wait rather than reusing a value from inside the
        // condition.
        return String.join(" | ", texts(v));
    }

    /**
     * Uses the decor view, so any visible text in the activity's own window counts, but not the
     * texts of a dialog, which has its own window.
     */
    static String sees(android.app.Activity a, String part) {
        return sees(a.getWindow().getDecorView(), part);
    }

    /**
     * Only the latest toast is compared, so a toast replaced by another within the same looper
     * idle is never seen and the wait times out.
     */
    static void toasted(String text) {
        waitFor(() -> text.equals(toast()));
    }
}

public class OrderTest extends MineBase {
    /**
     * The page's fragment is looked up by the tag "android:switcher:", the pager id and the
     * position. If no fragment holds that tag yet, findFragmentByTag returns null and getView
     * throws.
     */
    static RecyclerView list(MyOrderActivity a, int tab) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_home_page + ":" + tab)
                .getView().findViewById(R.id.recyclerview);
    }

    /**
     * Creates one order as the seed user from a separate client and returns its producePayNo. call
     * asserts code 200, so a failed create ends the test here.
     */
    String order() throws Exception {
        return call(PHONE, "POST", "/cMall/goods/createOrder", "goodsId", "2", "buyNum", "1", "addressId", "501")
                .getAsJsonObject("data").get("producePayNo").getAsString();
    }

    @Test
    public void myOrdersPageCountDownPayDetailsLogisticsAndReceipt() throws Exception {
        login();
        String payNo = null;
        // Eleven orders are one more than a first page holds (10 rows, asserted below). payNo
        // keeps the last one created, which the test expects to appear at row 0.
        for (int i = 0; i < 11; i++) payNo = order();
        MainActivity main = personal();
        click(main, R.id.rl_daifukuan);
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        // Opening through rl_daifukuan must select pager position 1.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.vp_home_page)).getCurrentItem());

        View unpaid = row(list(orders, 1), 0);
        // The countdown pattern accepts any minute from 20 to 29, so the seconds spent since the
        // order was created do not break the match.
        assertTrue(texts(unpaid).toString(), String.join("|", texts(unpaid)).matches("古树白茶\\|¥ 128.00\\|x1\\|支付时限：\\|00:2\\d:\\d\\d\\|去付款"));
        click(unpaid, R.id.tv_fukuan);
        sees(next(orders, WeiZhiFuActivity.class), "古树白茶 | ¥ 128.00 | x1 | 订单编号 | " + payNo);

        // A click on the row itself, not its button, opens the details screen.
        unpaid.performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        assertTrue(screen(details), screen(details).matches("00:2\\d:\\d\\d \\| 待付款，请在倒计时结束前完成支付 \\| 去付款 \\| 古树白茶 .*"));
        click(details, R.id.tv_fukuan);
        assertEquals(payNo, next(details, WeiZhiFuActivity.class).getIntent().getStringExtra("payNo"));

        click(orders, R.id.rb_all);
        RecyclerView all = list(orders, 0);
        // Only the first page is loaded at this point.
        assertEquals(10, all.getAdapter().getItemCount());
        row(all, 9);
        waitFor(() -> all.getAdapter().getItemCount() == 12);

        View sent = row(list(orders, 3), 0);
        assertEquals("[普洱熟茶饼 357g, ¥ 199.00, x1, 已发货, 确认收货, 查看物流]", texts(sent).toString());
        click(sent, R.id.tv_wuliu);
        sees(next(orders, WuliuActivity.class), "快递单号:SF1234567890 | 快件运输中，发往云南省普洱市思茅区 茶城路88号 | 2024-05-03 09:00:00 | 【顺丰速运】已揽收，运单号SF1234567890 | 2024-05-02 09:00:00");
        click(sent, R.id.tv_shouhuo);
        toasted("收货成功");
        assertEquals("3", find("orders", "id", "9001").get("sendStatus").getAsString());
        sees(row(list(orders, 3), 0), "x1 | 已完成");
    }

    @Test
    public void eachStatusTabListsItsOrders() throws Exception {
        login();
        // The order is paid from the balance and 9001 is taken over directly, so tab 2 holds
        // exactly this one order and tab 1 is left empty.
        call(PHONE, "POST", "/cMall/goods/balance/payment", "payNo", order(), "password", "112233");
        call(PHONE, "POST", "/cHome/mall/order/takeOver", "id", "9001");
        MainActivity main = personal();
        click(main, R.id.rl_daifahuo);
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.vp_home_page)).getCurrentItem());
        View paid = row(list(orders, 2), 0);
        assertEquals(1, list(orders, 2).getAdapter().getItemCount());
        assertEquals("[古树白茶, ¥ 128.00, x1, 待发货, 提醒发货]", texts(paid).toString());
        click(paid, R.id.tv_tixing);
        // The reminder appears as a dialog, so it is read from the latest dialog's window, not
        // from the activity.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已提醒商家，正在加急为您发货"));
        paid.performClick();
        assertTrue(screen(next(orders, OrderDetailsActivity.class)).matches("待发货 \\| 古树白茶 .* 支付方式 \\| 余额 \\| 支付时间 .*"));

        // With no unpaid orders, page 1 must show its empty background and hide its swipe layout.
        View page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_home_page + ":1").getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_beijing).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.swipelayout).getVisibility());

        row(list(orders, 3), 0).performClick();
        // The receipt time is set when takeOver runs, so only its leading "20" is pinned.
        assertTrue(screen(next(orders, OrderDetailsActivity.class)).matches("已签收 \\| 普洱熟茶饼 .* 发货时间 \\| 2024-05-02 09:00:00 \\| 收货时间 \\| 20.*"));
    }

    @Test
    public void ordersKeepTheirRowsWhenARefreshOrTheNextPageFails() throws Exception {
        login();
        for (int i = 0; i < 11; i++) order();
        // Opened directly with item 1, so the pager starts on tab 1 without going through the
        // personal page.
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent().putExtra("item", 1));
        RecyclerView rv = list(orders, 1);
        // Waits until the first page of rows has arrived before the failures are switched on.
        row(rv, 0);
        OrderAllFragment page = (OrderAllFragment) orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_home_page + ":1");
        // From here every call under "/cHome/mall/order" gets a code 500 reply. The refresh must
        // toast the message and keep the old rows clickable.
        fail("/cHome/mall/order", false);
        page.onRefresh();
        settle();
        toasted("服务繁忙");
        row(rv, 0).performClick();
        next(orders, OrderDetailsActivity.class);

        // Now the same calls time out. refreshing asserts that the spinner stops after the failed
        // refresh.
        fail("/cHome/mall/order", true);
        assertFalse(refreshing(page));
        // Binding row 9 asks for page 2, which times out, so the list still holds 10 rows.
        row(rv, 9);
        settle();
        // Restores normal routing. notifyItemChanged rebinds row 9, which asks for page 2 again,
        // so the 11th row arrives.
        route(server.port());
        rv.getAdapter().notifyItemChanged(9);
        row(rv, 9);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
    }

    @Test
    public void countdownsStopWithTheirScreens() throws Exception {
        login();
        String payNo = order();
        // Built as controllers rather than with open, so each screen can be driven through pause,
        // stop and destroy.
        ActivityController<MyOrderActivity> list = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("item", 1)).setup();
        settle();
        View unpaid = row(list(list.get(), 1), 0);
        unpaid.performClick();
        // The details screen is built from the intent the row click started.
        ActivityController<OrderDetailsActivity> details = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup();
        ActivityController<WeiZhiFuActivity> pay = Robolectric.buildActivity(WeiZhiFuActivity.class, new Intent().putExtra("payNo", payNo)).setup();
        settle();
        // Each countdown view is captured before its screen is destroyed, because the views are
        // read again afterwards.
        TextView[] times = {unpaid.findViewById(R.id.tv_time), details.get().findViewById(R.id.tv_daojishi), pay.get().findViewById(R.id.tv_time)};
        String shown = times[0].getText() + " " + times[1].getText() + " " + times[2].getText();
        list.pause().stop().destroy();
        details.pause().stop().destroy();
        pay.pause().stop().destroy();
        // Moves the main looper's clock on by two seconds. A countdown still posting work there
        // would rewrite its text, and the texts would differ from shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, times[0].getText() + " " + times[1].getText() + " " + times[2].getText());
    }
}
