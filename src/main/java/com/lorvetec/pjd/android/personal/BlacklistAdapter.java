/*
 * Builds blacklist rows with a checkbox each and tracks which members are checked. getView tags
 * each checkbox with the row's MemberInfo and restores its state from the selected list. The
 * adapter itself listens for checkbox changes and keeps that list current. getSelectedMembers
 * hands out a snapshot, and notifyDataSetChanged drops the whole selection.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.member.MemberViewBinder;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.widget.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends BaseListAdapter implements CompoundButton.OnCheckedChangeListener {
    private LayoutInflater inflater;
    /**
     * Checked members are kept here because a recycled row's checkbox would otherwise show the
     * state of the member it displayed before.
     */
    private List selected;

    public BlacklistAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        selected = new ArrayList();
    }

    public MemberInfo[] getSelectedMembers() {
        // Returns a new array, so later checking or unchecking does not change an array already
        // handed out.
        return (MemberInfo[]) selected.toArray(new MemberInfo[0]);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MemberInfo member = (MemberInfo) getItemAt(position);
        BlacklistViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.personal_blacklists_item, null);
            holder = new BlacklistViewHolder(this);
            view.setTag(holder);
            holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
            holder.sexView = (ImageView) view.findViewById(R.id.sex);
            holder.ageView = (TextView) view.findViewById(R.id.age);
            holder.nameView = (TextView) view.findViewById(R.id.nickName);
            holder.signView = (TextView) view.findViewById(R.id.sign);
            holder.checkBox = (CheckBox) view.findViewById(R.id.selected);
            // One listener serves every row; it finds the member through the checkbox tag, not
            // through a position.
            holder.checkBox.setOnCheckedChangeListener(this);
        } else {
            holder = (BlacklistViewHolder) view.getTag();
        }
        // Tag first so the checked listener sees this row's member, not the recycled one.
        holder.checkBox.setTag(member);
        holder.checkBox.setChecked(selected.contains(member));
        MemberViewBinder.bindBasic(holder, member);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing before notifying means a reload never keeps selections from the old data.
        selected.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MemberInfo member = (MemberInfo) ((CheckBox) compoundButton).getTag();
        // Removing first and re-adding only when checked keeps at most one entry per member, even
        // when setChecked in getView fires this again for a recycled row.
        selected.remove(member);
        if (isChecked) {
            selected.add(member);
        }
    }
}
