package com.pelrevel.gaomaerxi.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * A w x h black-on-white QR code of content (UTF-8, error correction H), with logo drawn in
     * the centre at a fifth of the size when it is not null, and saved as JPEG to filePath when
     * that is not null. Null when the code can't be made.
     */
    public static Bitmap createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Level H lets a scanner recover from a large share of lost modules, which is what
            // lets the centred logo cover part of the code and still read.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // One module of quiet zone, narrower than the writer's default, so more of the
            // requested size goes to the code itself.
            hints.put(EncodeHintType.MARGIN, 1);
            // Empty content or a non-positive size ends in an exception here or at createBitmap,
            // and the outer catch turns it into null.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Row-major layout, pixel (x, y) at y * widthPix + x, matching the stride
                    // passed to setPixels. Colours are fully opaque.
                    pixels[y * widthPix + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBm != null) {
                bitmap = addLogo(bitmap, logoBm);
            }
            if (filePath != null) {
                // A failed save (e.g. a relative path on the device) still returns the image.
                try {
                    FileOutputStream out = new FileOutputStream(filePath);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws onto src itself and returns the same bitmap. The logo is scaled into the box, so any
     * logo size works. Example: 500x500 gives a 100x100 box from (200,200) to (300,300).
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        // Integer division. A side under 5 pixels gives an empty box and nothing is drawn.
        int logoWidth = srcWidth / 5;
        int logoHeight = srcHeight / 5;
        int left = (srcWidth - logoWidth) / 2;
        int top = (srcHeight - logoHeight) / 2;
        Canvas canvas = new Canvas(src);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        return src;
    }
}
