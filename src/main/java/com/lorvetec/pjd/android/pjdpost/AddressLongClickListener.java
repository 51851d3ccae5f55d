package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

class AddressLongClickListener implements View.OnLongClickListener {
    final FilterDialog dialog;

    AddressLongClickListener(FilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onLongClick(View v) {
        dialog.onClick(dialog.selectAddressButton);
        // Returning true consumes the long click after the address options are opened.
        return true;
    }
}
