/*
 * Profile editing screen that shows the avatar, nickname and formatted phone number, and reloads
 * them from the server on every onResume. The rows open a nickname editor (its result comes back
 * through onActivityResult), the address list and the password screen. Changing the avatar runs as
 * a chain: permission check, a dialog choosing camera or album, the CoCo library returning an
 * image URI, storeEdit turning it into a File and uploading it, then updateinfo sending the
 * returned image URL with a random token and an MD5 signature. nickName is shared by the profile
 * load, the editor result and the intent that opens the editor.
 */
package com.pelrevel.gaomaerxi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.address.bean.UseravatarBean;
import com.pelrevel.gaomaerxi.address.bean.UsergetInfoBean;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.dialog.TupianDialog;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.AndroidUtil;
import com.pelrevel.gaomaerxi.utils.GlideUtils;
import com.pelrevel.gaomaerxi.utils.GlobalParamers;
import com.pelrevel.gaomaerxi.utils.GsonUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.utils.StringUtil;
import com.qw.photo.CoCo;
import com.qw.photo.callback.CoCoAdapter;
import com.qw.photo.pojo.DisposeResult;
import com.qw.photo.pojo.PickResult;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ModifyActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request code for the nickname editor; its result is accepted only with
     * GlobalParamers.MY_RESULT_OK, not the platform RESULT_OK.
     */
    private static final int NICKNAME = 888;
    private RelativeLayout rl_touxiang;
    private ImageView iv_goods_img;
    private RelativeLayout rl_nicheng;
    private TextView tv_nicheng;
    private TextView tv_dianhua;
    private RelativeLayout rl_shouhuodizhi;
    private RelativeLayout rl_xiugaimima;
    /**
     * Image URL from the upload response, handed on to updateinfo.
     */
    private String headimgurl;
    private String mobile;
    /**
     * Null until the first profile load or editor result, so init sets the nickname label to null,
     * which a TextView shows as empty.
     */
    private String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, including from the address and password screens, so
        // the server's nickname replaces any shown value.
        usergetInfo();
    }

    private void init() {
        rl_touxiang = findViewById(R.id.rl_touxiang);
        rl_touxiang.setOnClickListener(this);
        iv_goods_img = findViewById(R.id.iv_goods_img);
        rl_nicheng = findViewById(R.id.rl_nicheng);
        rl_nicheng.setOnClickListener(this);
        tv_nicheng = findViewById(R.id.tv_nicheng);
        tv_nicheng.setText(nickName);
        tv_dianhua = findViewById(R.id.tv_dianhua);
        rl_shouhuodizhi = findViewById(R.id.rl_shouhuodizhi);
        rl_shouhuodizhi.setOnClickListener(this);
        rl_xiugaimima = findViewById(R.id.rl_xiugaimima);
        rl_xiugaimima.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_touxiang://更改图片
                // All three permissions must be held before the picker dialog appears; otherwise
                // they are requested with code 1, and onRequestPermissionsResult opens the dialog.
                String[] per1 = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(this, per1)) {
                    TupianDialog tupianDialog = new TupianDialog(this, new TupianDialog.ConfirmListener() {
                        @Override
                        public void onPaizhao() {
                            try {
                                takePhotoCrop();
                            } catch (IOException e) {
                                // An IOException from creating the photo file is only printed; the
                                // user sees nothing happen.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onXiangce() {
                            ablumCrop();
                        }
                    });
                    tupianDialog.show();
                } else {
                    EasyPermissions.requestPermissions(this, "需要打开以下权限",
                            1, per1);
                }
                break;
            case R.id.rl_nicheng://更改昵称
                Intent intent = new Intent(this, TomodifyActivity.class);
                // The editor gets the current nickname, which may still be null if the profile has
                // not loaded yet.
                intent.putExtra("nickName", nickName);
                startActivityForResult(intent, NICKNAME);
                break;
            case R.id.rl_shouhuodizhi://收货地址
                Intent intent1 = new Intent(this, DizhiActivity.class);
                // The "name" extra tells the address screen which screen opened it.
                intent1.putExtra("name", "ModifyActivity");
                startActivity(intent1);
                break;
            case R.id.rl_xiugaimima://修改密码
                Intent intent2 = new Intent(this, ForgetActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == GlobalParamers.MY_RESULT_OK && requestCode == NICKNAME) {
            // data must be non-null here; the custom result code is taken as the editor's promise
            // that it returned a nickname.
            nickName = data.getStringExtra("nickName");
            tv_nicheng.setText("" + nickName);
        }
        // A crop result is uploaded the same way as the camera and album results, through
        // storeEdit with the crop's output URI.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            storeEdit(resultUri);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
        }
    }

    /**
     * Uploads the image file with an empty parameter map. Only on status 200 does it parse the
     * body for the image URL and chain into updateinfo; other statuses and network errors end
     * silently.
     */
    private void storeEdit(final Uri resultUri) {
        Map<String, String> par = new HashMap<>();
        HttpSender request = new HttpSender("https://api.shop.example/user/avatar", "文件上传", par, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int statusCode, String message, String datas) {
                if (statusCode == 200) {
                    // Parses the full result string, not datas; a missing data object would throw
                    // at getImgUrl.
                    UseravatarBean useravatarBean = GsonUtil.getInstance().json2Bean(result, UseravatarBean.class);
                    UseravatarBean.DataBean data = useravatarBean.getData();
                    headimgurl = data.getImgUrl();
                    updateinfo(headimgurl);
                }
            }

            @Override
            public void onError(String error) {
            }
        }, true);
        request.setContext(this);
        request.sendPostImage(uri2File(resultUri));
    }

    private void updateinfo(String img) {
        // Token made from a random UUID plus the current time in milliseconds, e.g. a 36-character
        // UUID followed by a 13-digit number.
        String rand = UUID.randomUUID().toString() + System.currentTimeMillis();
        String signText = "rand=" + rand + "&key=YOUR_SIGN_KEY";
        // The MD5 is computed over the rand text and the fixed key only; the avatar value is not
        // part of the signed text.
        String md5Value = StringUtil.getMd5Value(signText);
        UpdateInfoBean updateInfoBean = new UpdateInfoBean();
        updateInfoBean.setAvatar(img);
        updateInfoBean.setRand(rand);
        updateInfoBean.setVsign(md5Value);

        Map<String, String> par = new HashMap<>();
        // The JSON holds avatar, rand and vsign and is sent by sendPut under the same "aaaaa" key
        // the other requests use.
        par.put("aaaaa", new Gson().toJson(updateInfoBean));
        HttpSender request = new HttpSender("https://api.shop.example/user/updateInfo", "会员头像昵称修改", par, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int statusCode, String message, String datas) {
                if (statusCode == 200) {
                    // The new image is loaded only after the server accepts the update, and from
                    // the uploaded URL rather than the local file.
                    GlideUtils.getInstance().LoadintBitmap(ModifyActivity.this, img, iv_goods_img);
                } else {
                    MyToast.show(ModifyActivity.this, "" + message);
                }
            }

            @Override
            public void onError(String error) {
            }

        }, true);
        request.setContext(this);
        request.sendPut();
    }

    private void usergetInfo() {
        Map<String, String> par = new HashMap<>();
        HttpSender request = new HttpSender("https://api.shop.example/user/getInfo/0", "获取会员信息", par, new MyOnHttpResListener() {
            @Override
            public void onComplete(String result, int statusCode, String message, String datas) {
                if (statusCode == 200) {
                    // Assumes data and user are both present on status 200; a missing level throws
                    // a NullPointerException inside the callback.
                    UsergetInfoBean usergetInfoBean = GsonUtil.getInstance().json2Bean(result, UsergetInfoBean.class);
                    UsergetInfoBean.DataBean data = usergetInfoBean.getData();
                    UsergetInfoBean.DataBean.UserBean user = data.getUser();
                    GlideUtils.getInstance().LoadintBitmap(ModifyActivity.this, user.getAvatar(), iv_goods_img);
                    nickName = user.getUserName();
                    tv_nicheng.setText("" + user.getUserName());
                    String phone = user.getPhone();
                    // The phone string is formatted by AndroidUtil.phone before display.
                    tv_dianhua.setText("" + AndroidUtil.phone(phone));
                }
            }
            @Override
            public void onError(String error) {
            }

        }, true);
        request.setContext(this);
        request.sendGet();
    }

    /**
     * PUT body for updateinfo; Gson serializes fields whatever their visibility, so the
     * package-private avatar is sent with the private ones.
     */
    public class UpdateInfoBean {

        private String rand;
        private String vsign;
        String avatar;

        public String getRand() {
            return rand;
        }

        public void setRand(String rand) {
            this.rand = rand;
        }

        public String getVsign() {
            return vsign;
        }

        public void setVsign(String vsign) {
            this.vsign = vsign;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Resolves a URI to a readable file in three steps: the MediaStore DATA column, then the URI's
     * own path when the query returns no cursor, and last a copy of the content.
     */
    private File uri2File(Uri uri) {
        String img_path;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = this.managedQuery(uri, proj, null, null, null);
        if (actualimagecursor == null) {
            img_path = uri.getPath();
        } else {
            int actual_image_column_index = actualimagecursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // An empty cursor leaves img_path null, which sends the code to the copy branch below.
            img_path = actualimagecursor.moveToFirst() ? actualimagecursor
                    .getString(actual_image_column_index) : null;
        }
        if (img_path == null) {
            // The picture has no file path: a copy of its content is uploaded.
            File copy = new File(getCacheDir(), "avatar.jpg");
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns 0 or -1.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return copy;
        }
        Log.i("shuoyu", "img_path:" + img_path);
        return new File(img_path);
    }

    /**
     * Opens the album picker and uploads the picked image's original URI directly, with no
     * cropping step.
     */
    public void ablumCrop() {
        CoCo.with(this)
                .pick()
                .start(new CoCoAdapter<PickResult>() {
                    @Override
                    public void onFailed(Exception e) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onSuccess(PickResult first) {
                        super.onSuccess(first);
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File newFile = new File(dir, System.currentTimeMillis() + ".jpg");
                        Uri inputUri = first.getOriginUri();
                        storeEdit(first.getOriginUri());

                    }
                });

    }

    /**
     * Takes a photo into a new file from createSDCardFile, runs CoCo's dispose step, then uploads
     * using the origin path parsed as a URI; uri2File resolves that URI.
     */
    public void takePhotoCrop() throws IOException {
        CoCo.with(this)
                .take(createSDCardFile())
                .then()
                .dispose()
                .start(new CoCoAdapter<DisposeResult>() {
                    @Override
                    public void onFailed(Exception e) {
                        super.onFailed(e);
                        Log.i("shuoyu", e.toString());

                    }

                    @Override
                    public void onSuccess(DisposeResult second) {
                        super.onSuccess(second);
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File newFile = new File(dir, System.currentTimeMillis() + ".jpg");
                        Uri destinationUri = Uri.fromFile(newFile);
                        Log.i("shuoyu", second.getOriginPath() + "   " + newFile);
                        Uri inputUri = Uri.parse(second.getOriginPath());
                        storeEdit(Uri.parse(second.getOriginPath()));
                    }
                });

    }

    private File createSDCardFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // A directory named by the yyyyMMdd_HHmmss timestamp under the external cache directory,
        // so each second gets its own folder.
        File tempFile = new File(getExternalCacheDir().getPath() + "/" + timeStamp);
        if (!tempFile.exists()) {
            tempFile.mkdir();
        }
        // createTempFile inserts random characters between prefix and suffix, so two photos in the
        // same second still get different names.
        return File.createTempFile("JPEG_" + timeStamp + "_demo", ".jpg", tempFile);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * EasyPermissions calls this after every permission asked with request code 1 is granted; it
     * checks only storage write and camera, and asks again for any that are missing.
     */
    @AfterPermissionGranted(1)
    private void methodRequiresTwoPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "需要打开以下权限",
                    1, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // For code 0 a grant does nothing and a denial only shows a toast.
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "没有授权继续操作", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // Only the second result is checked, which in per1's order is CAMERA; it decides
                // whether the picker dialog opens.
                if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    TupianDialog tupianDialog = new TupianDialog(this, new TupianDialog.ConfirmListener() {
                        @Override
                        public void onPaizhao() {
                            try {
                                takePhotoCrop();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onXiangce() {
                            ablumCrop();
                        }
                    });
                    tupianDialog.show();
                } else {
                    Toast.makeText(this, "请打开拍照权限，才能更换头像", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
