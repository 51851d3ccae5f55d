package com.lorvetec.pjd.widget.dialog;

import android.view.View;

/**
 * What an alert popup shows: the text, its level and the OK listener.
 */
public class AlertInfo {
    private final String text;
    private final AlertLevel level;
    private final View.OnClickListener listener;

    public AlertInfo(String text, AlertLevel level, View.OnClickListener listener) {
        this.text = text;
        this.level = level;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public AlertLevel getLevel() {
        return level;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
