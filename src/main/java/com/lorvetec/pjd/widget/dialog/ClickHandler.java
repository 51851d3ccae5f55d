package com.lorvetec.pjd.widget.dialog;

import android.view.View;

/**
 * Builds a confirm popup; the listener gets the OK or cancel button click.
 */
public interface ClickHandler {
    ClickHandler setMessage(String message);

    ClickHandler setStyle(DialogStyle style);

    void show(View anchor);
}
