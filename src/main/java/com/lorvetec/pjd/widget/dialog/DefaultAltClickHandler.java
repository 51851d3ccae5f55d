package com.lorvetec.pjd.widget.dialog;

import android.view.View;

import com.lorvetec.pjd.android.popup.AlertPopup;

/**
 * Shows an AlertPopup over the anchor's window.
 */
public class DefaultAltClickHandler implements AltClickHandler {
    private View.OnClickListener clickListener;
    private String message;
    private AlertLevel level;

    public AltClickHandler withClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    public AltClickHandler setLevel(AlertLevel level) {
        this.level = level;
        return this;
    }

    @Override
    public AltClickHandler setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public void show(View anchor) {
        AlertInfo info = new AlertInfo(message, level, clickListener);
        new AlertPopup(anchor.getContext(), info).showAt(anchor);
    }
}
