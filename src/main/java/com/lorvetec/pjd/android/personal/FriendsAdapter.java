/*
 * Turns a member list into an alphabetical friend list with letter header rows, and reports where
 * each letter starts. setMembers rebuilds the items, inserting before each new letter group a
 * header MemberInfo that carries only the letter, and records that header's position.
 * FriendsLetterListener reads those positions through getLetterPosition. getItemViewType separates
 * headers from member rows, and getView inflates and recycles a different layout for each.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Context;
import android.text.TextUtils;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FriendsAdapter extends BaseListAdapter {
    private LayoutInflater inflater;
    /**
     * Maps each letter to the list position of its header row. It is created only in setMembers,
     * so getLetterPosition needs setMembers to have run first.
     */
    private Map letterPositions;

    public FriendsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns -1 for a letter with no group; callers treat that as nothing to scroll to.
     */
    public int getLetterPosition(String letter) {
        if (letterPositions.containsKey(letter)) {
            return ((Integer) letterPositions.get(letter)).intValue();
        }
        return -1;
    }

    public void setMembers(List members) {
        // Clears the old items but does not call notifyDataSetChanged itself.
        getItems().clear();
        letterPositions = new HashMap();
        MemberInfo prevMember = null;
        int position = 0;

        // position is the index each item gets in getItems: the loop step counts the member, and
        // the inner increment counts an inserted header. For Ann(A), Amy(A) and Bob(B), the items
        // become [A, Ann, Amy, B, Bob], with A at 0 and B at 3.
        for (Iterator i = members.iterator(); i.hasNext(); position++) {
            MemberInfo member = (MemberInfo) i.next();
            // A header is added whenever the letter differs from the previous member's, so the
            // input must already be grouped by letter. A letter that returns later gets a second
            // header, and its map entry moves to the later position.
            if (prevMember == null || !TextUtils.equals(prevMember.getLetter(), member.getLetter())) {
                letterPositions.put(member.getLetter(), Integer.valueOf(position));
                MemberInfo letterItem = new MemberInfo();
                letterItem.setLetter(member.getLetter());
                getItems().add(letterItem);
                position++;
            }
            getItems().add(member);
            prevMember = member;
        }
    }

    @Override
    public int getItemViewType(int position) {
        MemberInfo item = (MemberInfo) getItemAt(position);
        // Headers are told apart by a null nickname, so a member whose nickname is null is also
        // drawn as a header.
        return item.getNickname() == null ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int itemType = getItemViewType(position);
        MemberInfo member = (MemberInfo) getItemAt(position);

        // Each type has its own layout; a recycled view always matches its type because
        // getViewTypeCount reports both kinds.
        if (itemType == 0) {
            TextView txtLetter;
            if (view == null) {
                view = inflater.inflate(R.layout.personal_friends_item_letter, null);
                txtLetter = (TextView) view.findViewById(R.id.letter);
                view.setTag(txtLetter);
            } else {
                txtLetter = (TextView) view.getTag();
            }

            txtLetter.setText(member.getLetter());

        } else {
            ProfileFieldsHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.personal_friends_item_friend, null);
                holder = new ProfileFieldsHolder();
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
        }

        return view;
    }
}
