/*
 * Opens the address options through the dialog's select-address handling when the address field is
 * tapped while empty; with an address present, a tap does nothing.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

import org.apache.http.util.TextUtils;

class AddressClickListener implements View.OnClickListener {
    final FilterDialog dialog;

    AddressClickListener(FilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(dialog.addressEdit.getText())) {
            dialog.onClick(dialog.selectAddressButton);
        }
    }
}
