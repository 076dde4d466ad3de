/*
 * A modal wait dialog with a fixed style and layout that the user cannot dismiss; calling code
 * shows and hides it.
 */
package com.pelrevel.gaomaerxi.shande;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pelrevel.gaomaerxi.R;

public class TransitDialog extends Dialog {
    private Context mContext;

    public TransitDialog(Context context) {
        super(context, R.style.transit_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_transit);
        initView();
    }

    private void initView() {
        // With back presses and outside taps ignored, only hideDialog or dismiss closes it, so
        // every showDialog needs a matching hide.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        show();
    }

    public void hideDialog() {
       // Does nothing when the dialog was built with a null context.
       if(mContext == null)return;
        dismiss();
    }

}
