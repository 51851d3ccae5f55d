/*
 * Handles the warning confirmation opened by DeletePopup: on OK it dismisses the popup and reports
 * a click on its delete button to the popup's own listener; any other button is ignored.
 */
package com.lorvetec.pjd.android.popup;

import android.view.View;

import com.lorvetec.pjd.android.R;

class DeleteClickListener implements View.OnClickListener {
    final DeletePopup owner;

    DeleteClickListener(DeletePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            owner.dismiss();
            owner.clickListener.onClick(owner.contentView.findViewById(R.id.btnDelete));
        }
    }
}
