package com.pelrevel.gaomaerxi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelrevel.gaomaerxi.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: the backend stand-in, then the launcher activity; prints the texts on its screen and
 * writes target/screen.png. Run by the README's start command, not by the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StubTest {
    @Test
    public void start() throws Exception {
        MainActivity activity = open(MainActivity.class, null);
        System.out.println("SCREEN: " + screen(activity));
        View root = activity.getWindow().getDecorView();
        // The decor view has no display to size it, so it is measured and laid out at exactly 1080
        // × 1920 before drawing. The NATIVE graphics mode makes drawing put real pixels in the
        // bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create missing folders, so target must exist. PNG is lossless
        // and ignores the quality of 100.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: target/screen.png");
    }
}
