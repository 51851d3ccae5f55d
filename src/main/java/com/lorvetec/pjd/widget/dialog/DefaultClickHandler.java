package com.lorvetec.pjd.widget.dialog;

import android.view.View;

import com.lorvetec.pjd.android.popup.ConfirmPopup;

/**
 * Shows a ConfirmPopup over the anchor's window.
 */
public class DefaultClickHandler implements ClickHandler {
    private View.OnClickListener clickListener;
    private String message;
    private DialogStyle style;

    public ClickHandler withClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    public ClickHandler setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public ClickHandler setStyle(DialogStyle style) {
        this.style = style;
        return this;
    }

    @Override
    public void show(View anchor) {
        ConfirmInfo info = new ConfirmInfo(message, style, null, null, clickListener);
        new ConfirmPopup(anchor.getContext(), info).showAt(anchor);
    }
}
