package com.lorvetec.pjd.widget.dialog;

/**
 * Receives the text entered in an input popup once OK is clicked.
 */
public interface InputDialogListener {
    void onInput(String input);
}
