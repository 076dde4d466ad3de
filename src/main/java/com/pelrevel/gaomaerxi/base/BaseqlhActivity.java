package com.pelrevel.gaomaerxi.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrevel.gaomaerxi.http.HttpSender;

/**
 * Base of the screens without an action bar (they draw their own back button).
 */
public class BaseqlhActivity extends AppCompatActivity {
    /**
     * Context and preferences are set in onCreate; call super.onCreate before using them. Paging
     * starts at page 1 with pageSize 10.
     */
    protected Context mContext;
    protected SharedPreferences mLoginSharef;
    protected int page = 1;
    protected int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mLoginSharef = getSharedPreferences(HttpSender.USER_PROPERTIES, Context.MODE_PRIVATE);
    }
}
