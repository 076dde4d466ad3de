package com.pelrevel.gaomaerxi.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.pelrevel.gaomaerxi.http.HttpSender;

/**
 * Base of the screens with an action bar: a back arrow that finishes the screen, and the
 * subclass's {@link #title} shown as the action bar title whenever it is set, also later.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * mContext and mLoginSharef are set in onCreate, so subclasses must call super.onCreate before
     * using them.
     */
    protected Context mContext;
    protected SharedPreferences mLoginSharef;
    protected String title;
    protected int page = 1;

    private String shownTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mLoginSharef = getSharedPreferences(HttpSender.USER_PROPERTIES, Context.MODE_PRIVATE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Shows a title that was set in onCreate at once, before the first frame.
        applyTitle();
        // title may be set after onCreate (e.g. in an HTTP callback); show it on the next frame.
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                applyTitle();
                // true lets the frame draw; returning false would cancel it.
                return true;
            }
        });
    }

    /**
     * Calls setTitle only when title has changed, so running on every frame stays cheap. A null
     * title leaves the last shown one in place.
     */
    private void applyTitle() {
        if (title != null && !title.equals(shownTitle)) {
            shownTitle = title;
            setTitle(title);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes instead of navigating to a parent, so back returns to whichever screen opened
        // this one.
        finish();
        return true;
    }
}
