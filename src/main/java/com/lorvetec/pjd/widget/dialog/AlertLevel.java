package com.lorvetec.pjd.widget.dialog;

/**
 * Severity of an alert popup.
 */
public enum AlertLevel {
    Warning
}
