package com.lorvetec.pjd.widget.dialog;

import android.view.View;

/**
 * What a confirm popup shows. A null style or null button texts keep the layout's look.
 */
public class ConfirmInfo {
    private final String text;
    private final DialogStyle style;
    private final String okText;
    private final String cancelText;
    private final View.OnClickListener listener;

    public ConfirmInfo(String text, DialogStyle style, String okText, String cancelText,
            View.OnClickListener listener) {
        this.text = text;
        this.style = style;
        this.okText = okText;
        this.cancelText = cancelText;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public DialogStyle getStyle() {
        return style;
    }

    public String getOkText() {
        return okText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
