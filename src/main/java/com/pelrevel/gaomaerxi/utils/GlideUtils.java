/*
 * Loads remote images into views through Glide, via a lazily created shared instance, with the
 * same placeholder during loading and after failure.
 */
package com.pelrevel.gaomaerxi.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelrevel.gaomaerxi.R;

public class GlideUtils {
    private static GlideUtils instance;

    /**
     * Synchronized so two threads calling first can't create two instances.
     */
    public static synchronized GlideUtils getInstance() {
        if (instance == null) {
            instance = new GlideUtils();
        }
        return instance;
    }

    /** Loads the image at url into imageView, showing ph_image meanwhile and on failure. */
    public void LoadintBitmap(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.ph_image).error(R.drawable.ph_image))
                .into(imageView);
    }
}
