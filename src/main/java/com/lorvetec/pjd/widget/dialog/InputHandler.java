package com.lorvetec.pjd.widget.dialog;

import android.view.View;

/**
 * Builds an input popup; the entered text goes to the InputDialogListener on OK.
 */
public interface InputHandler {
    InputHandler setMessage(String message);

    InputHandler setHint(String hint);

    InputHandler setText(String text);

    InputHandler setMaxLength(int maxLength);

    void show(View anchor);
}
