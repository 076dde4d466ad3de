/*
 * Robolectric tests that drive the app's wallet, withdrawal, transfer, bank-card, trade-password
 * and points screens against the test server and check both the screen text and the server's
 * stored state. Each test first shapes server data with register and call, logs in, then walks
 * from the personal page into the wallet through clicks, next and the helpers here. The expected
 * numbers follow from the server's starting data: PHONE begins with 1000.00, trade password 112233
 * and a card ending 5678, and B begins at 0.00. The controllers from ctl and wallet are kept so a
 * test can pause and resume an activity and see it reload.
 */
package com.pelrevel.gaomaerxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelrevel.gaomaerxi.activity.*;
import com.pelrevel.gaomaerxi.utils.GlobalParamers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class WalletTest extends StubTest {
    /**
     * Second account, registered as 小李 in the tests that need a payee or an account with no bound
     * card.
     */
    static final String B = "13900139000";

    /**
     * Asserts that the next started intent targets cls, then builds that activity from the same
     * intent, so its extras arrive too. Unlike next, it returns the controller, so the caller can
     * pause and resume the activity later.
     */
    private static <T extends Activity> ActivityController<T> ctl(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        settle();
        return c;
    }

    /**
     * Opens the wallet the way a user does, from the 钱包 row of the personal page, and keeps its
     * controller for the resume checks.
     */
    private ActivityController<MyQianbaoActivity> wallet() {
        Activity main = personal();
        click(main, R.id.rl_qianbao);
        return ctl(main, MyQianbaoActivity.class);
    }

    private static List<String> rows(Activity a, int id) {
        return rows(a.findViewById(id));
    }

    private static void clickRow(Activity a, int id, int i) {
        row(a.findViewById(id), i).performClick();
        settle();
    }

    /**
     * The dialog's text is read before the click acts on it, and that text is returned so the
     * caller can assert on what was offered.
     */
    private static String dialogClick(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        String shown = screen(d);
        click(d, id);
        return shown;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the region dialog and picks each name in turn from the same list, for example 云南省, 普洱市
     * and 思茅区, which the page then shows joined as 云南省普洱市思茅区.
     */
    private static void pickRegion(Activity y, String... names) {
        click(y, R.id.ll_area);
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (String n : names) pick(lv, n);
    }

    /**
     * Counts the rows that contain part; twelve rows that each hold "-1.00 转账" give 12.
     */
    private static int count(List<String> rows, String part) {
        int n = 0;
        for (String r : rows) n += r.contains(part) ? 1 : 0;
        return n;
    }

    @Test
    public void walletShowsBalancesPagedBillsBillDetailsAndFilter() throws Exception {
        register(B, "小李");
        // Twelve transfers of 1 to B and one withdrawal of 300 give the balances asserted below:
        // 1000 - 12 = 988.00 in total, 988 - 300 = 688.00 withdrawable, and 300.00 still being
        // withdrawn.
        for (int i = 0; i < 12; i++) call(PHONE, "POST", "/account/transfer", "price", "1", "password", "112233", "receivePhone", B);
        call(PHONE, "POST", "/account/withdraw", "price", "300", "password", "112233", "withdrawType", "bank");
        login();
        MyQianbaoActivity q = wallet().get();
        assertEquals(Arrays.asList("茶友小王的钱包", "988.00", "688.00", "300.00"),
                Arrays.asList(text(q, R.id.tv_name), text(q, R.id.tv_yu_e), text(q, R.id.tv_ketixian), text(q, R.id.tv_tixianzhong)));
        List<String> all = rows(q, R.id.recyclerview);
        // 15 rows are the 12 transfers, the withdrawal and the two starting records, newest first,
        // so the starting recharge and trade come last.
        assertEquals(15, all.size());
        assertEquals("+1199.00 充值 2024-04-30 20:00:00", all.get(14));
        assertEquals("-199.00 交易 2024-05-01 10:05:00", all.get(13));
        assertTrue(all.get(0).startsWith("-300.00 提现"));
        clickRow(q, R.id.recyclerview, 0);
        CXTixianActivity cx = next(q, CXTixianActivity.class);
        assertEquals("300.00", text(cx, R.id.tv_qian));
        // The list row ends with the time after "提现 ", and the detail page must show that same
        // time.
        assertEquals(all.get(0).substring(all.get(0).indexOf("提现 ") + 3), text(cx, R.id.tv_time));
        // Row 13 is the starting trade of 199.00; its detail page gives the order number, the
        // balance as payment method and the product name.
        clickRow(q, R.id.recyclerview, 13);
        JYXiangqingActivity jy = next(q, JYXiangqingActivity.class);
        assertEquals("T202405010001", text(jy, R.id.tv_dingdan));
        assertEquals("余额", text(jy, R.id.tv_fangshi));
        assertTrue(screen(jy).contains("普洱熟茶饼 357g"));

        // Filtering by type through the dialog reloads the list with only the twelve transfers and
        // puts 转账 in the type label.
        click(q, R.id.ll_jiaoyi);
        dialogClick(R.id.tv_zhuanzhang);
        List<String> transfers = rows(q, R.id.recyclerview);
        assertEquals("转账", text(q, R.id.tv_leixing));
        assertEquals(12, transfers.size());
        assertEquals(12, count(transfers, "-1.00 转账"));
    }

    @Test
    public void walletListFailuresStopTheSpinnerKeepRowsAndPageAndSaySo() throws Exception {
        register(B, "小李");
        for (int i = 0; i < 12; i++) call(PHONE, "POST", "/account/transfer", "price", "1", "password", "112233", "receivePhone", B);
        login();
        MyQianbaoActivity q = wallet().get();
        // With false the failure shows as the 服务繁忙 toast; with true, as in the later tests, it
        // shows as 请求服务器超时.
        fail("/account/list", false);
        q.onLoadMoreRequested();
        settle();
        assertEquals("服务繁忙", toast());
        // Routing goes back to the server before the retry, which then loads the rest: 12
        // transfers plus 2 starting records make 14.
        route(server.port());
        q.onLoadMoreRequested();
        settle();
        assertEquals(14, ((RecyclerView) q.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // A failed refresh must keep the rows; clicking row 12 still opens a detail page.
        fail("/account/list", false);
        q.onRefresh();
        settle();
        clickRow(q, R.id.recyclerview, 12);
        next(q, JYXiangqingActivity.class);
        fail("/account/list", true);
        // After the failures the refresh spinner must be off.
        assertFalse(refreshing(q.getWindow().getDecorView(), q));
    }

    @Test
    public void withdrawToTheBoundCardLowersTheBalanceAndIsRecorded() {
        login();
        ActivityController<MyQianbaoActivity> qc = wallet();
        MyQianbaoActivity q = qc.get();
        click(q, R.id.tv_tixian);
        TixianActivity t = next(q, TixianActivity.class);
        // The fee note and the card ending 5678 come from the starting data of PHONE.
        assertEquals("1.提现金额需大于100元\n2.当前提现手续费为0.6%\n3.每日可提现3次", text(t, R.id.tv_huilv));
        assertEquals("银行卡5678", text(t, R.id.tv_fangshi));
        assertEquals("当前余额1000.00元，", text(t, R.id.tv_yu_e));
        type(t, R.id.et_jine, "200");
        click(t, R.id.tv_tixian);
        MiMaActivity m = next(t, MiMaActivity.class);
        type(m, R.id.mPswEditText, "112233");
        click(m, R.id.tv_tixian);
        TixianOkActivity ok = next(m, TixianOkActivity.class);
        assertEquals("200", text(ok, R.id.tv_qian));
        // 1000.00 - 200 leaves 800.00 on the server once the password page accepts 112233.
        assertEquals("800.00", server.balance(PHONE));
        click(ok, R.id.tv_ok);
        assertTrue(ok.isFinishing());

        // Pausing and resuming the kept wallet controller makes it reload, so the new 800.00 and
        // 200.00 appear without reopening it.
        qc.pause().resume();
        settle();
        assertEquals(Arrays.asList("800.00", "200.00"), Arrays.asList(text(q, R.id.tv_ketixian), text(q, R.id.tv_tixianzhong)));
        click(q, R.id.tv_tixian);
        t = next(q, TixianActivity.class);
        click(t, R.id.tv_tixianjilu);
        TixianjiluActivity jl = next(t, TixianjiluActivity.class);
        List<String> records = rows(jl, R.id.recyclerview);
        assertEquals(1, records.size());
        // The only record is the new withdrawal, still in progress; its detail page below shows
        // 等待到账.
        assertTrue(records.get(0), records.get(0).endsWith("¥200.00 处理中"));
        clickRow(jl, R.id.recyclerview, 0);
        CXTixianActivity cx = next(jl, CXTixianActivity.class);
        assertEquals("200.00", text(cx, R.id.tv_qian));
        assertTrue(records.get(0).contains(text(cx, R.id.tv_time)));
        assertEquals("等待到账", text(cx, R.id.tv3));
    }

    @Test
    public void withdrawRefusesEmptySmallOrOverBalanceAmountsAndAWrongPassword() {
        login();
        // Opened directly with the extras the withdraw page reads, given as strings.
        TixianActivity t = open(TixianActivity.class, new Intent().putExtra("haveTradePwd", "true").putExtra("balance", "1000.00"));
        click(t, R.id.tv_tixian);
        assertEquals("请输入提现金额", toast());
        type(t, R.id.et_jine, "99.99");
        click(t, R.id.tv_tixian);
        // Amounts are checked on the page: empty first, then anything not above 100 such as 99.99.
        assertEquals("提现金额需大于100", toast());
        // 1000.01 passes the page's own checks and reaches the password page; it is refused only
        // by the server, after a correct password.
        type(t, R.id.et_jine, "1000.01");
        click(t, R.id.tv_tixian);
        MiMaActivity m = next(t, MiMaActivity.class);
        type(m, R.id.mPswEditText, "33221");
        click(m, R.id.tv_tixian);
        // A password with fewer than six digits is refused before any request; a wrong six-digit
        // one is refused by the server.
        assertEquals("请输入6位数的支付密码", toast());
        type(m, R.id.mPswEditText, "332211");
        click(m, R.id.tv_tixian);
        assertEquals("交易密码错误", toast());
        type(m, R.id.mPswEditText, "112233");
        click(m, R.id.tv_tixian);
        assertEquals("余额不足", toast());
        fail("/account/withdraw", true);
        click(m, R.id.tv_tixian);
        assertEquals("请求服务器超时", toast());
        // None of the refused or failed attempts may change the balance or leave a withdrawal
        // record.
        assertEquals("1000.00", server.balance(PHONE));
        assertEquals(0, server.state().getAsJsonArray("withdraws").size());
    }

    @Test
    public void transferChecksThePayeeAndMovesTheMoney() throws Exception {
        register(B, "小李");
        login();
        ActivityController<MyQianbaoActivity> qc = wallet();
        click(qc.get(), R.id.tv_zhuanzhang);
        ZhuanZhangActivity z = next(qc.get(), ZhuanZhangActivity.class);
        assertEquals("当前可用余额1000.00元，", text(z, R.id.tv_ketixian));
        type(z, R.id.et_zhanghu, "13700000000");
        type(z, R.id.et_jine, "100");
        click(z, R.id.tv_tixian);
        // The payee is checked before the confirmation dialog opens, so an unknown number stops
        // there.
        assertEquals("用户不存在", toast());
        type(z, R.id.et_zhanghu, B);
        click(z, R.id.tv_tixian);
        // The dialog text parts are joined by " | ", and the payee is shown with its registered
        // name.
        assertEquals("确认转账 | 转账给 | 13900139000 (小李) 的账户 | 转账金额:100 | 确认转账", dialogClick(R.id.tv_tixian));
        ZZMiMaActivity zm = next(z, ZZMiMaActivity.class);
        type(zm, R.id.mPswEditText, "112233");
        click(zm, R.id.tv_tixian);
        assertEquals("转账成功，请关注您的账户余额 | 确定", dialogClick(R.id.tv_button));
        assertTrue(zm.isFinishing());
        assertEquals("900.00", server.balance(PHONE));
        // 100 moves from PHONE (1000.00 to 900.00) to B (0.00 to 100.00).
        assertEquals("100.00", server.balance(B));
        qc.pause().resume();
        settle();
        assertEquals("900.00", text(qc.get(), R.id.tv_yu_e));
    }

    @Test
    public void transferRefusesEmptyFieldsYourselfAndAWrongPassword() throws Exception {
        register(B, "小李");
        login();
        // Checks run in this order: empty account, empty amount, own number, unknown number such
        // as B followed by "?".
        ZhuanZhangActivity z = open(ZhuanZhangActivity.class, new Intent().putExtra("haveTradePwd", "true").putExtra("balance", "1000.00"));
        click(z, R.id.tv_tixian);
        assertEquals("请输入收款人账户", toast());
        type(z, R.id.et_zhanghu, PHONE);
        click(z, R.id.tv_tixian);
        assertEquals("请输入转账金额", toast());
        type(z, R.id.et_jine, "100");
        click(z, R.id.tv_tixian);
        assertEquals("不能转账给自己", toast());
        type(z, R.id.et_zhanghu, B + "?");
        click(z, R.id.tv_tixian);
        assertEquals("用户不存在", toast());
        // The transfer password page is opened directly with the amount, the payee and the
        // password flag it expects.
        ZZMiMaActivity zm = open(ZZMiMaActivity.class, new Intent().putExtra("price", "100").putExtra("haveTradePwd", "true").putExtra("phone", B));
        type(zm, R.id.mPswEditText, "33221");
        click(zm, R.id.tv_tixian);
        assertEquals("请输入6位数的支付密码", toast());
        type(zm, R.id.mPswEditText, "332211");
        click(zm, R.id.tv_tixian);
        assertEquals("交易密码错误", toast());
        fail("/account/transfer", true);
        click(zm, R.id.tv_tixian);
        assertEquals("请求服务器超时", toast());
        // The payment password page also refuses an empty password before any request.
        ZFMiMaActivity zf = open(ZFMiMaActivity.class, new Intent().putExtra("producePayNo", "P1"));
        click(zf, R.id.tv_tixian);
        assertEquals("请输入6位数的支付密码", toast());
        // None of these refusals may move money.
        assertEquals(Arrays.asList("1000.00", "0.00"), Arrays.asList(server.balance(PHONE), server.balance(B)));
    }

    @Test
    public void bindBankCardWithPickedBankAndRegionThenWithdrawShowsIt() throws Exception {
        register(B, "小李");
        // B has no bound card, so the withdraw page asks for a payout method.
        login(B);
        MyQianbaoActivity q = wallet().get();
        click(q, R.id.tv_tixian);
        ActivityController<TixianActivity> tc = ctl(q, TixianActivity.class);
        assertEquals("请选择到账方式", text(tc.get(), R.id.tv_fangshi));
        click(tc.get(), R.id.tv_fangshi);
        assertEquals("选择到账方式 | 微信 | 银行卡 | 支付宝 | 取消", dialogClick(R.id.rl_yinhangka));
        YinghangkaActivity y = next(tc.get(), YinghangkaActivity.class);

        click(y, R.id.ll_unbind_bank);
        YinghangkaListActivity yl = next(y, YinghangkaListActivity.class);
        assertEquals(Arrays.asList("招商银行", "工商银行", "建设银行", "农业银行"), rows(yl, R.id.recyclerView));
        clickRow(yl, R.id.recyclerView, 2);
        // The bank list's result is not delivered on its own in Robolectric, so the list's result
        // code and intent are handed back to the bind page against its request.
        shadowOf(y).receiveResult(shadowOf(y).getNextStartedActivityForResult().intent, shadowOf(yl).getResultCode(), shadowOf(yl).getResultIntent());
        assertEquals("建设银行", text(y, R.id.tv_unbind_bank));
        pickRegion(y, "云南省", "普洱市", "思茅区");
        assertEquals("云南省普洱市思茅区", text(y, R.id.tv_area));
        click(y, R.id.ll_clause);
        XieYiActivity x = next(y, XieYiActivity.class);
        assertTrue(text(x, R.id.tv).startsWith("绑定的银行卡仅用于提现到账"));
        assertEquals("银行卡绑定协议", x.getTitle().toString());

        type(y, R.id.et_unbind_card, "6222021234567890123");
        type(y, R.id.et_unbind_bank_child, "思茅支行");
        type(y, R.id.et_unbind_name, "李四");
        type(y, R.id.et_unbind_id, "530802199202021234");
        type(y, R.id.et_unbind_phone, B);
        click(y, R.id.tv_submit);
        assertEquals("绑定成功", toast());
        assertTrue(y.isFinishing());
        // Index 1 is the new card, because index 0 holds the starting card of PHONE.
        JsonObject card = server.state().getAsJsonArray("cards").get(1).getAsJsonObject();
        assertEquals(B + " 建设银行 6222021234567890123 思茅支行 李四", card.get("_phone").getAsString() + " " + card.get("bankName").getAsString() + " "
                + card.get("bankCardId").getAsString() + " " + card.get("bankBranch").getAsString() + " " + card.get("bankCardOwner").getAsString());
        tc.pause().resume();
        settle();
        // Resuming the withdraw page reloads it, and it shows the last four digits of the new
        // card, 0123.
        assertEquals("银行卡0123", text(tc.get(), R.id.tv_fangshi));
    }

    @Test
    public void bindBankCardRefusesMissingCardBankOrRegionAndABadCardNumber() {
        login();
        YinghangkaActivity y = open(YinghangkaActivity.class, new Intent());
        // The bind page checks card number, then bank, then region, in that order.
        click(y, R.id.tv_submit);
        assertEquals("请输入银行卡号", toast());
        type(y, R.id.et_unbind_card, "1234");
        click(y, R.id.tv_submit);
        assertEquals("请选择银行", toast());
        click(y, R.id.ll_unbind_bank);
        // Stands in for a pick from the bank list by handing back the result the page expects:
        // MY_RESULT_OK and the bank name.
        shadowOf(y).receiveResult(shadowOf(y).getNextStartedActivityForResult().intent, GlobalParamers.MY_RESULT_OK, new Intent().putExtra("name", "工商银行"));
        click(y, R.id.tv_submit);
        assertEquals("请选择开户行所在地区", toast());
        pickRegion(y, "广东省", "深圳市", "南山区");
        type(y, R.id.et_unbind_bank_child, "南山支行");
        type(y, R.id.et_unbind_name, "王小明");
        type(y, R.id.et_unbind_id, "530802199001011234");
        type(y, R.id.et_unbind_phone, PHONE);
        click(y, R.id.tv_submit);
        // The short number "1234" passes the first check and is refused for its format only once
        // every other field is filled.
        assertEquals("银行卡号格式错误", toast());
        // The refused binding must leave the starting card unchanged.
        assertEquals("6225880112345678", server.state().getAsJsonArray("cards").get(0).getAsJsonObject().get("bankCardId").getAsString());
    }

    @Test
    public void tradePasswordResetWithSmsCodeThenTheNewOnePays() {
        login();
        MyQianbaoActivity q = wallet().get();
        click(q, R.id.tv_tixian);
        TixianActivity t = next(q, TixianActivity.class);
        type(t, R.id.et_jine, "150");
        click(t, R.id.tv_tixian);
        MiMaActivity m = next(t, MiMaActivity.class);
        assertEquals("忘记密码", text(m, R.id.tv_shezhi));
        click(m, R.id.tv_shezhi);
        ZFBSZmimaActivity z = next(m, ZFBSZmimaActivity.class);
        assertEquals("忘记密码", z.getTitle().toString());
        // The page shows the account phone masked in the middle.
        assertEquals("138****8000", text(z, R.id.tv_phone));
        click(z, R.id.tv_code);
        assertEquals("发送成功", toast());
        // The code is read from the server for PHONE and the tradePwd purpose, so the test needs
        // no SMS.
        type(z, R.id.et_code, server.smsCode(PHONE, "tradePwd"));
        type(z, R.id.et_pwd, "654321");
        type(z, R.id.et_invitation, "654321");
        click(z, R.id.tv_ok);
        assertEquals("设置成功", toast());
        assertTrue(z.isFinishing());
        // The password page opened before the reset is still there and now takes the new password:
        // 1000 - 150 leaves 850.00.
        type(m, R.id.mPswEditText, "654321");
        click(m, R.id.tv_tixian);
        assertEquals("150", text(next(m, TixianOkActivity.class), R.id.tv_qian));
        assertEquals("850.00", server.balance(PHONE));
    }

    @Test
    public void tradePasswordRefusesAMismatchOrAWrongCode() {
        login();
        ZFBSZmimaActivity z = open(ZFBSZmimaActivity.class, new Intent().putExtra("haveTradePwd", "true"));
        click(z, R.id.tv_code);
        // Takes whichever of 000000 and 000001 differs from the issued code, so the code is always
        // wrong.
        type(z, R.id.et_code, "000000".equals(server.smsCode(PHONE, "tradePwd")) ? "000001" : "000000");
        type(z, R.id.et_pwd, "654321");
        type(z, R.id.et_invitation, "654322");
        click(z, R.id.tv_ok);
        // The mismatch is reported first, although the code is wrong as well.
        assertEquals("两次密码不一致密码", toast());
        type(z, R.id.et_invitation, "654321");
        click(z, R.id.tv_ok);
        assertEquals("验证码错误", toast());
        // Neither refusal changes the stored trade password.
        assertEquals("112233", server.user(PHONE).get("_tradePwd").getAsString());
    }

    @Test
    public void pointsShowBalanceAndList() {
        login();
        Activity main = personal();
        click(main, R.id.rl_jifen);
        JifenActivity j = next(main, JifenActivity.class);
        assertEquals("5000", text(j, R.id.tv_jifen));
        // 5000 points are the 5280 given at registration less 280 spent at an auction, newest
        // record first.
        assertEquals(Arrays.asList("竞拍 2024-05-02 10:20:00 -280", "注册赠送 2024-01-01 09:00:00 5280"), rows(j, R.id.recyclerview));
        fail("/account/scoreList", true);
        // After the failure the refresh spinner must be off.
        assertFalse(refreshing(j.getWindow().getDecorView(), j));
        fail("/account/scoreList", false);
        j.onLoadMoreRequested();
        settle();
        assertEquals("服务繁忙", toast());
    }
}
