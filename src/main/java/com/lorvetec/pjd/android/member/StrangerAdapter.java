/*
 * Lists recommended strangers, inflating a row layout when no recycled row is given and binding it
 * with MemberViewBinder.bindBasic. A new row gets a ProfileFieldsHolder as its tag, holding its
 * avatar, sex, age, name and sign views. Recycled rows reuse those views instead of looking them
 * up again.
 */
package com.lorvetec.pjd.android.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.widget.BaseListAdapter;

public class StrangerAdapter extends BaseListAdapter {
    private LayoutInflater inflater;

    public StrangerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items must be MemberBasicInfo, or the cast fails.
        MemberBasicInfo basicInfo = (MemberBasicInfo) getItemAt(position);

        ProfileFieldsHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.member_recommend_strangers_item, null);
            holder = new ProfileFieldsHolder();
            convertView.setTag(holder);
            holder.avatarView = (ImageView)convertView.findViewById(R.id.avatar);
            holder.sexView = (ImageView)convertView.findViewById(R.id.sex);
            holder.ageView = (TextView)convertView.findViewById(R.id.age);
            holder.nameView = (TextView)convertView.findViewById(R.id.nickName);
            holder.signView = (TextView)convertView.findViewById(R.id.sign);
        } else {
            // A recycled row keeps the holder it was given when first inflated.
            holder = (ProfileFieldsHolder) convertView.getTag();
        }
        MemberViewBinder.bindBasic(holder, basicInfo);

        return convertView;
    }
}
