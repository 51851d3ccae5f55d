package com.lorvetec.pjd.widget.dialog;

/**
 * Look of a confirm popup. Warning gives the OK button the warning background.
 */
public enum DialogStyle {
    Warning
}
