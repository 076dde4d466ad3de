/*
 * Tests of the auction records screen, opened from rows on the personal page, whose three pages
 * hold trade history, the user's goods and product tickets. Each test logs in, opens the screen
 * through records, presses a row button, answers the confirm dialog and checks the toast, the row
 * texts and the stub server's points, balance and stored auction or ticket records. The account
 * starts with 5000 points and a balance of 1000.00, as the unchanged values in the third test
 * show.
 */
package com.pelrevel.gaomaerxi;

import static com.pelrevel.gaomaerxi.AuctionTest.confirm;
import static com.pelrevel.gaomaerxi.AuctionTest.frag;
import static com.pelrevel.gaomaerxi.AuctionTest.list;
import static com.pelrevel.gaomaerxi.AuctionTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelrevel.gaomaerxi.activity.AuctionRecordActivity;
import com.pelrevel.gaomaerxi.activity.DizhiActivity;
import com.pelrevel.gaomaerxi.activity.MainActivity;
import com.pelrevel.gaomaerxi.activity.TiHuoOrderActivity;
import com.pelrevel.gaomaerxi.fragment.AuctionRecordFragement;
import com.pelrevel.gaomaerxi.fragment.MyAuctionFragement;
import com.pelrevel.gaomaerxi.fragment.ProductCouponFragement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class AuctionRecordTest extends StubTest {
    private AuctionRecordActivity rec;
    /**
     * The three page fragments, looked up once per test; frag throws unless all three are attached
     * as soon as the screen opens.
     */
    private Fragment trades, mine, tickets;

    /** Opens the auction records from the personal page's row. */
    private void records(int rowId) {
        login();
        MainActivity main = personal();
        click(main, rowId);
        rec = next(main, AuctionRecordActivity.class);
        trades = frag(rec.getSupportFragmentManager(), AuctionRecordFragement.class, null);
        mine = frag(rec.getSupportFragmentManager(), MyAuctionFragement.class, null);
        tickets = frag(rec.getSupportFragmentManager(), ProductCouponFragement.class, null);
    }

    /**
     * rl_wode_jingpin opens page 1 with rb_fahuo checked; rl_chanpinquan opens page 2, the
     * tickets.
     */
    private int page() {
        return ((ViewPager) rec.findViewById(R.id.vp_home_page)).getCurrentItem();
    }

    @Test
    public void recordsListTradesAndMyGoodsWhichSplitIntoTicketsAndRelist() {
        records(R.id.rl_wode_jingpin);
        assertEquals(1, page());
        assertTrue(((RadioButton) rec.findViewById(R.id.rb_fahuo)).isChecked());
        assertEquals(Arrays.asList("南糯山古树 编号： 1000 卖出时间: 2024-04-28 16:30:00 350 积分",
                "布朗山生茶 编号： 1006 买入时间: 2024-05-02 10:20:00 -280 积分"), rows(list(trades)));
        assertEquals(Arrays.asList("布朗山生茶 编号： 1006 当前积分： 280 提货 挂出 拆单", "会所藏茶 一号 编号： 1005 当前积分： 600"),
                rows(list(mine)));

        // Splitting costs 50 points: goods 1006 drops from 280 to 230 and a ticket worth 50
        // appears first on the ticket page.
        tap(mine, 0, R.id.tv_caidan);
        assertEquals("每次拆单将减少50积分，确定拆单？", confirm());
        assertEquals("拆单成功", toast());
        assertEquals("布朗山生茶 编号： 1006 当前积分： 230 提货 挂出 拆单", rows(list(mine)).get(0));
        click(rec, R.id.rb_tihuo);
        assertEquals(Arrays.asList("产品券 兑换积分： 50 提货 兑现 兑积分", "产品券", "产品券 兑换积分： 300 提货 兑现 兑积分"),
                rows(list(tickets)));
        // Trading the 50-point ticket for points takes 5000 to 5050; cashing the 300-point ticket
        // takes 1000.00 to 1300.00; each used ticket then shows only its name.
        tap(tickets, 0, R.id.tv_duijifen);
        assertEquals("是否兑换积分？", confirm());
        assertEquals("5050", server.points(PHONE));
        tap(tickets, 2, R.id.tv_duixian);
        assertEquals("是否兑现？", confirm());
        assertEquals("兑换成功", toast());
        assertEquals("1300.00", server.balance(PHONE));
        assertEquals(Arrays.asList("产品券", "产品券", "产品券"), rows(list(tickets)));

        click(rec, R.id.rb_fahuo);
        // Relisting raises the price by 10 percent, 230 × 1.1 = 253, drops the row's buttons and
        // sets the auction status to "1".
        tap(mine, 0, R.id.tv_guachu);
        assertEquals("下一轮竞拍积分上涨10%,确定挂出？", confirm());
        assertEquals("挂出成功", toast());
        assertEquals("布朗山生茶 编号： 1006 当前积分： 253", rows(list(mine)).get(0));
        assertEquals("1", find("auction", "auctionGoodsId", "1006").get("status").getAsString());
    }

    @Test
    public void pickUpGoodsWithTheDefaultAddressAndATicketWithAPickedOne() throws Exception {
        // A second address is added so the ticket pickup can choose it, while the goods pickup
        // uses the default one.
        call(PHONE, "POST", "/address/add", "contactName", "李四",
                "contactPhone", "13900139000", "address", "建国路1号", "locProvince", "110000", "locCity", "110100", "locCounty", "110105");
        records(R.id.rl_wode_jingpin);
        tap(mine, 0, R.id.tv_tihuo);
        assertEquals("提货后竞品将无法使用，确定提货？", confirm());
        TiHuoOrderActivity pick = next(rec, TiHuoOrderActivity.class);
        assertEquals("王小明 | 13800138000 | 云南省普洱市思茅区 茶城路88号 | 布朗山生茶 | 280积分 | 确认提货 | 提货", screen(pick));
        click(pick, R.id.tv_tihuo);
        assertEquals("提货成功", toast());
        assertTrue(pick.isFinishing());
        // A picked-up goods record moves to status "2" and keeps the receiver name.
        assertEquals("2", find("auction", "auctionGoodsId", "1006").get("status").getAsString());
        assertEquals("王小明", find("auction", "auctionGoodsId", "1006").get("receiverName").getAsString());

        click(rec, R.id.rb_tihuo);
        tap(tickets, 1, R.id.tv_tihuo);
        pick = next(rec, TiHuoOrderActivity.class);
        click(pick, R.id.ll_xianxia_dizhi);
        DizhiActivity book = next(pick, DizhiActivity.class);
        row(book.findViewById(R.id.recyclerview), 0).performClick();
        assertTrue(book.isFinishing());
        // The result set by DizhiActivity is handed to the order screen through receiveResult,
        // which makes it show the chosen address.
        shadowOf(pick).receiveResult(new Intent(pick, DizhiActivity.class), shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("李四 | 13900139000 | 北京市北京市朝阳区 建国路1号 | 勐库大雪山券 | 300积分 | 确认提货 | 提货", screen(pick));
        click(pick, R.id.tv_tihuo);
        assertEquals("提货成功", toast());
        // A picked-up ticket moves to status "3" and stores the address as text.
        assertEquals("3", find("tickets", "id", "5").get("status").getAsString());
        assertEquals("北京市北京市朝阳区 建国路1号", find("tickets", "id", "5").get("receiverAddress").getAsString());
    }

    @Test
    public void usedTicketsAndGoodsOnSaleRefuseAndPickUpNeedsAnAddress() throws Exception {
        // Deleting address 501 leaves none, so the pickup screen opens with the address prompt and
        // refuses to submit.
        call(PHONE, "DELETE", "/address/501");
        records(R.id.rl_chanpinquan);
        assertEquals(2, page());
        assertEquals(Arrays.asList("产品券", "产品券 兑换积分： 300 提货 兑现 兑积分"), rows(list(tickets)));
        // Ticket 0 is already used: cashing and trading for points get the same refusal, and
        // neither balance nor points change.
        tap(tickets, 0, R.id.tv_duixian);
        confirm();
        assertEquals("该产品券已使用", toast());
        tap(tickets, 0, R.id.tv_duijifen);
        confirm();
        assertEquals("该产品券已使用", toast());
        assertEquals("1000.00", server.balance(PHONE));
        assertEquals("5000", server.points(PHONE));

        tap(tickets, 1, R.id.tv_tihuo);
        TiHuoOrderActivity pick = next(rec, TiHuoOrderActivity.class);
        assertTrue(screen(pick).startsWith("请选择收货地址"));
        click(pick, R.id.tv_tihuo);
        assertEquals("请选择收货地址", toast());
        assertFalse(pick.isFinishing());
        assertEquals("0", find("tickets", "id", "5").get("status").getAsString());

        // Row 1 is goods on sale with no split or pickup buttons; tapping those ids must open no
        // dialog, checked by the latest dialog staying the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(mine, 1, R.id.tv_caidan);
        tap(mine, 1, R.id.tv_tihuo);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void recordListsStopTheSpinnerOnAFailedRefreshAndDropRowsOnARefusedOne() {
        records(R.id.rl_wode_jingpin);
        // After the first fail call every list must end its refresh with the spinner off; after
        // the second the goods and ticket lists must be empty instead of keeping old rows.
        fail("/auction/", true);
        assertFalse(refreshing(trades));
        assertFalse(refreshing(mine));
        assertFalse(refreshing(tickets));
        fail("/auction/", false);
        refreshing(mine);
        assertEquals(0, list(mine).getAdapter().getItemCount());
        refreshing(tickets);
        assertEquals(0, list(tickets).getAdapter().getItemCount());
    }
}
