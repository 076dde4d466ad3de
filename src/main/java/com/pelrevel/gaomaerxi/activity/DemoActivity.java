/*
 * Shows, on creation, an 800×800 QR image built by QRCodeUtil.createQRImage from a fixed string
 * and the logo resource. The worker thread only posts that work back with runOnUiThread, so the
 * bitmap is built on the main thread. The class also holds createCode, which draws a ZXing
 * BitMatrix into a bitmap with a scaled logo pasted over its centre. onCreate does not call
 * createCode.
 */
package com.pelrevel.gaomaerxi.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.utils.QRCodeUtil;

import java.util.Hashtable;

public class DemoActivity extends AppCompatActivity {

    /**
     * Half the side of the centre square that createCode fills with the logo. The logo is scaled
     * to 80, which is twice this value.
     */
    private static final int IMAGE_HALFWIDTH = 40;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        image = findViewById(R.id.image);

        // A file name made from the current millisecond count plus ".jpg", passed through to
        // createQRImage.
        final String filePath = System.currentTimeMillis()+".jpg";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Everything inside this Runnable runs on the UI thread, including decoding the
                // logo and generating the QR image.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(QRCodeUtil.createQRImage("strUrl", 800, 800, BitmapFactory.decodeResource(getResources(), R.mipmap.logo) , filePath));
                    }
                });
            }
        }).start();
    }


    /**
     * 创建二维码
     *
     * @param content 二维码携带的内容
     * @param logBmp  二维码中心的图片
     * @param format  编码格式
     * @return 带中心图片的二维码
     * @throws WriterException 编码失败时
     */
    public Bitmap createCode(String content, Bitmap logBmp, BarcodeFormat format) throws WriterException {
        // logo预处理
        Matrix matrix = new Matrix();
        // Scales the logo to exactly 80×80 whatever its size; a 200×100 logo gets factors 0.4 and
        // 0.8.
        matrix.setScale(80f / logBmp.getWidth(), 80f / logBmp.getHeight());
        Bitmap bitmapLog = Bitmap.createBitmap(logBmp, 0, 0,
                logBmp.getWidth(), logBmp.getHeight(), matrix, false);
        MultiFormatWriter writer = new MultiFormatWriter();
        Hashtable hst = new Hashtable();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Encodes at a requested 400×400 with a UTF-8 character set hint; the loop uses the
        // matrix's own size from here on.
        BitMatrix bitMatrix = writer.encode(content, format, 400, 400, hst);

        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // 二维码的中心点位置
        int middleW = width / 2;
        int middleH = height / 2;
        // An int array starts at 0, so every module left unset is a fully transparent ARGB pixel,
        // not white.
        int[] pixels = new int[width * height];
        for (int i = 0; i < height; i++) {
            // The bounds are strict, so for a 400-wide matrix (middleW 200) columns 161..239 are
            // replaced. They map to logo x 1..79, which stays inside the 80-pixel logo.
            for (int j = 0; j < width; j++) {
                // 中心点画图片
                if (j > middleW - IMAGE_HALFWIDTH
                        && j < middleW + IMAGE_HALFWIDTH
                        && i > middleH - IMAGE_HALFWIDTH
                        && i < middleH + IMAGE_HALFWIDTH) {
                    // 设置中央图片的像素点
                    pixels[i * width + j] = bitmapLog.getPixel(j - middleW
                            + IMAGE_HALFWIDTH, i - middleH + IMAGE_HALFWIDTH);
                    // Skips the module check, so the logo covers those QR modules.
                    continue;
                }
                // Set modules become opaque black.
                if (bitMatrix.get(j, i)) {
                    pixels[i * width + j] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // The stride equals the width, because pixels was filled row by row as i * width + j.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;

    }
}
