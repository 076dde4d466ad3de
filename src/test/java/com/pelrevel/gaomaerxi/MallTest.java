/*
 * Drives the shop flows against the test server: home banners, notices and the paged goods grid,
 * goods details and the cart, buy-now orders with address picking, wallet and cashier payment,
 * unpaid-order payment, and address management. The static helpers chain screens the way a user
 * does: a click starts the next screen, next() returns it, and dialogs are read back as
 * ShadowDialog's latest dialog. Assertions check both what the screens show and the server's
 * stored state, such as balances, points, cart, orders and pay records, so each test logs in
 * before touching account data.
 */
package com.pelrevel.gaomaerxi;

import static com.pelrevel.gaomaerxi.AuctionTest.frag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelrevel.gaomaerxi.activity.AddressDTOActivity;
import com.pelrevel.gaomaerxi.activity.DetailsActivity;
import com.pelrevel.gaomaerxi.activity.DizhiActivity;
import com.pelrevel.gaomaerxi.activity.GonggaoActivity;
import com.pelrevel.gaomaerxi.activity.LoginActivity;
import com.pelrevel.gaomaerxi.activity.MainActivity;
import com.pelrevel.gaomaerxi.activity.OrderActivity;
import com.pelrevel.gaomaerxi.activity.ShangchengActivity;
import com.pelrevel.gaomaerxi.activity.WeiZhiFuActivity;
import com.pelrevel.gaomaerxi.activity.ZFMiMaActivity;
import com.pelrevel.gaomaerxi.fragment.HomeFragment;
import com.pelrevel.gaomaerxi.activity.ZhifuOkActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MallTest extends StubTest {

    /**
     * Opens details with the extras a list row would pass, taps buy and returns the order screen
     * that tap started.
     */
    static OrderActivity buyNow(String goodsId, String name, String price) {
        DetailsActivity details = open(DetailsActivity.class, new Intent().putExtra("goodsId", goodsId).putExtra("clubId", "1")
                .putExtra("goodsName", name).putExtra("homeImageUrl", "").putExtra("goodsPrice", price));
        click(details, R.id.tv_goumai);
        return next(details, OrderActivity.class);
    }

    /**
     * Taps a payment row by its id, confirms, and returns whatever dialog is newest afterwards,
     * for a cashier payment the dialog that reports its outcome.
     */
    static Dialog pay(Dialog zhifu, int way) {
        zhifu.findViewById(way).performClick();
        click(zhifu, R.id.tv_queding);
        return ShadowDialog.getLatestDialog();
    }

    /** Pays in the pay dialog from the wallet with the trade password. */
    static void payWithWallet(Activity from, Dialog zhifu) {
        pay(zhifu, R.id.rl_qianbao);
        // Wallet payment opens the trade-password screen; 112233 is the password that succeeds,
        // while 111111 is refused in buyNowPaysWithWalletAndTradePassword.
        ZFMiMaActivity mima = next(from, ZFMiMaActivity.class);
        type(mima, R.id.mPswEditText, "112233");
        click(mima, R.id.tv_tixian);
        next(mima, ZhifuOkActivity.class);
    }

    @Test
    public void homeShowsBannersNoticesGoodsPagesAndAuctionDeal() {
        login();
        MainActivity main = open(MainActivity.class, null);
        assertEquals(2, ((Banner) main.findViewById(R.id.banner)).getAdapter().getRealCount());

        ViewFlipper flipper = main.findViewById(R.id.viewFlipper);
        assertEquals(View.VISIBLE, flipper.getVisibility());
        // With notices present the flipper is shown and the single-notice row is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rl_gonggao).getVisibility());
        assertEquals(2, flipper.getChildCount());
        assertTrue(screen(main), screen(main).contains("竞拍大厅开放公告 | 2024-05-01"));
        flipper.showNext();
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(screen(main), screen(main).contains("端午发货通知 | 2024-06-05"));
        flipper.getCurrentView().performClick();
        GonggaoActivity notice = next(main, GonggaoActivity.class);
        assertEquals("节日期间订单顺延发货。", ((TextView) notice.findViewById(R.id.tv_text)).getText().toString().trim());

        RecyclerView grid = main.findViewById(R.id.sc_recyclerview);
        // One header item plus a first page of 10 goods; scrolling to the end loads the next page,
        // which adds one item for 1 + 11.
        assertEquals(1 + 10, grid.getAdapter().getItemCount());
        grid.smoothScrollToPosition(10);
        waitFor(() -> grid.getAdapter().getItemCount() == 1 + 11);
        assertTrue(texts(row(grid, 11)).contains("茉莉花茶"));

        RecyclerView auction = main.findViewById(R.id.jp_recyclerview);
        View first = row(auction, 0);
        assertTrue(texts(first).toString(), texts(first).contains("班章生茶 2018"));
        first.findViewById(R.id.tv_xiadan).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(screen(confirm).contains("是否下单编号:1001的商品？"));
        click(confirm, R.id.tv_right);
        assertTrue(screen(ShadowDialog.getLatestDialog()).contains("竞拍成功"));
        // The deal is settled on the server: the account's points are deducted and the auction
        // lot's status turns to 0.
        assertEquals("4700", server.points(PHONE));
        assertEquals("0", find("auction", "auctionGoodsId", "1001").get("status").getAsString());
    }

    @Test
    public void mallListDetailsAddToCartSoldOutAndLogin() {
        login();
        MainActivity main = open(MainActivity.class, null);
        shadowOf(main).getNextStartedActivity(); // the permission request
        main.findViewById(R.id.tv_gengduo).performClick();
        ShangchengActivity list = next(main, ShangchengActivity.class);
        RecyclerView rv = list.findViewById(R.id.sc_recyclerview);
        assertEquals(11, rv.getAdapter().getItemCount());
        row(rv, 1).performClick();
        DetailsActivity details = next(list, DetailsActivity.class);
        // Opening details from the list finishes the list screen.
        assertTrue(list.isFinishing());
        String shown = screen(details);
        assertTrue(shown, shown.contains("古树白茶") && shown.contains("128.00") && shown.contains("景谷大白，日光萎凋。"));
        // The origin row is visible while the standard-number row and the cart badge stay hidden
        // until something is added.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_origin).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_standardNo).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.tv_num).getVisibility());
        click(details, R.id.tv_gouwuche);
        assertEquals("加入购物车成功", toast());
        assertEquals("1", ((TextView) details.findViewById(R.id.tv_num)).getText().toString());
        // The server cart holds exactly one line after the tap.
        assertEquals(1, server.state().getAsJsonArray("cart").size());

        list = open(ShangchengActivity.class, null);
        row(list.findViewById(R.id.sc_recyclerview), 2).performClick();
        details = next(list, DetailsActivity.class);
        // For this sold-out item the sold-out mark is shown, basic info is hidden, and buy only
        // toasts without starting any screen.
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_yishouqing).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_jibenxingxi).getVisibility());
        click(details, R.id.tv_goumai);
        assertEquals("商品库存不足！", toast());
        assertEquals(null, shadowOf(details).getNextStartedActivity());

        // Clearing the stored login preferences logs the user out, so the cart tap leads to login
        // and the server cart keeps its single line.
        context().getSharedPreferences("login_properties", Context.MODE_PRIVATE).edit().clear().commit();
        details = open(DetailsActivity.class, new Intent().putExtra("goodsId", "1").putExtra("clubId", "1"));
        click(details, R.id.tv_gouwuche);
        next(details, LoginActivity.class);
        assertEquals(1, server.state().getAsJsonArray("cart").size());
    }

    @Test
    public void buyNowPaysWithWalletAndTradePassword() throws Exception {
        login();
        // Adds a second, non-default address, so the order screen starts on the default one and
        // the picker has another to choose.
        call(PHONE, "POST", "/address/add", "contactName", "李四", "contactPhone", "13900001111", "address", "科技路1号", "isDefault", "0",
                "locProvince", "440000", "locCity", "440300", "locCounty", "440305");
        OrderActivity order = buyNow("1", "普洱熟茶饼 357g", "199.00");
        assertTrue(screen(order), screen(order).contains("王小明 | 13800138000 | 云南省普洱市思茅区 茶城路88号"));
        click(order, R.id.ll_dizhi);
        // Peeks so the request stays queued for next(), and keeps the intent to feed the picker's
        // result back by hand with receiveResult.
        Intent pick = shadowOf(order).peekNextStartedActivityForResult().intent;
        DizhiActivity dizhi = next(order, DizhiActivity.class);
        row(dizhi.findViewById(R.id.recyclerview), 0).performClick();
        assertTrue(dizhi.isFinishing());
        shadowOf(order).receiveResult(pick, shadowOf(dizhi).getResultCode(), shadowOf(dizhi).getResultIntent());
        assertTrue(screen(order), screen(order).contains("李四 | 13900001111 | 广东省深圳市南山区 科技路1号"));
        click(order, R.id.tv_subtract);
        // At quantity 1 subtract is refused with a toast; add then makes 2, so the total is 2 ×
        // 199.00 = 398.00.
        assertEquals("购买数量必须大于1", toast());
        click(order, R.id.tv_add);
        assertEquals("398.00", ((TextView) order.findViewById(R.id.tv_heji)).getText().toString());
        click(order, R.id.tv_tijiao);

        Dialog zhifu = ShadowDialog.getLatestDialog();
        // The pay dialog shows the total as ¥398.0 next to the wallet balance of 1000.00.
        assertTrue(screen(zhifu), screen(zhifu).contains("¥398.0") && screen(zhifu).contains("钱包（剩余¥1000.00）"));
        pay(zhifu, R.id.rl_qianbao);
        ZFMiMaActivity mima = next(order, ZFMiMaActivity.class);
        type(mima, R.id.mPswEditText, "111111");
        click(mima, R.id.tv_tixian);
        assertEquals("交易密码错误", toast());
        type(mima, R.id.mPswEditText, "112233");
        click(mima, R.id.tv_tixian);
        next(mima, ZhifuOkActivity.class);
        // 1000.00 − 398.00 = 602.00 left in the wallet.
        assertEquals("602.00", server.balance(PHONE));
        // paymentStatus 2 marks the paid order line, which must carry the picked receiver and
        // quantity 2.
        JsonObject line = find("orders", "goodsId", "1", "paymentStatus", "2");
        assertEquals("李四", line.get("receiverName").getAsString());
        assertEquals("2", line.get("buyNum").getAsString());
    }

    @Test
    public void buyNowThirdPartyStaysUnpaidAndUnpaidScreenPaysIt() {
        login();
        OrderActivity order = buyNow("4", "紫砂茶具套装", "399.00");
        click(order, R.id.tv_tijiao);
        Dialog zhifu = ShadowDialog.getLatestDialog();
        click(zhifu, R.id.rl_weixin);
        // The first third-party row only toasts and leaves the pay dialog open for the second one.
        assertEquals("没有安装微信", toast());
        Dialog said = pay(zhifu, R.id.rl_zhifubao);
        assertTrue(screen(said), screen(said).contains("收银台不可用，订单未支付"));
        // The cashier leaves the order unpaid, so the pay record stays at status 1 and its payNo
        // is kept for the checks below.
        String payNo = find("pays", "kind", "goods", "status", "1").get("payNo").getAsString();
        click(said, R.id.tv_button);
        WeiZhiFuActivity unpaid = next(order, WeiZhiFuActivity.class);
        String shown = screen(unpaid);
        // The unpaid screen must show a countdown between 00:29:00 and 00:30:00, then the
        // receiver, the goods name and this payNo, in that order.
        assertTrue(shown, shown.matches(".*00:(29:[0-5]\\d|30:00) .*王小明 .*紫砂茶具套装 .*" + payNo + ".*"));
        click(unpaid, R.id.tv_quzhifu);
        payWithWallet(unpaid, ShadowDialog.getLatestDialog());
        // Paying the 399.00 order from the wallet leaves 1000.00 − 399.00 = 601.00 and sets the
        // pay record to status 2.
        assertEquals("601.00", server.balance(PHONE));
        assertEquals("2", find("pays", "payNo", payNo).get("status").getAsString());

        order = buyNow("2", "古树白茶", "128.00");
        click(order, R.id.tv_tijiao);
        // Closing the pay dialog with its close icon also leads to the unpaid screen, with the
        // record still at status 1.
        click(ShadowDialog.getLatestDialog(), R.id.iv_finsh);
        assertTrue(screen(next(order, WeiZhiFuActivity.class)).contains("古树白茶"));
        assertEquals("1", find("pays", "kind", "goods", "total", "128.00").get("status").getAsString());
    }

    @Test
    @Config(qualifiers = "de")
    public void payTotalsWhereTheDecimalSeparatorIsAComma() {
        login();
        OrderActivity order = buyNow("2", "古树白茶", "128.00");
        click(order, R.id.tv_add);
        click(order, R.id.tv_tijiao);
        assertTrue(screen(ShadowDialog.getLatestDialog()).contains("¥256.0"));
        click(ShadowDialog.getLatestDialog(), R.id.iv_finsh);
        WeiZhiFuActivity unpaid = next(order, WeiZhiFuActivity.class);
        click(unpaid, R.id.tv_quzhifu);
        assertTrue(screen(ShadowDialog.getLatestDialog()).contains("¥256.0"));
    }

    /**
     * Pays with the cashier, which answers unpaid, then returns to the screen twice: the status is asked once.
     * Pays again and closes the screen as soon as it is back: nothing is asked for the closed screen.
     */
    static void cashierReturns(ActivityController<?> screen, int pay) {
        // Lets the screen's own start-up requests finish before the rounds begin.
        settle();
        for (int i = 0; i < 3; i++) {
            // Rounds 0 and 2 pay; round 1 only returns again, so after one payment the screen is
            // resumed twice.
            if (i != 1) {
                click(screen.get(), pay);
                pay(ShadowDialog.getLatestDialog(), R.id.rl_zhifubao);
            }
            screen.pause().resume();
            // The last round destroys the screen right after resuming, before the three-second
            // idle lets any later status lookup run.
            if (i == 2) screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            settle();
        }
        // Exactly one unpaid-result dialog may have appeared over all three rounds.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> texts(d.getWindow().getDecorView()).contains("订单未支付")).count());
    }

    @Test
    public void aCashierPaymentIsLookedUpOnceOnReturn() {
        login();
        DetailsActivity details = open(DetailsActivity.class, new Intent().putExtra("goodsId", "4").putExtra("clubId", "1")
                .putExtra("goodsName", "紫砂茶具套装").putExtra("homeImageUrl", "").putExtra("goodsPrice", "399.00"));
        click(details, R.id.tv_goumai);
        // Built through a controller from the intent that details started, so its lifecycle can be
        // driven step by step.
        cashierReturns(Robolectric.buildActivity(OrderActivity.class, shadowOf(details).getNextStartedActivity()).setup(), R.id.tv_tijiao);
        String payNo = find("pays", "kind", "goods", "status", "1").get("payNo").getAsString();
        // Clears the shown dialogs so the second count starts from zero.
        ShadowDialog.reset();
        // The unpaid screen is opened directly with the payNo of the order left unpaid above.
        cashierReturns(Robolectric.buildActivity(WeiZhiFuActivity.class, new Intent().putExtra("payNo", payNo)).setup(), R.id.tv_quzhifu);
    }

    @Test
    public void addressesAddWithRegionPickerListAndDelete() {
        login();
        ActivityController<DizhiActivity> list = Robolectric.buildActivity(DizhiActivity.class).setup();
        settle();
        DizhiActivity dizhi = list.get();
        assertTrue(screen(dizhi).contains("王小明 | 13800138000 | 默认"));
        RecyclerView rv = dizhi.findViewById(R.id.recyclerview);
        ((ViewGroup) rv.getParent()).getChildAt(1).performClick();
        AddressDTOActivity add = next(dizhi, AddressDTOActivity.class);
        click(add, R.id.bt_save);
        // Save checks the fields in order, toasting the first missing one: name, phone, region,
        // then detail address.
        assertEquals("收货人姓名", toast());
        type(add, R.id.et_name, "张三");
        click(add, R.id.bt_save);
        assertEquals("收货人手机号码", toast());
        type(add, R.id.et_phone, "13700002222");
        click(add, R.id.bt_save);
        assertEquals("请选择收货人所在区域", toast());
        click(add, R.id.et_adminareas);
        Dialog region = ShadowDialog.getLatestDialog();
        ListView areas = region.findViewById(R.id.listView);
        // pick taps the named entry and returns the entries listed when it was tapped: first the
        // provinces, then the chosen province's cities.
        assertEquals("北京市 广东省 ", pick(areas, "广东省"));
        assertEquals("广州市 深圳市 ", pick(areas, "深圳市"));
        pick(areas, "福田区");
        // Picking a district closes the dialog and writes the joined region into the field.
        assertTrue(!region.isShowing());
        assertEquals("广东省深圳市福田区", ((TextView) add.findViewById(R.id.et_adminareas)).getText().toString());
        click(add, R.id.bt_save);
        assertEquals("收货人详细地址", toast());
        type(add, R.id.et_addresses, "深南大道2号");
        click(add, R.id.bt_save);
        assertEquals("设置成功", toast());
        assertTrue(add.isFinishing());
        JsonObject added = find("addresses", "contactName", "张三");
        assertEquals("广东省深圳市福田区 深南大道2号", added.get("address").getAsString());
        // The new address is stored as the default.
        assertEquals("1", added.get("isDefault").getAsString());

        // Pausing and resuming reloads the list from the server.
        list.pause().resume();
        settle();
        assertEquals(2, rv.getAdapter().getItemCount());
        // The iv_xiugai icon on a row asks to delete that address, and row 0 here is the one just
        // added.
        row(rv, 0).findViewById(R.id.iv_xiugai).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(screen(confirm).contains("是否删除地址？"));
        click(confirm, R.id.tv_right);
        assertEquals(null, find("addresses", "contactName", "张三"));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void homeGoodsPagesFailEmptyOrBusyAndNoticesChange() {
        login();
        // The notice list in responses is cut to one entry before the screen is built.
        edit("/config/notice/info", o -> o.getAsJsonArray("data").remove(1));
        home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity main = home.get();
        View flipper = main.findViewById(R.id.viewFlipper), notice = main.findViewById(R.id.rl_gonggao);
        // With a single notice the single-notice row is visible.
        assertEquals(View.VISIBLE, notice.getVisibility());
        RecyclerView grid = main.findViewById(R.id.sc_recyclerview);

        // The goods list now times out; the refresh indicator must not be left spinning.
        fail("/cMall/goods/list", true);
        assertFalse(refreshing(frag(main.getSupportFragmentManager(), HomeFragment.class, null)));
        ShadowToast.reset();
        grid.smoothScrollToPosition(10);
        // Scrolling to the end asks for the next page, which fails with the timeout toast.
        waitFor(() -> "请求服务器超时".equals(toast()));
        // Routes requests back to the real server, then scrolls away and back so the next page is
        // asked for again and loads item 11.
        route(server.port());
        grid.smoothScrollToPosition(0);
        settle();
        grid.smoothScrollToPosition(10);
        waitFor(() -> grid.getAdapter().getItemCount() == 1 + 11);
        assertTrue(texts(row(grid, 11)).contains("茉莉花茶"));

        boolean[] emptied = {false};
        // Any response with fewer than 10 goods is replaced by an empty list, and the flag records
        // that an empty page was served.
        edit("/cMall/goods/list", o -> {
            if (o.getAsJsonArray("data").size() < 10) o.add("data", new JsonArray());
            emptied[0] |= o.getAsJsonArray("data").size() == 0;
        });
        home.pause().resume();
        settle();
        assertEquals(View.VISIBLE, flipper.getVisibility());
        assertEquals(View.GONE, notice.getVisibility());
        grid.smoothScrollToPosition(0);
        settle();
        grid.smoothScrollToPosition(10);
        waitFor(() -> emptied[0]);
        settle();
        // The empty page adds nothing, so the grid keeps its header and 10 goods.
        assertEquals(1 + 10, grid.getAdapter().getItemCount());

        // The goods list now fails with a busy response; the reload only toasts, and the rows
        // already shown stay clickable.
        fail("/cMall/goods/list", false);
        home.pause().resume();
        settle();
        assertEquals("服务繁忙", toast());
        row(grid, 1).performClick();
        assertEquals("1", next(main, DetailsActivity.class).getIntent().getStringExtra("goodsId"));
    }

    @Test
    public void detailsNotLoadedBuyAndCartStay() {
        login();
        // With details failing to load, buy and cart both toast low stock and start no screen.
        fail("/cMall/goods/details", true);
        DetailsActivity details = open(DetailsActivity.class, new Intent().putExtra("goodsId", "1").putExtra("clubId", "1"));
        click(details, R.id.tv_goumai);
        click(details, R.id.tv_gouwuche);
        assertEquals("商品库存不足！", toast());
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }
}
