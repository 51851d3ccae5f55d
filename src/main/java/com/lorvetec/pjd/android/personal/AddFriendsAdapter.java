/*
 * Builds the rows of the add-friends list from the MemberInfo items held by BaseListAdapter.
 * getView inflates a row once and caches its views in an AddFriendsViewHolder stored as the view
 * tag. When the list recycles a row, getView reuses that holder. The shared profile fields go to
 * MemberViewBinder.bindBasic, and only the distance label is handled here.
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
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.widget.BaseListAdapter;

import org.apache.http.util.TextUtils;

public class AddFriendsAdapter extends BaseListAdapter {
    private LayoutInflater inflater;

    public AddFriendsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each item is cast to MemberInfo, so only MemberInfo objects may be put into this
        // adapter.
        MemberInfo member = (MemberInfo) getItemAt(position);
        AddFriendsViewHolder holder;
        if (view == null) {
            // The holder is set as the tag right after inflating, so that later calls with a
            // recycled row can fetch it through getTag.
            view = inflater.inflate(R.layout.personal_add_friends_item, null);
            holder = new AddFriendsViewHolder(this);
            view.setTag(holder);
            holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
            holder.sexView = (ImageView) view.findViewById(R.id.sex);
            holder.ageView = (TextView) view.findViewById(R.id.age);
            holder.nameView = (TextView) view.findViewById(R.id.nickName);
            holder.signView = (TextView) view.findViewById(R.id.sign);
            holder.distanceView = (TextView) view.findViewById(R.id.distance);
        } else {
            holder = (AddFriendsViewHolder) view.getTag();
        }

        MemberViewBinder.bindBasic(holder, member);

        // The null check lets a layout without a distance view still bind. An empty distance hides
        // the label with GONE so it takes no space. A recycled row that was hidden before is made
        // visible again.
        if (holder.distanceView != null) {
            if (TextUtils.isEmpty(member.getDistance())) {
                holder.distanceView.setVisibility(View.GONE);
            } else {
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(member.getDistance());
            }
        }
        return view;
    }
}
