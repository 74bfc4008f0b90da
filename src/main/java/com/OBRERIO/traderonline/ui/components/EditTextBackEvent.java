/*
 * Extends AppCompatEditText to see keys before the input method does. When the back key is
 * released, it passes itself and its current text to one registered listener. The key still goes
 * on to the superclass, so the keyboard closes as usual.
 */
package com.OBRERIO.traderonline.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that reports the back key that closes the keyboard, with the text typed so far.
 */
public class EditTextBackEvent extends AppCompatEditText {

    private EditTextImeBackListener onImeBack;

    public EditTextBackEvent(Context context) {
        super(context);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Checking only ACTION_UP reports one back press once, rather than on both key down and
        // key up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onImeBack != null) {
            onImeBack.onImeBack(this, getText().toString());
        }
        // The superclass result is returned unchanged, so the event is not consumed here.
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Holds one listener: a new call replaces the old one, and null stops the reports.
     */
    public void setOnEditTextImeBackListener(EditTextImeBackListener listener) {
        onImeBack = listener;
    }
}
