/*
 * Builds the personal center screen: inflates the layout, binds the avatar, sex, age, sign and
 * name views into a MemberDetailHolder, fills them from MemberManager's current member, and wires
 * each menu entry to its click listener. The listeners call back into the fragment to open their
 * target activities. The personal-info entry opens PersonalActivity for result, and
 * handleActivityResult rebinds the header when that screen returns a non-zero result.
 */
package com.lorvetec.pjd.android.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.member.MemberDetailHolder;
import com.lorvetec.pjd.android.member.MemberViewBinder;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.widget.BaseFragment;

public class PersonalFragment extends BaseFragment {
    /**
     * One holder is reused across reloads, so bindViews must run before loadMemberInfo fills it.
     */
    private final MemberDetailHolder memberViews = new MemberDetailHolder();

    private void bindViews(View root) {
        memberViews.avatarView = (ImageView) root.findViewById(R.id.avatar);
        memberViews.sexView = (ImageView) root.findViewById(R.id.sex);
        memberViews.ageView = (TextView) root.findViewById(R.id.age);
        memberViews.signView = (TextView) root.findViewById(R.id.sign);
        memberViews.nameText = (TextView) root.findViewById(R.id.nickName);
    }

    private void loadMemberInfo() {
        // Reads the current member on every call, so a reload shows whatever MemberManager holds
        // now.
        MemberInfo self = MemberManager.getCurrentMember();
        MemberViewBinder.bindDetail(memberViews, self);
    }

    private void bindClickListeners(View root) {
        root.findViewById(R.id.personalInfo).setOnClickListener(new PersonalInfoClickListener(this));
        root.findViewById(R.id.btnNearbyPerson).setOnClickListener(new NearbyClickListener(this));
        root.findViewById(R.id.btnRecommendStranger)
                .setOnClickListener(new RecommendClickListener(this));
        root.findViewById(R.id.btnFriend).setOnClickListener(new FriendsClickListener(this));
        root.findViewById(R.id.btnBlacklist).setOnClickListener(new BlacklistClickListener(this));
        root.findViewById(R.id.btnSettings).setOnClickListener(new SettingsClickListener(this));
        root.findViewById(R.id.btnGold).setOnClickListener(new GoldClickListener(this));
    }

    @Override
    public boolean handleActivityResult(int request, int result, Intent data) {
        boolean handled;
        if (request == RequestCodes.PERSONAL_INFO) {
            // A non-zero code, such as the 102 the profile callbacks set, triggers a reload; 0,
            // Activity.RESULT_CANCELED, keeps the header as it is.
            if (result != 0) {
                // reload after change data
                loadMemberInfo();
            }
            // The request is consumed even without a reload; any other request code returns false.
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View editor = inflater.inflate(R.layout.personal_center, container, false);

        // The views are looked up first because loadMemberInfo writes into them and the listeners
        // are attached to the same tree.
        bindViews(editor);
        loadMemberInfo();
        bindClickListeners(editor);

        return editor;
    }

}
