/*
 * Collects the popup's settings through chained setters that each return this, then show hands
 * them and the listener to a new InputPopup built from the anchor's context and shown at the
 * anchor. Settings never set reach the popup as null strings and a max length of 0. Each show
 * builds a fresh popup, so one handler can show the same values more than once.
 */
package com.lorvetec.pjd.widget.dialog;

import android.view.View;

import com.lorvetec.pjd.android.popup.InputPopup;

/**
 * Shows an InputPopup over the anchor's window.
 */
public class DefaultInputHandler implements InputHandler {
    private final InputDialogListener inputListener;
    private String message;
    private String hint;
    private String text;
    private int maxLength;

    public DefaultInputHandler(InputDialogListener listener) {
        this.inputListener = listener;
    }

    @Override
    public InputHandler setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public InputHandler setHint(String hint) {
        this.hint = hint;
        return this;
    }

    @Override
    public InputHandler setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    public InputHandler setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    @Override
    public void show(View anchor) {
        new InputPopup(anchor.getContext(), message, hint, text, maxLength, inputListener)
                .showAt(anchor);
    }
}
