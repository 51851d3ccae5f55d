/*
 * Resets the filter dialog's condition and redraws its widgets from it, without closing the dialog
 * or notifying its caller.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.View;

class ResetFilterClickListener implements View.OnClickListener {
    final FilterDialog dialog;

    ResetFilterClickListener(FilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.condition.reset();
        dialog.refreshSelections();
    }
}
