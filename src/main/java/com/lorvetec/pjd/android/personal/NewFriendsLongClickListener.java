/*
 * On a long press in the new-friends list, shows a DeletePopup anchored to the list. Its buttons
 * go to a NewFriendsDeleteClickListener bound to the pressed member.
 */
package com.lorvetec.pjd.android.personal;

import android.view.View;
import android.widget.AdapterView;

import com.lorvetec.pjd.android.popup.DeletePopup;
import com.lorvetec.pjd.model.MemberInfo;

class NewFriendsLongClickListener implements AdapterView.OnItemLongClickListener {
    final NewFriendsActivity activity;

    NewFriendsLongClickListener(NewFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MemberInfo member = (MemberInfo) activity.adapter.getItemAt(position);

        DeletePopup popup = new DeletePopup(activity, new NewFriendsDeleteClickListener(this, member));
        // The label joins a fixed prefix with the nickname in curly quotes.
        popup.setDeleteText("删除" + "\u201c" + member.getNickname() + "\u201d");
        popup.showAt(activity.listView);
        // Returning false reports the long press as not consumed.
        return false;
    }
}
