/*
 * Shows a centered invitation dialog whose image is a QR code built from content with the app
 * logo, with its root sized to three quarters of the screen width. Long-pressing the image checks
 * storage and camera permissions, then builds the QR bitmap again and saves it into the shared
 * images collection through saveBitmap2Gallery, toasting the outcome. The two icons call the
 * listener's left or right callback and then close the dialog. The context is cast to Activity in
 * several places, so it must be an Activity.
 */
package com.pelrevel.gaomaerxi.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.utils.AndroidUtil;
import com.pelrevel.gaomaerxi.utils.MyToast;
import com.pelrevel.gaomaerxi.utils.QRCodeUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *邀请码Dialog
 */
public class YaoqingDialog extends Dialog implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private ImageView tv_weixin;
    private ImageView tv_pengyouquan;
    private ConfirmListener listener;
    /**
     * Text encoded into the QR code, passed to QRCodeUtil.createQRImage both for the preview and
     * for each save.
     */
    private String content;
    /**
     * Cast to Activity for the screen size, runOnUiThread and the permission request, so passing a
     * non-Activity context throws ClassCastException.
     */
    private Context mContext;
    private ImageView iv_content;

    /**
     * 保存图片的相册目录
     */
    public static final String PIC_DIR_NAME = "wyyyPhotos";

    public YaoqingDialog(Context context, String content, ConfirmListener listener) {
        super(context, R.style.CenterDialogStyle);
        this.listener = listener;
        this.content = content;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yaoqing);
        setCanceledOnTouchOutside(true);
        initView();
        initEvent();
    }

    private void initView() {
        LinearLayout ll_parent = findViewById(R.id.ll_parent);
        // Takes AndroidUtil.getScreenSize(activity, 1) and keeps three quarters of it; if that
        // returns 1080, the width becomes 1080/4*3 = 810.
        int screenwidth = (int)(AndroidUtil.getScreenSize((Activity) mContext, 1)/4f*3);
        ViewGroup.LayoutParams params=ll_parent.getLayoutParams();
        params.width=screenwidth;
        ll_parent.setLayoutParams(params);

        tv_weixin = findViewById(R.id.tv_weixin);
        tv_pengyouquan = findViewById(R.id.tv_pengyouquan);
        iv_content = findViewById(R.id.iv_content);
        // Computed once, so the preview and every later save use the same timestamp name, such as
        // 1700000000000.jpg.
        final String filePath=System.currentTimeMillis()+".jpg";
        // The worker thread at once posts back to the UI thread, so createQRImage and
        // setImageBitmap both run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both sides are 170*5 = 850 dp converted to pixels.
                        iv_content.setImageBitmap(QRCodeUtil.createQRImage(content,
                                AndroidUtil.dip2px(mContext,170*5),
                                AndroidUtil.dip2px(mContext,170*5),
                                BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo),filePath));
                    }
                });
            }
        }).start();
        iv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // All three permissions must already be held; if any is missing, the save is
                // skipped and a request is made instead.
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(mContext, perms)) {
                    // The bitmap is created again here instead of being read from iv_content,
                    // using the same content, size, logo and filePath as the preview.
                    boolean saved = saveBitmap2Gallery(mContext,filePath,QRCodeUtil.createQRImage(content,
                            AndroidUtil.dip2px(mContext,170*5),
                            AndroidUtil.dip2px(mContext,170*5),
                            BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo),filePath));
                    MyToast.show(mContext,saved ? "保存成功" : "保存失败");
                } else {
                    // Request code 1 matches the storage case in onRequestPermissionsResult, which
                    // toasts when the first result is denied.
                    EasyPermissions.requestPermissions((Activity) mContext, "需要打开以下权限，才能保存图片", 1,  perms);
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    private void initEvent() {
        tv_pengyouquan.setOnClickListener(this);
        tv_weixin.setOnClickListener(this);
    }


    /**
     * Empty, so granting permission does not resume the save; the user has to long-press again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the first entry of grantResults is checked; an empty array counts as a denial
            // and shows the toast.
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意
                } else {//用户不同意
                    Toast.makeText(mContext, "没有授权继续操作", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Granting does nothing here; only a denial produces the storage hint toast.
            case 1:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意
                } else {//用户不同意
                    Toast.makeText(mContext, "请打开存储权限，才能保存图片", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * onClickLeft is fired by tv_weixin and onClickRight by tv_pengyouquan, each followed by
     * dismiss.
     */
    public interface ConfirmListener {
        void onClickLeft();

        void onClickRight();
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_weixin://微信好友
                // listener is not checked for null, so a null listener throws when either icon is
                // tapped.
                listener.onClickLeft();
                dismiss();
                break;
            case R.id.tv_pengyouquan://微信朋友圈
                listener.onClickRight();
                dismiss();
                break;
        }
    }

    /**
     * 保存Bitmap，并更新相册
     *
     * @param context
     * @param fileName
     * @param mBitmap
     */
    public static boolean saveBitmap2Gallery(Context context, String fileName, Bitmap mBitmap) {
        // saved becomes true only if compress succeeds, and goes back to false if flushing or
        // closing the stream throws.
        boolean saved = false;
        OutputStream fos = null;
        String mPicPath = null;
        String[] paths = null;
        String[] mimeTypes = null;
        try {
            // The JPEG bytes go through the MediaStore URI below and not into this File; its
            // absolute path is used only for logging and the scanner call.
            File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), PIC_DIR_NAME);
            // mkdirs returns false when the folder already exists or cannot be created, and the
            // result is only logged.
            boolean isMk = appDir.mkdirs();// 如果需要将文件放到不同的文件夹可使用这个
            Log.d("ImageUtils ", "isMk = " + isMk);
            // 获取文件文件夹路径
            File file = new File(appDir, fileName);
            mPicPath = file.getAbsolutePath();
            Log.d("ImageUtils ", "mPicPath = " + mPicPath);
            paths = new String[]{file.getAbsolutePath()};
            mimeTypes = new String[]{"image/jpeg"};

            ContentValues values = new ContentValues();
            ContentResolver resolver = context.getContentResolver();
            values.put(MediaStore.Images.Media.DISPLAY_NAME,fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // DATE_TAKEN is stored as the current milliseconds turned into a string.
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis() + "");
            // If insert returns null, nothing is written, fos stays null and the method returns
            // false without scanning.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                fos = resolver.openOutputStream(uri);
                //压缩文件输出流高清，压缩并放陈文件输出流中，100为不压缩
                saved = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                Log.d("ImageUtils ", "compress");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed and the scan requested only when a stream was opened, even if
            // compress returned false.
            if (fos != null){//不管成功失败都会执行finally块中的内容结束流关闭
                try {
                    fos.flush();
                    fos.close();
                    Log.d("ImageUtils", "finally close");
                    // Asks the media scanner to index the path under Pictures/wyyyPhotos as
                    // image/jpeg; the callback only logs the scanned path.
                    MediaScannerConnection.scanFile(context, paths, mimeTypes, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.d("ImageUtils", "onScanCompleted  s->" + path);
                        }
                    });
                } catch (IOException e) {
                    saved = false;
                    e.printStackTrace();
                }
            }
        }
        return saved;
    }
}
