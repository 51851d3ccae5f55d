/*
 * Fills profile holders from member models. bindBasic and bindDetail both use bindCommon for
 * avatar, sex, age, name and sign, and bindDetail then adds the detailed fields. Every view is
 * optional, so a null holder field is skipped. The two age colours are static and are loaded from
 * resources through the holder's age view whenever maleColor is negative.
 */
package com.lorvetec.pjd.android.member;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.image.AvatarImages;
import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.model.MemberInfo;

public final class MemberViewBinder {
    private static int maleColor = -1;
    private static int femaleColor = -1;

    public static void bindBasic(ProfileFieldsHolder holder, MemberBasicInfo basicInfo){
        bindCommon(holder, basicInfo);
    }

    public static void bindDetail(MemberDetailHolder holder, MemberInfo memberInfo){
        bindCommon(holder, memberInfo);
        if (holder.nameText != null) holder.nameText.setText(memberInfo.getDisplayName());
        if (holder.signText != null) holder.signText.setText(memberInfo.getSign());
        if (holder.locationText != null) holder.locationText.setText(memberInfo.getCityName());
        if (holder.heightText != null) {
            // A height of 170 becomes "170cm"; a null height or one of zero or less clears the
            // text, so a reused view keeps no old value.
            if (memberInfo.getHeight() != null && memberInfo.getHeight() > 0)
                holder.heightText.setText(memberInfo.getHeight() + "cm");
            else
                holder.heightText.setText("");
        }
        if (holder.occupationText != null) holder.occupationText.setText(memberInfo.getOccupation());
        if (holder.birthdayText != null){
            // The pattern yyyy-M-d writes months and days without zero padding; a null birthday
            // clears the text.
            if (memberInfo.getBirthday() != null)
                holder.birthdayText.setText(DateUtils.formatDate(memberInfo.getBirthday(), "yyyy-M-d"));
            else
                holder.birthdayText.setText("");
        }
    }

    private static void bindCommon(ProfileFieldsHolder holder, MemberBasicInfo basicInfo){
        if (maleColor < 0 && holder.ageView != null) {
            maleColor = holder.ageView.getContext().getResources().getColor(R.color.male_age);
            femaleColor = holder.ageView.getContext().getResources().getColor(R.color.female_age);
        }

        if (holder.avatarView != null) AvatarImages.display(holder.avatarView, basicInfo);

        if (holder.sexView != null){
            // A null sex counts as male, both for this icon and for the age colour below.
            int imgRes = basicInfo.getSex() == null || basicInfo.getSex() ?
                    R.drawable.v2_sex_male : R.drawable.v2_sex_female;
            holder.sexView.setImageResource(imgRes);
        }

        if (holder.ageView != null){
            // A null or non-positive age leaves the text empty and keeps the view's current text
            // colour.
            String strAge = "";
            if (basicInfo.getAge() != null && basicInfo.getAge() > 0){
                strAge = String.valueOf(basicInfo.getAge());
                if (basicInfo.getSex() == null || basicInfo.getSex())
                    holder.ageView.setTextColor(maleColor);
                else
                    holder.ageView.setTextColor(femaleColor);
            }
            holder.ageView.setText(strAge);
        }

        if (holder.nameView != null) holder.nameView.setText(basicInfo.getNickname());
        if (holder.signView != null) holder.signView.setText(basicInfo.getSign());
    }
}
