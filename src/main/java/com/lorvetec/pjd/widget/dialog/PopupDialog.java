package com.lorvetec.pjd.widget.dialog;

/**
 * Marks the popups that stand in for dialogs (alert, confirm, input).
 */
public interface PopupDialog {
}
