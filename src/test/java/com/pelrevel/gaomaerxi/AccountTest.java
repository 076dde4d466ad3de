/*
 * Robolectric tests of login, registration, password reset, logout and a rejected token, driving
 * the real activities against the stub server in the base class. A test types into fields, presses
 * a button through tap or login, and checks the returned toast text, whether the screen finished
 * or started the next one, the "login_properties" preferences and the user record the server
 * keeps. PHONE already has an account with password 123456; NEW has none until
 * registerWithSmsCodeAndInviteCode creates it.
 */
package com.pelrevel.gaomaerxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.pelrevel.gaomaerxi.activity.EnrollActivity;
import com.pelrevel.gaomaerxi.activity.ForgetActivity;
import com.pelrevel.gaomaerxi.activity.LoginActivity;
import com.pelrevel.gaomaerxi.activity.MainActivity;
import com.pelrevel.gaomaerxi.fragment.PersonalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AccountTest extends StubTest {
    /**
     * No account exists for this number at first, so login with it is refused with "用户不存在" and
     * registerRefusals can assert it stays absent.
     */
    private static final String NEW = "13900139000";

    /**
     * The file the app keeps phone and token in; logout and a rejected token must leave it with no
     * entries at all.
     */
    private static SharedPreferences prefs() {
        return context().getSharedPreferences("login_properties", Context.MODE_PRIVATE);
    }

    /**
     * ShadowToast is reset before the click so an earlier toast cannot end the wait, which ends on
     * a new toast or a queued activity start. Returns null when the tap only started an activity,
     * as a successful login does.
     */
    private static String tap(Activity a, int id) {
        ShadowToast.reset();
        click(a, id);
        waitFor(() -> toast() != null || shadowOf(a).peekNextStartedActivity() != null);
        return toast();
    }

    private static String login(LoginActivity a, String phone, String pwd) {
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_pwd, pwd);
        return tap(a, R.id.tv_login);
    }

    /**
     * The fragment fills tv_name after its own request, so the text is polled until non-empty;
     * findFirst().get() throws if no PersonalFragment is attached after the tab switch.
     */
    private static String personalName(MainActivity main) {
        click(main, R.id.rb_wode);
        TextView name = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PersonalFragment)
                .findFirst().get().getView().findViewById(R.id.tv_name);
        waitFor(() -> name.getText().length() > 0);
        return name.getText().toString();
    }

    @Test
    public void loginWrongPasswordThenRight() {
        LoginActivity a = open(LoginActivity.class, null);
        // A wrong password must leave LoginActivity open; the right one stores the phone and a
        // non-empty token, then finishes and opens MainActivity.
        assertEquals("密码错误", login(a, PHONE, "654321"));
        assertFalse(a.isFinishing());
        login(a, PHONE, "123456");
        assertEquals(PHONE, prefs().getString("phone", ""));
        assertTrue(prefs().getString("token", "").length() > 0);
        assertTrue(a.isFinishing());
        assertEquals("茶友小王", personalName(next(a, MainActivity.class)));
    }

    @Test
    public void registerWithSmsCodeAndInviteCode() {
        LoginActivity a = open(LoginActivity.class, null);
        click(a, R.id.tv_zhuce);
        EnrollActivity e = next(a, EnrollActivity.class);
        assertEquals("请填写手机号码", tap(e, R.id.tv_ok));
        type(e, R.id.et_phone, NEW);
        assertEquals("发送成功", tap(e, R.id.tv_code));
        type(e, R.id.et_code, server.smsCode(NEW, "register"));
        type(e, R.id.et_pwd, "abc123");
        type(e, R.id.et_invitation, "GMX888");
        type(e, R.id.et_xingmin, "李四");
        click(e, R.id.cb);
        assertEquals("注册成功", tap(e, R.id.tv_ok));
        assertTrue(e.isFinishing());
        // The invite code GMX888 must resolve to PHONE's account, which the server stores as the
        // inviter beside the typed name and password.
        assertEquals(PHONE + " 李四 abc123", server.user(NEW).get("_inviter").getAsString() + " "
                + server.user(NEW).get("userName").getAsString() + " " + server.user(NEW).get("_password").getAsString());

        // A second screen starts its code countdown and is destroyed; three idle seconds must
        // leave the button text unchanged, so the countdown has to stop with the activity.
        ActivityController<EnrollActivity> left = Robolectric.buildActivity(EnrollActivity.class).setup();
        type(left.get(), R.id.et_phone, "13900139001");
        assertEquals("发送成功", tap(left.get(), R.id.tv_code));
        TextView code = left.get().findViewById(R.id.tv_code);
        String shown = code.getText().toString();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, code.getText().toString());
    }

    @Test
    public void forgotPasswordNewOneLogsInOldFails() {
        LoginActivity a = open(LoginActivity.class, null);
        click(a, R.id.tv_wangji);
        ForgetActivity f = next(a, ForgetActivity.class);
        assertEquals("忘记密码", f.getTitle().toString());
        type(f, R.id.et_phone, PHONE);
        assertEquals("发送成功", tap(f, R.id.tv_code));
        // Codes are kept per phone and per purpose, "loginPwd" here and "register" for sign-up, so
        // one cannot stand in for the other.
        type(f, R.id.et_code, server.smsCode(PHONE, "loginPwd"));
        type(f, R.id.et_pwd, "654321");
        assertEquals("修改成功", tap(f, R.id.tv_ok));
        assertTrue(f.isFinishing());
        assertEquals("密码错误", login(a, PHONE, "123456"));
        login(a, PHONE, "654321");
        next(a, MainActivity.class);
    }

    @Test
    public void logoutClearsPrefsAndOpensLogin() {
        login();
        MainActivity main = open(MainActivity.class, null);
        personalName(main);
        click(main, R.id.tv_tuichu);
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(main.isFinishing());
        next(main, LoginActivity.class);
    }

    @Test
    public void staleTokenReplyOpensLogin() {
        // commit() writes at once, so MainActivity starts with the stale token; the reply to the
        // personal tab's request must clear the preferences and open LoginActivity.
        prefs().edit().putString("token", "stale").putString("phone", PHONE).commit();
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.rb_wode);
        waitFor(() -> prefs().getAll().isEmpty());
        next(main, LoginActivity.class);
    }

    @Test
    public void loginRefusals() {
        LoginActivity a = open(LoginActivity.class, null);
        // Empty phone and empty password each get their own prompt, an unknown number gets
        // "用户不存在", and none of the three starts a screen or stores anything.
        assertEquals("请填写手机号码", login(a, "", "123456"));
        assertEquals("请填写密码", login(a, PHONE, ""));
        assertEquals("用户不存在", login(a, NEW, "123456"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void registerRefusals() {
        EnrollActivity e = open(EnrollActivity.class, null);
        type(e, R.id.et_phone, PHONE);
        assertEquals("该手机号已注册", tap(e, R.id.tv_code));
        type(e, R.id.et_phone, NEW);
        tap(e, R.id.tv_code);
        type(e, R.id.et_code, "x");
        type(e, R.id.et_pwd, "abc123");
        type(e, R.id.et_invitation, "GMX888");
        // Checks run in order: name, agreement box, code, invite code. Each refusal shows only
        // once the earlier fields pass, so "x" is reported as a wrong code only after the box is
        // ticked, and a bad invite code still creates no user.
        assertEquals("请填写真实姓名", tap(e, R.id.tv_ok));
        type(e, R.id.et_xingmin, "李四");
        assertEquals("请同意用户协议", tap(e, R.id.tv_ok));
        click(e, R.id.cb);
        assertEquals("验证码错误", tap(e, R.id.tv_ok));
        type(e, R.id.et_code, server.smsCode(NEW, "register"));
        type(e, R.id.et_invitation, "NOPE99");
        assertEquals("邀请码不存在", tap(e, R.id.tv_ok));
        assertNull(server.user(NEW));
        assertFalse(e.isFinishing());
    }

    @Test
    public void changePasswordWhenLoggedInUsesStoredPhone() {
        login();
        ForgetActivity f = open(ForgetActivity.class, null);
        assertEquals("修改密码", f.getTitle().toString());
        // When logged in, the phone field is filled from storage and masked, keeping only the
        // first three and last four digits; an empty code is then refused before a wrong one.
        assertEquals("138****8000", ((TextView) f.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("发送成功", tap(f, R.id.tv_code));
        type(f, R.id.et_pwd, "654321");
        assertEquals("请填写验证码", tap(f, R.id.tv_ok));
        type(f, R.id.et_code, "x");
        assertEquals("验证码错误", tap(f, R.id.tv_ok));
        type(f, R.id.et_code, server.smsCode(PHONE, "loginPwd"));
        assertEquals("修改成功", tap(f, R.id.tv_ok));
        assertEquals("654321", server.user(PHONE).get("_password").getAsString());
    }
}
