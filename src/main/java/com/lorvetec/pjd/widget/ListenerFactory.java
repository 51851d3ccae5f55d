/*
 * Static factories that wrap a plain click listener, or an input dialog callback, in the handler
 * types of the dialog package. forClick and forClickAlt build a default handler and attach the
 * listener through withClickListener, returning what that call returns. forCallback passes the
 * callback to the handler's constructor.
 */
package com.lorvetec.pjd.widget;

import android.view.View;

import com.lorvetec.pjd.widget.dialog.AltClickHandler;
import com.lorvetec.pjd.widget.dialog.ClickHandler;
import com.lorvetec.pjd.widget.dialog.DefaultAltClickHandler;
import com.lorvetec.pjd.widget.dialog.DefaultClickHandler;
import com.lorvetec.pjd.widget.dialog.DefaultInputHandler;
import com.lorvetec.pjd.widget.dialog.InputDialogListener;
import com.lorvetec.pjd.widget.dialog.InputHandler;

public final class ListenerFactory {
    public static ClickHandler forClick(View.OnClickListener onClickListener) {
        DefaultClickHandler lb = new DefaultClickHandler();
        return lb.withClickListener(onClickListener);
    }

    public static InputHandler forCallback(InputDialogListener inputDialogListener) {
        DefaultInputHandler lb = new DefaultInputHandler(inputDialogListener);
        return lb;
    }

    public static AltClickHandler forClickAlt(View.OnClickListener onClickListener) {
        DefaultAltClickHandler lb = new DefaultAltClickHandler();
        return lb.withClickListener(onClickListener);
    }
}
