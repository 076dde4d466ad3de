package com.pelrevel.gaomaerxi;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelrevel.gaomaerxi.activity.AuctionRecordActivity;
import com.pelrevel.gaomaerxi.activity.HaoyouActivity;
import com.pelrevel.gaomaerxi.activity.JifenActivity;
import com.pelrevel.gaomaerxi.activity.JingPinActivity;
import com.pelrevel.gaomaerxi.activity.MainActivity;
import com.pelrevel.gaomaerxi.activity.ModifyActivity;
import com.pelrevel.gaomaerxi.activity.MyOrderActivity;
import com.pelrevel.gaomaerxi.activity.MyQianbaoActivity;
import com.pelrevel.gaomaerxi.activity.TomodifyActivity;
import com.pelrevel.gaomaerxi.activity.XieYiActivity;
import com.pelrevel.gaomaerxi.dialog.KefuDialog;
import com.pelrevel.gaomaerxi.dialog.TupianDialog;
import com.pelrevel.gaomaerxi.dialog.YaoqingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PersonalTest extends MineBase {
    /**
     * The order matters: the result arrays passed to onRequestPermissionsResult below line up with
     * it, so index 1 is CAMERA.
     */
    static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    static int icon(Activity a, int id) {
        // Reads, through the drawable's shadow, the resource id the icon was created from, so it
        // can be compared with R.mipmap ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static Dialog dialog(Class<? extends Dialog> cls) {
        // Waits for the latest dialog to be of the class and showing. An earlier dialog of that
        // class that is still latest and showing satisfies the wait at once.
        waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    byte[] avatar() throws Exception {
        String url = server.user(PHONE).get("avatar").getAsString().replace("https://img.example", "http://127.0.0.1:" + server.port());
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    @Test
    public void personalPageShowsTheUserAndOpensEachRow() throws Exception {
        login();
        MainActivity main = personal();
        sees(main, "茶友小王 | 138****8000 | 1000.00 | 我的钱包(余额) | 5000 | 我的积分");
        assertEquals(R.mipmap.huisuo, icon(main, R.id.iv_dengji));
        assertEquals(R.mipmap.huoyue, icon(main, R.id.iv_huoyue));
        // The numbers between the labels are the per-tab order counts the page shows.
        sees(main, "全部订单 | 待付款 | 待发货 | 1 | 已发货 | 会所精品 | 2 | 未投放 | 1 | 已投放");

        // Each entry holds a row's view id, the activity it must start, and the expected "item"
        // extra. -1 means no extra, since that is the getIntExtra default used below.
        Object[][] rows = {{R.id.rl_quanbu, MyOrderActivity.class, 0}, {R.id.rl_daifukuan, MyOrderActivity.class, 1},
                {R.id.rl_daifahuo, MyOrderActivity.class, 2}, {R.id.rl_yifahuo, MyOrderActivity.class, 3},
                {R.id.rl_weitoufang, JingPinActivity.class, 0}, {R.id.rl_yitoufang, JingPinActivity.class, 1},
                {R.id.rl_jingpai_kucun, AuctionRecordActivity.class, 0}, {R.id.rl_wode_jingpin, AuctionRecordActivity.class, 1},
                {R.id.rl_chanpinquan, AuctionRecordActivity.class, 2}, {R.id.rl_qianbao, MyQianbaoActivity.class, -1},
                {R.id.rl_jifen, JifenActivity.class, -1}, {R.id.rl_touxiang, ModifyActivity.class, -1},
                {R.id.rl_haoyou, HaoyouActivity.class, -1}, {R.id.rl_yingshi, XieYiActivity.class, -1}};
        for (Object[] r : rows) {
            click(main, (Integer) r[0]);
            // peek leaves the intent queued, so next can still take it and open the activity.
            Intent i = shadowOf(main).peekNextStartedActivity();
            assertEquals(r[2], i.getIntExtra("item", -1));
            assertFalse(next(main, (Class<? extends Activity>) r[1]).isFinishing());
        }
        call(PHONE, "POST", "/cHome/mall/order/takeOver", "id", "9001");
        // After 9001 is taken over, pausing and resuming the launcher must reload the counts so
        // the shipped badge disappears.
        home.pause().resume();
        waitFor(() -> main.findViewById(R.id.tv_yifahuo).getVisibility() == View.GONE);

        click(main, R.id.rl_kefu);
        Dialog kefu = dialog(KefuDialog.class);
        sees(kefu.getWindow().getDecorView(), "联系客服 | 客服QQ | 800012345 | 投诉电话 | 400-800-1234 | 投诉电话：400-800-1234");
        kefu.dismiss();

        // The invite dialog is opened again for each share button, because a share click must
        // close it.
        for (int share : new int[]{R.id.tv_weixin, R.id.tv_pengyouquan}) {
            click(main, R.id.rl_fenxiang);
            Dialog invite = dialog(YaoqingDialog.class);
            Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.iv_content)).getDrawable()).getBitmap();
            int[] px = new int[qr.getWidth() * qr.getHeight()];
            qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
            // Reads the QR bitmap back with ZXing and checks the invite link it carries.
            assertEquals("http://h5.example/register?inviteCode=GMX888", new QRCodeReader().decode(new BinaryBitmap(
                    new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
            invite.findViewById(share).performClick();
            assertEquals("没有安装微信", toast());
            assertFalse(invite.isShowing());
        }
    }

    @Test
    public void newUserIsAPlainInactiveMember() throws Exception {
        register("13900001111", "新茶友");
        login("13900001111");
        MainActivity main = personal();
        sees(main, "新茶友 | 139****1111 | 0.00 | 我的钱包(余额) | 0 | 我的积分 | 我的订单 | 全部订单 | 待付款 | 待发货 | 已发货 | 竞拍记录");
        assertEquals(R.mipmap.putonghuiyuan, icon(main, R.id.iv_dengji));
        assertEquals(R.mipmap.buhuoyue, icon(main, R.id.iv_huoyue));

        // edit wraps the current client, which keeps the routing interceptor, and strips userLevel
        // from every later /user/getInfo reply. A missing level must show the same plain-member
        // icon.
        edit("/user/getInfo", o -> o.getAsJsonObject("data").getAsJsonObject("user").remove("userLevel"));
        home.pause().resume();
        settle();
        assertEquals(R.mipmap.putonghuiyuan, icon(main, R.id.iv_dengji));
    }

    /** A picker's provider whose picture has content but no file path. */
    public static class NoPathPhotos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns one row with null in the requested column, so a lookup of the picture's file
         * path yields nothing.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{null});
            return c;
        }
        /**
         * Writes two bytes to a temporary file and hands it out read-only, so the picture can only
         * be read as a stream.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                File f = File.createTempFile("photo", ".jpg");
                Files.write(f.toPath(), new byte[]{4, 2});
                return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                // openFile may only throw FileNotFoundException, so the IOException is wrapped in
                // one.
                throw new FileNotFoundException(e.getMessage());
            }
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void profileAvatarFromThePickerAndNickname() throws Exception {
        login();
        // Granted up front, so the avatar click opens the source dialog with no permission
        // request.
        shadowOf((Application) context()).grantPermissions(PERMS);
        MainActivity main = personal();
        click(main, R.id.rl_touxiang);
        ModifyActivity modify = next(main, ModifyActivity.class);
        sees(modify, "头像 | 昵称 | 茶友小王 | 手机号 | 138****8000");

        click(modify, R.id.rl_touxiang);
        Dialog source = dialog(TupianDialog.class);
        sees(source.getWindow().getDecorView(), "拍照 | 相册 | 取消");
        source.findViewById(R.id.tv_xiangce).performClick();
        settle();
        IntentForResult pick = shadowOf(modify).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Inserts an image into Robolectric's media store, then writes four bytes at the file path
        // the store reports. The pick result then points at content with a real file behind it.
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "tea.jpg");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = modify.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        Cursor c = modify.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        c.moveToFirst();
        File file = new File(c.getString(0));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{9, 8, 7, 6});
        shadowOf(modify).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The seed avatar ends in "/seed.jpg", so any other URL means the upload finished.
        waitFor(() -> !server.user(PHONE).get("avatar").getAsString().endsWith("/seed.jpg"));
        assertEquals("[9, 8, 7, 6]", Arrays.toString(avatar()));
        String uploaded = server.user(PHONE).get("avatar").getAsString();
        Robolectric.setupContentProvider(NoPathPhotos.class, "photos");
        click(modify, R.id.rl_touxiang);
        dialog(TupianDialog.class).findViewById(R.id.tv_xiangce).performClick();
        settle();
        shadowOf(modify).receiveResult(shadowOf(modify).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://photos/1")));
        waitFor(() -> !server.user(PHONE).get("avatar").getAsString().equals(uploaded));
        assertEquals("[4, 2]", Arrays.toString(avatar()));

        click(modify, R.id.rl_nicheng);
        TomodifyActivity nick = next(modify, TomodifyActivity.class);
        assertEquals("茶友小王", ((TextView) nick.findViewById(R.id.et_edittext)).getText().toString());
        // The spaces around the name check that the saved nickname is trimmed.
        type(nick, R.id.et_edittext, " 普洱控 ");
        click(nick, R.id.tv_wancheng);
        toasted("修改成功");
        assertEquals("普洱控", server.user(PHONE).get("userName").getAsString());
        // Robolectric does not deliver a result between separately built activities, so
        // TomodifyActivity's result is handed to ModifyActivity by hand.
        shadowOf(modify).receiveResult(shadowOf(modify).getNextStartedActivityForResult().intent,
                shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        sees(modify, "昵称 | 普洱控 | 手机号");
    }

    @Test
    public void avatarNeedsPermissionsTakesPhotosAndEmptyNicknameIsRefused() throws Exception {
        login();
        ModifyActivity modify = open(ModifyActivity.class, null);
        click(modify, R.id.rl_touxiang);
        // Without permissions the avatar click asks for them with request code 1 and shows no
        // dialog.
        assertEquals(1, shadowOf(modify).getLastRequestedPermission().requestCode);
        // Camera refused while the others are granted must give the toast and no dialog.
        modify.onRequestPermissionsResult(1, PERMS, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED});
        assertEquals("请打开拍照权限，才能更换头像", toast());
        // Forgets earlier dialogs, so the wait below sees the one opened by the granted result.
        ShadowDialog.reset();
        modify.onRequestPermissionsResult(1, PERMS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        dialog(TupianDialog.class).findViewById(R.id.tv_xiangce).performClick();
        settle();
        shadowOf(modify).receiveResult(shadowOf(modify).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("https://img.example/avatar/seed.jpg", server.user(PHONE).get("avatar").getAsString());

        shadowOf((Application) context()).grantPermissions(PERMS);
        click(modify, R.id.rl_touxiang);
        dialog(TupianDialog.class).findViewById(R.id.tv_paizhao).performClick();
        settle();
        IntentForResult camera = shadowOf(modify).getNextStartedActivityForResult();
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The expected photo file name is built from "JPEG_", the name of the directory holding
        // the file, and "_demo".
        assertTrue(shot.getName(), shot.getName().startsWith("JPEG_" + shot.getParentFile().getName() + "_demo"));
        Files.write(shot.toPath(), new byte[]{5, 5, 5});
        // The result carries no data intent, so the upload must come from the file named in
        // EXTRA_OUTPUT.
        shadowOf(modify).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> !server.user(PHONE).get("avatar").getAsString().endsWith("/seed.jpg"));
        assertEquals("[5, 5, 5]", Arrays.toString(avatar()));

        click(modify, R.id.rl_nicheng);
        TomodifyActivity nick = next(modify, TomodifyActivity.class);
        click(nick, R.id.iv_shanchu);
        click(nick, R.id.tv_wancheng);
        assertEquals("请输入昵称", toast());
        assertFalse(nick.isFinishing());
        assertEquals("茶友小王", server.user(PHONE).get("userName").getAsString());
    }

    @Test
    public void invitationQrSavesToTheGalleryOnlyWithPermission() throws Exception {
        login();
        MainActivity main = personal();
        click(main, R.id.rl_fenxiang);
        View qr = dialog(YaoqingDialog.class).findViewById(R.id.iv_content);
        qr.performLongClick();
        // Without permissions the long click asks for them with code 1 and saves nothing, so no
        // toast appears.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(toast());
        shadowOf((Application) context()).grantPermissions(PERMS);
        qr.performLongClick();
        assertEquals("保存成功", toast());
        // Exactly one image must be in the media store after the save.
        try (Cursor c = main.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            try (InputStream in = main.getContentResolver().openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)))) {
                byte[] jpeg = in.readAllBytes();
                // 0xFF 0xD8 is the JPEG start-of-image marker, so the saved bytes must be a JPEG.
                assertTrue(jpeg.length > 2 && (jpeg[0] & 0xff) == 0xFF && (jpeg[1] & 0xff) == 0xD8);
            }
        }
    }

    @Test
    public void friendsShowsTheSummaryCopiesTheCodeAndListsDirectUsers() throws Exception {
        login();
        // The new user registers with the seed user's invite code, so the friends page lists one
        // direct user.
        register("13900001111", "新茶友");
        MainActivity main = personal();
        click(main, R.id.rl_haoyou);
        HaoyouActivity friends = next(main, HaoyouActivity.class);
        sees(friends, "5 | 会员等级 | 1 | 直推人数 | 1 | 团队人数 | 我的邀请码： | GMX888 | 复制 | 直推好友 | 新茶友 | 13900001111 | 20");
        click(friends, R.id.tv_copy);
        assertEquals("复制成功", toast());
        // Copy must put the bare invite code on the system clipboard.
        assertEquals("GMX888", ((ClipboardManager) friends.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void agreementShowsTheTextAndTitle() throws Exception {
        login();
        MainActivity main = personal();
        click(main, R.id.rl_yingshi);
        XieYiActivity privacy = next(main, XieYiActivity.class);
        // The agreement is matched within one text view, since its paragraphs are separated by
        // "\n\n" and not by " | ".
        sees(privacy, "我们仅为提供服务收集必要信息：手机号、收货地址、交易记录。\n\n未经您同意，我们不会向第三方提供您的个人信息。");
        assertEquals("用户协议与隐私政策", privacy.getTitle().toString());
    }
}
