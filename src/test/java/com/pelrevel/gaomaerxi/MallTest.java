package com.pelrevel.gaomaerxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrevel.gaomaerxi.activity.GonggaoActivity;
import com.pelrevel.gaomaerxi.activity.MainActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MallTest extends StubTest {

    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String dialogText(Dialog d) {
        return String.join(" | ", texts(d.getWindow().getDecorView()));
    }

    static void clickIn(Dialog d, int id) {
        d.findViewById(id).performClick();
        settle();
    }

    JsonObject find(String table, String key, String value) {
        for (JsonElement e : server.state().getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void homeShowsBannersNoticesGoodsPagesAndAuctionDeal() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(2, ((Banner) main.findViewById(R.id.banner)).getAdapter().getRealCount());

        ViewFlipper flipper = main.findViewById(R.id.viewFlipper);
        assertEquals(View.VISIBLE, flipper.getVisibility());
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
        assertEquals(1 + 10, grid.getAdapter().getItemCount());
        grid.smoothScrollToPosition(10);
        waitFor(() -> grid.getAdapter().getItemCount() == 1 + 11);
        assertTrue(texts(row(grid, 11)).contains("茉莉花茶"));

        RecyclerView auction = main.findViewById(R.id.jp_recyclerview);
        View first = row(auction, 0);
        assertTrue(texts(first).toString(), texts(first).contains("班章生茶 2018"));
        first.findViewById(R.id.tv_xiadan).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(confirm).contains("是否下单编号:1001的商品？"));
        clickIn(confirm, R.id.tv_right);
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("竞拍成功"));
        assertEquals("4700", server.points(PHONE));
        assertEquals("0", find("auction", "auctionGoodsId", "1001").get("status").getAsString());
    }
}
