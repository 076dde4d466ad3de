/*
 * Limits an AppCompatEditText to numeric password input of at most MAX_LENGTH characters and
 * reports each edit. The constructor sets the input type and a length filter, then adds a
 * TextWatcher whose afterTextChanged passes the whole current text to the registered listener.
 */
package com.pelrevel.gaomaerxi.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit trade password field: digits only, shown as dots, at most 6 characters. The
 * listener hears every change, with isComplete true once 6 digits are in.
 */
public class MNPasswordEditText extends AppCompatEditText {
    private static final int MAX_LENGTH = 6;

    private OnTextChangeListener onTextChangeListener;

    public MNPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Because the LengthFilter cuts input at 6, a length equal to MAX_LENGTH is the only
        // complete state; a seventh digit is dropped and leaves the text as it was.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener field is read at each change, so a listener set later hears only
                // the edits after it, and with none set edits are not reported.
                if (onTextChangeListener != null) {
                    String text = s.toString();
                    onTextChangeListener.onTextChange(text, text.length() == MAX_LENGTH);
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    public interface OnTextChangeListener {
        void onTextChange(String text, boolean isComplete);
    }
}
