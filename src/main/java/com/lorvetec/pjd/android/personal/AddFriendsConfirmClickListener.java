/*
 * Click handler for a confirmation dialog on the add-friends screen. Pressing the OK button copies
 * the captured LocationState's enabled flag into the activity's query and reloads the list; any
 * other button id is ignored.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.model.LocationState;

class AddFriendsConfirmClickListener implements View.OnClickListener {
    final AddFriendsActivity activity;
    final LocationState friend;

    AddFriendsConfirmClickListener(AddFriendsActivity activity, LocationState friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnOk) {
            activity.query.setEnabled(friend.getEnabled());
            activity.refresh();
        }
    }
}
