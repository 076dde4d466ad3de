/*
 * Tests of the cart tab and of orders built from it. cart fills the cart through the server API,
 * then starts MainActivity through a kept controller and opens the cart tab; list is its
 * RecyclerView. Tests change quantities and selections, submit orders, pay by wallet or a
 * third-party way through MallTest's helpers, and check totals on screen against the stub server's
 * balance, cart rows and payment records.
 */
package com.pelrevel.gaomaerxi;

import static com.pelrevel.gaomaerxi.MallTest.pay;
import static com.pelrevel.gaomaerxi.MallTest.payWithWallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.pelrevel.gaomaerxi.activity.GoWuWeiZhiFuActivity;
import com.pelrevel.gaomaerxi.activity.GouWuOrderActivity;
import com.pelrevel.gaomaerxi.activity.MainActivity;
import com.pelrevel.gaomaerxi.activity.OrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class CartTest extends StubTest {
    /**
     * Kept so a test can pause and resume MainActivity, which the tests rely on to show the cart
     * again after server-side changes.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;
    RecyclerView list;

    void cart(String... goodsIds) throws Exception {
        login();
        // The same goodsId added twice raises one row's quantity, so cart("4","2","1","1") gives
        // three rows with goods 1 at 2.
        for (String id : goodsIds) call(PHONE, "POST", "/cMall/goods/addCard", "goodsId", id, "num", "1");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        settle();
        click(main, R.id.rb_gouwuche);
        list = main.findViewById(R.id.recyclerview);
    }

    void tap(int row, int id) {
        row(list, row).findViewById(id).performClick();
    }

    String total() {
        // Price and item count from the bar holding the select-all box, joined as, for example,
        // "597.00 共3件".
        View bar = (View) main.findViewById(R.id.cb_checkbox).getParent();
        return ((TextView) bar.findViewById(R.id.tv_jiage)).getText() + " " + ((TextView) bar.findViewById(R.id.tv_jian)).getText();
    }

    /**
     * The quantity the server stores, proving each tap reached it.
     */
    int num(String goodsId) {
        return find("cart", "goodsId", goodsId).get("buyNum").getAsInt();
    }

    @Test
    public void cartChangesQuantitiesSelectsAndPaysWithWallet() throws Exception {
        cart("4", "2", "1", "1");
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(screen(main).contains("普洱熟茶饼 357g | ¥ 199.00 | - | 2 | + | 古树白茶"));
        View first = row(list, 0), second = row(list, 1);
        // Rows are goods 1, 2, 4; one plus on each of the first two gives goods 1 quantity 3 and
        // goods 2 quantity 2.
        first.findViewById(R.id.tv_add).performClick();
        second.findViewById(R.id.tv_add).performClick();
        settle();
        assertEquals(3, num("1"));
        assertEquals(2, num("2"));
        assertTrue(screen(main), screen(main).contains("普洱熟茶饼 357g | ¥ 199.00 | - | 3 | + | 古树白茶 | ¥ 128.00 | - | 2 |"));
        // Minus at quantity 1 asks to delete the goods; confirming removes it from the server and
        // the list.
        tap(2, R.id.tv_subtract);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(screen(confirm).contains("是否删除紫砂茶具套装商品"));
        click(confirm, R.id.tv_right);
        assertEquals(null, find("cart", "goodsId", "4"));
        assertEquals(2, list.getAdapter().getItemCount());

        click(main, R.id.tv_jiesuan);
        assertEquals("请选择商品", toast());
        tap(0, R.id.iv_checkbox);
        // Totals sum price times quantity over selected rows: row 0 alone is 3 × 199.00 = 597.00
        // for 3 items; select-all adds 2 × 128.00 for 853.00 and 5 items.
        assertEquals("597.00 共3件", total());
        View all = main.findViewById(R.id.cb_checkbox);
        all.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        all.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
        assertEquals("853.00 共5件", total());
        tap(1, R.id.iv_checkbox);
        assertEquals("597.00 共3件", total());

        click(main, R.id.tv_jiesuan);
        GouWuOrderActivity order = next(main, GouWuOrderActivity.class);
        String shown = screen(order);
        assertTrue(shown, shown.contains("王小明") && shown.contains("普洱熟茶饼 357g") && !shown.contains("古树白茶") && shown.contains("597.00"));
        click(order, R.id.tv_tijiao);
        payWithWallet(order, ShadowDialog.getLatestDialog());
        // Paying 597.00 from the wallet leaves 1000.00 − 597.00 = 403.00, and only the paid goods
        // leave the cart.
        assertEquals("403.00", server.balance(PHONE));
        assertEquals(null, find("cart", "goodsId", "1"));
        assertEquals(2, num("2"));
    }

    @Test
    public void cartOrderThirdPartyStaysUnpaidOrCancelledThenPaysOnUnpaidScreen() throws Exception {
        cart("2", "1");
        tap(0, R.id.iv_checkbox);
        click(main, R.id.tv_jiesuan);
        GouWuOrderActivity order = next(main, GouWuOrderActivity.class);
        click(order, R.id.tv_tijiao);
        Dialog said = pay(ShadowDialog.getLatestDialog(), R.id.rl_zhifubao);
        // The third-party way ends with an unpaid dialog; resuming twice must not show a second
        // one, and the payment stays at status "1".
        assertTrue(screen(said), screen(said).contains("收银台不可用，订单未支付"));
        for (int i = 0; i < 2; i++) {
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(order);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            settle();
        }
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> texts(d.getWindow().getDecorView()).contains("订单未支付")).count());
        String payNo = find("pays", "kind", "card").get("payNo").getAsString();
        assertEquals("1", find("pays", "payNo", payNo).get("status").getAsString());
        click(said, R.id.tv_button);
        assertTrue(screen(next(order, GoWuWeiZhiFuActivity.class)).contains(payNo));

        controller.pause().resume();
        settle();
        tap(0, R.id.iv_checkbox);
        click(main, R.id.tv_jiesuan);
        order = next(main, GouWuOrderActivity.class);
        click(order, R.id.tv_tijiao);
        click(ShadowDialog.getLatestDialog(), R.id.iv_finsh);
        GoWuWeiZhiFuActivity unpaid = next(order, GoWuWeiZhiFuActivity.class);
        String shown = screen(unpaid);
        // Closing the pay dialog opens the unpaid screen, whose countdown starts at 30 minutes;
        // the pattern allows 00:30:00 or any 00:29 second.
        assertTrue(shown, shown.matches(".*00:(29:[0-5]\\d|30:00) .*王小明 .*古树白茶 .*"));
        click(unpaid, R.id.tv_quzhifu);
        Dialog zhifu = ShadowDialog.getLatestDialog();
        assertTrue(screen(zhifu), screen(zhifu).contains("¥128.0"));
        payWithWallet(unpaid, zhifu);
        // Paying 128.00 leaves 872.00 and moves that payment to status "2".
        assertEquals("872.00", server.balance(PHONE));
        assertEquals("2", find("pays", "kind", "card", "total", "128.00").get("status").getAsString());

        call(PHONE, "POST", "/cMall/goods/addCard", "goodsId", "2", "num", "1");
        controller.pause().resume();
        settle();
        tap(0, R.id.iv_checkbox);
        click(main, R.id.tv_jiesuan);
        order = next(main, GouWuOrderActivity.class);
        // Without pay_extra in the second pay way's parameters the third-party attempt must end in
        // "支付信息有误".
        edit("/cMall/card/createCardOrder/", o -> o.getAsJsonObject("data").getAsJsonArray("payWayVos")
                .get(1).getAsJsonObject().getAsJsonObject("sandParams").remove("pay_extra"));
        click(order, R.id.tv_tijiao);
        pay(ShadowDialog.getLatestDialog(), R.id.rl_zhifubao);
        assertEquals("支付信息有误", toast());
    }

    @Test
    @Config(qualifiers = "de")
    public void cartOrderTotalWhereTheDecimalSeparatorIsAComma() throws Exception {
        cart("2");
        tap(0, R.id.iv_checkbox);
        click(main, R.id.tv_jiesuan);
        click(next(main, GouWuOrderActivity.class), R.id.tv_tijiao);
        assertTrue(screen(ShadowDialog.getLatestDialog()).contains("¥128.0"));
    }

    @Test
    public void orderQuantitiesReturnLinkWithoutCodeAndLinkPayCopies() throws Exception {
        cart("2", "1", "1");
        tap(0, R.id.iv_checkbox);
        tap(1, R.id.iv_checkbox);
        click(main, R.id.tv_jiesuan);
        GouWuOrderActivity order = next(main, GouWuOrderActivity.class);
        RecyclerView rows = order.findViewById(R.id.recyclerView);
        View first = row(rows, 0), second = row(rows, 1);
        first.findViewById(R.id.tv_add).performClick();
        second.findViewById(R.id.tv_add).performClick();
        settle();
        // The order starts at 2 × 199.00 + 128.00 = 526.00; one plus on each row gives 3 × 199.00
        // + 2 × 128.00 = 853.00.
        assertEquals("853.00", ((TextView) order.findViewById(R.id.tv_heji)).getText().toString());

        // After the unpaid deep link arrives as a new intent, each startLinkpay must still put its
        // link on the clipboard.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(order, new Intent(Intent.ACTION_VIEW, Uri.parse("gouwuchayuanunpaid://gouwuchayuan")));
        ClipboardManager clip = (ClipboardManager) order.getSystemService(Context.CLIPBOARD_SERVICE);
        GouWuOrderActivity.startLinkpay(order, "https://pay.example/t/1");
        assertEquals("https://pay.example/t/1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        OrderActivity.startLinkpay(order, "https://pay.example/t/2");
        assertEquals("https://pay.example/t/2", clip.getPrimaryClip().getItemAt(0).getText().toString());
        GoWuWeiZhiFuActivity.startLinkpay(order, "https://pay.example/t/3");
        assertEquals("https://pay.example/t/3", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
