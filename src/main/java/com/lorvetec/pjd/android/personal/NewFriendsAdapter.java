/*
 * Shows members in the new-friends list and lets the user accept or add them. getView reuses rows
 * through NewFriendViewHolder, binds the profile fields, and uses the member's FriendStatus to
 * choose whether the state label or the action button is shown. The adapter is the click listener
 * for every action button: it reads the member stored in the button tag and either starts an
 * approve call answered by ApproveSuccessCallback or opens an input dialog whose text goes to
 * VerifyMessageCallback. Both paths use the inflater's context as the host Activity.
 */
package com.lorvetec.pjd.android.personal;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.member.MemberViewBinder;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model2.FriendStatus;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.widget.BaseListAdapter;
import com.lorvetec.pjd.widget.ListenerFactory;
import com.lorvetec.pjd.widget.LoadingDialog;

public class NewFriendsAdapter extends BaseListAdapter implements View.OnClickListener {
    public NewFriendsAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Built from the Activity in the constructor; callbacks later cast its context back to
     * Activity to set a result.
     */
    LayoutInflater inflater;

    /**
     * A null text hides that part with GONE so it takes no space; a non-null text shows it. In
     * getView at most one of the two is non-null.
     */
    protected void setStateTexts(NewFriendViewHolder holder, String stateText, String actionText) {
        if (stateText == null) {
            holder.stateText.setVisibility(View.GONE);
        } else {
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText(stateText);
        }

        if (actionText == null) {
            holder.actionButton.setVisibility(View.GONE);
        } else {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setText(actionText);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberInfo member = (MemberInfo) getItemAt(position);
        NewFriendViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.personal_new_friends_item, null);
            holder = new NewFriendViewHolder(this);
            // Storing the holder as the tag lets a reused convertView skip the findViewById
            // lookups below.
            convertView.setTag(holder);

            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.sexView = (ImageView) convertView.findViewById(R.id.sex);
            holder.ageView = (TextView) convertView.findViewById(R.id.age);
            holder.nameView = (TextView) convertView.findViewById(R.id.nickName);
            holder.signText = (TextView) convertView.findViewById(R.id.sign);

            holder.actionButton = (Button) convertView.findViewById(R.id.btnApproveOrAdd);
            // One listener serves every row; the row's member travels in the button tag.
            holder.actionButton.setOnClickListener(this);
            holder.stateText = (TextView) convertView.findViewById(R.id.stateName);
        } else {
            holder = (NewFriendViewHolder) convertView.getTag();
        }

        MemberViewBinder.bindBasic(holder, member);

        holder.signText.setText(member.getSign());

        // WaitMeAccept shows the accept button, WaitHeAccept only a waiting label, Stranger the
        // add button, Friend only an added label; any other status hides both.
        if (member.getFriendStatus() == FriendStatus.WaitMeAccept) {
            setStateTexts(holder, null, "接受");
        } else if (member.getFriendStatus() == FriendStatus.WaitHeAccept) {
            setStateTexts(holder, "等待验证", null);
        } else if (member.getFriendStatus() == FriendStatus.Stranger) {
            setStateTexts(holder, null, "添加");
        } else if (member.getFriendStatus() == FriendStatus.Friend) {
            setStateTexts(holder, "已添加", null);
        } else {
            setStateTexts(holder, null, null);
        }

        // Set on every bind, because a reused button still holds the previous row's member.
        holder.actionButton.setTag(member);

        return convertView;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnApproveOrAdd:
                MemberInfo member = (MemberInfo) v.getTag();
                // Only WaitMeAccept and Stranger lead to an action; for any other status the click
                // does nothing.
                if (member.getFriendStatus() == FriendStatus.WaitMeAccept) {
                    LoadingDialog.show(inflater.getContext());
                    MemberManager.setCurrentMemberAsync(member,
                            new ApproveSuccessCallback(this, inflater.getContext(), member));
                } else {
                    if (member.getFriendStatus() == FriendStatus.Stranger) {
                        // The input dialog asks for a verification message of at most 50
                        // characters.
                        ListenerFactory.forCallback(new VerifyMessageCallback(this, member))
                                .setHint("请输入验证消息")
                                .setMaxLength(50)
                                .show(v);
                    }
                }
                break;
        }
    }
}
