package com.lorvetec.pjd.widget.dialog;

import android.view.View;

/**
 * Builds an alert popup with a single OK button.
 */
public interface AltClickHandler {
    AltClickHandler setLevel(AlertLevel level);

    AltClickHandler setMessage(String message);

    void show(View anchor);
}
