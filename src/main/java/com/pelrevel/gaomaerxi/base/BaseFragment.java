/*
 * Common base for fragments. When attached, it keeps the host context and the login preferences
 * file. Once its view exists, it calls initImmersionBar as a hook that subclasses may override.
 */
package com.pelrevel.gaomaerxi.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelrevel.gaomaerxi.http.HttpSender;

public class BaseFragment extends Fragment {
    /**
     * mContext and mLoginSharef stay null until onAttach runs, so subclasses must not read them in
     * a constructor or field initializer.
     */
    protected Context mContext;
    protected SharedPreferences mLoginSharef;
    /**
     * Paging state for list screens, starting at page 1 with 10 rows per page. Nothing in this
     * class changes these values.
     */
    protected int page = 1;
    protected int pageSize = 10;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mLoginSharef = context.getSharedPreferences(HttpSender.USER_PROPERTIES, Context.MODE_PRIVATE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initImmersionBar();
    }

    /**
     * Status bar styling; subclasses that need it override this. Called once the view exists.
     */
    public void initImmersionBar() {
    }
}
