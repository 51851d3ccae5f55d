/*
 * Popup with delete and clear buttons whose clicks go to the listener given at construction. When
 * deleteText is non-empty, a clear click first opens a warning confirmation, and
 * DeleteClickListener then reports it to the listener as a delete-button click.
 */
package com.lorvetec.pjd.android.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.widget.BasePopupWindow;
import com.lorvetec.pjd.widget.ListenerFactory;
import com.lorvetec.pjd.widget.dialog.DialogStyle;

import org.apache.http.util.TextUtils;

/**
 * 带删除和清空按钮的弹框。
 */
public class DeletePopup extends BasePopupWindow {
    private String deleteText = null;

    public DeletePopup(Context context) {
        super(context);
    }

    public DeletePopup(Context context, View.OnClickListener deleteListener) {
        this(context);
        initContent(context, R.layout.pop_delete_clear, deleteListener);
    }

    /**
     * Builds a warning-styled confirmation through ListenerFactory, showing deleteText, anchored
     * at this popup's anchorView.
     */
    private void showDeleteConfirm() {
        ListenerFactory.forClick(new DeleteClickListener(this))
                .setStyle(DialogStyle.Warning).setMessage(deleteText)
                .show(anchorView);
    }

    /**
     * Changes the delete button label and returns this for chaining; contentView must already
     * exist, so call it after construction.
     */
    public DeletePopup setDeleteText(String text) {
        ((Button) contentView.findViewById(R.id.btnDelete)).setText(text);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only a clear click with a non-empty message opens the confirmation; everything else,
        // including delete, goes to the base handler.
        if (!TextUtils.isEmpty(deleteText) && v.getId() == R.id.btnClear) {
            showDeleteConfirm();
        } else {
            super.onClick(v);
        }
    }
}
