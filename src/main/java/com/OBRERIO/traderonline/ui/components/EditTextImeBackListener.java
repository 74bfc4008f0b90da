package com.OBRERIO.traderonline.ui.components;

/**
 * Told when the keyboard is closed with the back key while an EditTextBackEvent has focus.
 */
public interface EditTextImeBackListener {

    void onImeBack(EditTextBackEvent ctrl, String text);
}
