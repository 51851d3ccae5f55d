package com.lorvetec.pjd.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvetec.pjd.helper.ParcelUtils;

/**
 * Every field is boxed, so null means "not known". Flag checks such as isOnline() treat null as
 * false.
 */
public class MemberBasicInfo implements Parcelable {
    private Integer id;
    private String loginName;
    private String nickname;
    private String avatarUrl;
    private Boolean vip;
    private Boolean active;
    private Boolean online;
    private Integer level;
    private String mobile;
    private String email;

    public Integer getLevel() {
        return level;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public MemberBasicInfo() {
    }

    /**
     * readFromParcel is overridable, so a subclass override runs here, before the subclass's field
     * initializers.
     */
    protected MemberBasicInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Copies references field by field. A null src throws NullPointerException.
     */
    public MemberBasicInfo(MemberBasicInfo src) {
        id = src.id;
        loginName = src.loginName;
        nickname = src.nickname;
        avatarUrl = src.avatarUrl;
        online = src.online;
        active = src.active;
        level = src.level;
        mobile = src.mobile;
        email = src.email;
        vip = src.vip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isOnline() {
        // A null online flag counts as offline.
        return online != null && online;
    }

    public boolean isInactive() {
        // Only an explicit false counts as inactive. A null active flag does not.
        boolean flag = (active != null && !active);
        return flag;
    }

    public static final Parcelable.Creator CREATOR = new MemberBasicInfoCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBasicInfo(dest, flags, this);
    }

    /**
     * Static so PjdPost can embed an author. Order is id, loginName, nickname, avatarUrl, online,
     * active, level, mobile, email, vip, and it must match readFromParcel. The flags argument is
     * not used.
     */
    public static void writeBasicInfo(Parcel dest, int flags,
                                      MemberBasicInfo bi) {
        ParcelUtils.writeInteger(dest, bi.id);
        dest.writeString(bi.loginName);
        dest.writeString(bi.nickname);
        dest.writeString(bi.avatarUrl);
        ParcelUtils.writeBoolean(dest, bi.online);
        ParcelUtils.writeBoolean(dest, bi.active);
        ParcelUtils.writeInteger(dest, bi.level);
        dest.writeString(bi.mobile);
        dest.writeString(bi.email);
        ParcelUtils.writeBoolean(dest, bi.vip);
    }

    /**
     * Reads in the same order writeBasicInfo writes.
     */
    protected void readFromParcel(Parcel src) {
        id = ParcelUtils.readInteger(src);
        loginName = src.readString();
        nickname = src.readString();
        avatarUrl = src.readString();
        online = ParcelUtils.readBoolean(src);
        active = ParcelUtils.readBoolean(src);
        level = ParcelUtils.readInteger(src);
        mobile = src.readString();
        email = src.readString();
        vip = ParcelUtils.readBoolean(src);
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public void setLevel(Integer level) {
        this.level = level;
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
        // Falls back to loginName when nickname is null or "", so the result may still be null.
        String name = TextUtils.isEmpty(nickname) ? loginName : nickname;
        return name;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Boolean getActive() {
        return active;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getVip() {
        return vip;
    }
}
