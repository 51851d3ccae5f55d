/*
 * Builds the rows of the phone-contacts list from MemberInfo items. getView inflates the row
 * layout once and keeps its profile views in a ProfileFieldsHolder stored as the view tag. It
 * reuses that holder for recycled rows and leaves filling the fields to
 * MemberViewBinder.bindBasic.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.member.MemberViewBinder;
import com.lorvetec.pjd.android.member.ProfileFieldsHolder;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.widget.BaseListAdapter;

public class MobileContactsAdapter extends BaseListAdapter {
    private LayoutInflater inflater;

    public MobileContactsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each item is cast to MemberInfo, so only MemberInfo objects may be put into this
        // adapter.
        MemberInfo member = (MemberInfo) getItemAt(position);
        ProfileFieldsHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.personal_add_mobile_contacts_item, null);
            holder = new ProfileFieldsHolder();
            // The holder is tagged before its fields are looked up; the else branch relies on
            // every recycled row carrying this tag.
            view.setTag(holder);
            holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
            holder.sexView = (ImageView) view.findViewById(R.id.sex);
            holder.ageView = (TextView) view.findViewById(R.id.age);
            holder.nameView = (TextView) view.findViewById(R.id.nickName);
            holder.signView = (TextView) view.findViewById(R.id.sign);
        } else {
            holder = (ProfileFieldsHolder) view.getTag();
        }

        MemberViewBinder.bindBasic(holder, member);
        return view;
    }
}
