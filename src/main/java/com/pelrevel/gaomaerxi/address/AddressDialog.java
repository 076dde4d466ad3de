/*
 * Puts an AddressSelector's view in a dialog pinned to the bottom of the window. The selector's
 * first area request waits for onStart, so it runs when the dialog is first shown rather than when
 * it is built. The setters only forward to the selector.
 */
package com.pelrevel.gaomaerxi.address;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.pelrevel.gaomaerxi.R;

/**
 * 底部弹出的省市区选择框，内容由 AddressSelector 提供。
 * 选完后不会自己关闭：调用方在 onAddressSelected / dialogclose 里 dismiss。
 */
public class AddressDialog extends Dialog {
    private AddressSelector selector;

    public AddressDialog(Context context) {
        super(context, R.style.BottomDialog);
        // The selector is created before setContentView because its view is the dialog's whole
        // content.
        selector = new AddressSelector(context);
        setContentView(selector.getView());
        // 宽高由调用方设置（YinghangkaActivity、AddressDTOActivity）
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // start guards itself, so showing the dialog again keeps the loaded lists instead of
        // reloading them.
        selector.start();
    }

    /** 级别标签的文字大小（sp） */
    public void setTextSize(float size) {
        selector.setTextSize(size);
    }

    public void setIndicatorBackgroundColor(int colorRes) {
        selector.setIndicatorBackgroundColor(colorRes);
    }

    public void setTextSelectedColor(int colorRes) {
        selector.setTextSelectedColor(colorRes);
    }

    public void setTextUnSelectedColor(int colorRes) {
        selector.setTextUnSelectedColor(colorRes);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }

    public void setDialogDismisListener(AddressSelector.OnDialogCloseListener listener) {
        selector.setOnDialogCloseListener(listener);
    }
}
