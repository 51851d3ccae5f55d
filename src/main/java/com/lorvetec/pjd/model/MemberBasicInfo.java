/*
 * Holds a member's basic profile: id, names, avatar, sex, age, mobile and signature. writeToParcel
 * delegates to the static writeBasicInfo, and readFromParcel reads the same fields back in the
 * same order. The Parcel constructor, MemberInfo's parcel code and PjdPost's embedded author all
 * depend on that pair staying aligned. The flag checks and getDisplayName turn nullable fields
 * into plain answers.
 */
package com.lorvetec.pjd.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvetec.pjd.helper.ParcelUtils;

/**
 * Every field is boxed, so null means "not known". Flag checks such as isNoAvatar() treat null as
 * false.
 */
public class MemberBasicInfo implements Parcelable {
    private Integer id;
    private String loginName;
    private String nickname;
    private String avatarUrl;
    private Boolean onlyReceiveSameSexMsg;
    private Boolean sex;
    private Boolean noAvatar;
    private Integer age;
    private String mobile;
    private String sign;
    /**
     * agePublic and sexPublic are primitives outside the parcel layout and the copy constructor,
     * so both read false after either path.
     */
    private boolean agePublic;
    private boolean sexPublic;

    public Integer getAge() {
        return age;
    }

    public void setSex(Boolean sex) {
        this.sex = sex;
    }

    public MemberBasicInfo() {
    }

    /**
     * Delegates to readFromParcel, which MemberInfo overrides to read its extra fields after
     * these.
     */
    protected MemberBasicInfo(Parcel in) {
        readFromParcel(in);
    }

    public MemberBasicInfo(MemberBasicInfo src) {
        // Copies references field by field. Strings and boxed values are immutable, so later edits
        // to either object do not reach the other. A null src throws NullPointerException.
        id = src.id;
        loginName = src.loginName;
        nickname = src.nickname;
        avatarUrl = src.avatarUrl;
        noAvatar = src.noAvatar;
        sex = src.sex;
        age = src.age;
        mobile = src.mobile;
        sign = src.sign;
        onlyReceiveSameSexMsg = src.onlyReceiveSameSexMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isNoAvatar() {
        // A null noAvatar flag counts as having an avatar.
        return noAvatar != null && noAvatar;
    }

    public boolean isFemale() {
        // Only an explicit false counts as female. A null sex flag does not.
        boolean flag = (sex != null && !sex);
        return flag;
    }

    /**
     * Android looks up this static CREATOR by name when rebuilding a member from a Parcel. PjdPost
     * calls it directly for its embedded author.
     */
    public static final Parcelable.Creator CREATOR = new MemberBasicInfoCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegating to the static writer keeps one field order both for this object and for a
        // member embedded in another parcel.
        writeBasicInfo(dest, flags, this);
    }

    /**
     * Static so PjdPost can embed an author. Order is id, loginName, nickname, avatarUrl, noAvatar,
     * sex, age, mobile, sign, onlyReceiveSameSexMsg, and it must match readFromParcel. The flags argument is
     * not used.
     */
    public static void writeBasicInfo(Parcel dest, int flags,
                                      MemberBasicInfo bi) {
        // Each boxed value goes through a ParcelUtils writer that is paired with the ParcelUtils
        // reader in the same slot of readFromParcel.
        ParcelUtils.writeInteger(dest, bi.id);
        dest.writeString(bi.loginName);
        dest.writeString(bi.nickname);
        dest.writeString(bi.avatarUrl);
        ParcelUtils.writeBoolean(dest, bi.noAvatar);
        ParcelUtils.writeBoolean(dest, bi.sex);
        ParcelUtils.writeInteger(dest, bi.age);
        dest.writeString(bi.mobile);
        dest.writeString(bi.sign);
        ParcelUtils.writeBoolean(dest, bi.onlyReceiveSameSexMsg);
    }

    /**
     * Protected and overridable. A subclass override must call this first and then read its own
     * fields, because subclass writers put the base fields first.
     */
    protected void readFromParcel(Parcel src) {
        id = ParcelUtils.readInteger(src);
        loginName = src.readString();
        nickname = src.readString();
        avatarUrl = src.readString();
        noAvatar = ParcelUtils.readBoolean(src);
        sex = ParcelUtils.readBoolean(src);
        age = ParcelUtils.readInteger(src);
        mobile = src.readString();
        sign = src.readString();
        onlyReceiveSameSexMsg = ParcelUtils.readBoolean(src);
    }

    public void setNoAvatar(Boolean noAvatar) {
        this.noAvatar = noAvatar;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatarUrl(String avatar) {
        this.avatarUrl = avatar;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setId(Integer memberId) {
        this.id = memberId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getDisplayName() {
        // A null or empty nickname falls back to loginName, which may itself be null. For example,
        // nickname "" and loginName "amy" give "amy".
        String name = TextUtils.isEmpty(nickname) ? loginName : nickname;
        return name;
    }

    public void setOnlyReceiveSameSexMsg(Boolean onlyReceiveSameSexMsg) {
        this.onlyReceiveSameSexMsg = onlyReceiveSameSexMsg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Boolean getSex() {
        return sex;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getId() {
        return id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Boolean getOnlyReceiveSameSexMsg() {
        return onlyReceiveSameSexMsg;
    }

    public void setAgePublic(boolean agePublic) {
        this.agePublic = agePublic;
    }

    public void setSexPublic(boolean sexPublic) {
        this.sexPublic = sexPublic;
    }
}
