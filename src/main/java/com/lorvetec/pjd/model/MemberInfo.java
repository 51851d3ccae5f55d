/*
 * Extends the basic member profile with birthday, height, city, remark name, photos, album
 * privacy, friend status and a sort letter. Its Parcel layout is the base fields followed by its
 * own, and copyFrom reuses that layout by writing another object into a Parcel and reading it
 * back. compareWith orders members by letter and then by display name, and getDisplayName puts a
 * remark name ahead of the nickname. invitationCode, distance, detailLoaded, avatarThumb and
 * updateTime are held in memory only; they are neither parcelled nor copied.
 */
package com.lorvetec.pjd.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvetec.pjd.helper.ParcelUtils;
import com.lorvetec.pjd.model2.FriendStatus;

import java.util.Date;

/**
 * 会员信息
 */
public class MemberInfo extends MemberBasicInfo implements Comparable {
	/**
	 * First sort key in compareWith. A null letter sorts as "".
	 */
	private String letter;
	private Date birthday;
	private Integer height;
	private String cityName;
	private Integer cityId;
	private String remarkName;
	private String[] photos;
	private String albumPrivacy;
	private String remark;
	private String authMsg;
	private FriendStatus friendStatus;
	/**
	 * Travels in the parcel, and so through copyFrom, but not through the copy constructor.
	 */
	private boolean fromSearch = false;
	private String invitationCode;
	private String distance;
	private boolean detailLoaded;
	private String realName;
	private String occupation;
	private String constellation;
	private String avatarThumb;
	private Long updateTime;
	private Boolean avatarVerified;

	public MemberInfo() {
		super();
	}

	/**
	 * The implicit super() runs first. Then this class's readFromParcel override reads the base
	 * fields and its own in one pass.
	 */
	MemberInfo(Parcel in) {
		readFromParcel(in);
	}

	public MemberInfo(MemberBasicInfo mbi) {
		// Only the base fields come across. Every field declared here keeps its default.
		super(mbi);
	}

	/**
	 * Tags go into a new array, so replacing an element in one object leaves the other unchanged.
	 * remark and fromSearch are not copied; fromSearch stays false.
	 */
	public MemberInfo(MemberInfo src) {
		super(src);
		this.letter = src.letter;
		// birthday is the same Date object as in src, so mutating it through one object shows in
		// the other.
		this.birthday = src.birthday;
		this.height = src.height;
		this.cityName = src.cityName;
		this.cityId = src.cityId;
		this.setRemarkName(src.remarkName);
		if (src.photos != null) {
			this.photos = new String[src.photos.length];
			for (int i = 0; i < src.photos.length; ++i) {
				this.photos[i] = src.photos[i];
			}
		}
		this.albumPrivacy = src.albumPrivacy;
		this.friendStatus = src.friendStatus;
		this.authMsg = src.authMsg;
	}

	/**
	 * Base fields come first, then letter through authMsg, in writeToParcel's order.
	 */
	@Override
	protected void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		letter = in.readString();
		birthday = ParcelUtils.readDate(in);
		height = ParcelUtils.readInteger(in);
		cityName = in.readString();
		cityId = ParcelUtils.readInteger(in);
		setRemarkName(in.readString());
		// A null or empty string leaves photos unchanged. Tags are joined with ",", so a tag
		// containing a comma comes back as two photos.
		String tmp = in.readString();
		if (!TextUtils.isEmpty(tmp))
			photos = TextUtils.split(tmp, ",");
		albumPrivacy = in.readString();
		// -1 stands for a null friend status, matching writeToParcel. Any other value goes to
		// FriendStatus.fromCode.
		int code = in.readInt();
		if (code == -1) {
			friendStatus = null;
		} else {
			friendStatus = FriendStatus.fromCode(code);
		}
		// Any value other than 1 reads back as false.
		fromSearch = (in.readInt() == 1);
		authMsg = in.readString();
	}

	public void setFriendStatus(FriendStatus friendStatus) {
		this.friendStatus = friendStatus;
	}

	/**
	 * Copies by writing other to a Parcel and reading it back, so only parcelled fields move;
	 * remark does not. If other has no photos, this object keeps its old photos. A null other
	 * throws.
	 */
	public void copyFrom(MemberInfo other) {
		Parcel p = Parcel.obtain();
		other.writeToParcel(p, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		// Writing leaves the position at the end. Rewinding to 0 makes the read start at the first
		// field.
		p.setDataPosition(0);
		readFromParcel(p);
		// recycle returns the Parcel to Android's pool, so p must not be used after this.
		p.recycle();
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setFromSearch(boolean fromSearch) {
		this.fromSearch = fromSearch;
	}

	public void setPhotos(String[] photos) {
		this.photos = photos;
	}

	/**
	 * Orders by letter, then by display name, with null treated as "". The comparison is
	 * case-sensitive, so "B" sorts before "a".
	 */
	public int compareWith(MemberInfo cs) {
		String s1 = getLetter();
		s1 = s1 == null ? "" : s1;
		String s2 = cs.getLetter();
		s2 = s2 == null ? "" : s2;
		int c = s1.compareTo(s2);
		// Display names only break ties. For example, letters null and "A" compare as "" against
		// "A": the null one comes first, and the names are never read.
		if (c == 0) {
			s1 = getDisplayName();
			// getDisplayName resolves to this class's override, so a remark name, when set,
			// decides the order.
			s2 = cs.getDisplayName();
			s1 = s1 == null ? "" : s1;
			s2 = s2 == null ? "" : s2;
			c = s1.compareTo(s2);
		}
		return c;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	@Override
	public int compareTo(Object c) {
		// The cast throws ClassCastException for any argument that is not a MemberInfo. A null
		// argument fails inside compareWith at cs.getLetter().
		return compareWith((MemberInfo) c);
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setAlbumPrivacy(String albumPrivacy) {
		this.albumPrivacy = albumPrivacy;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setAuthMsg(String authMsg) {
		this.authMsg = authMsg;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getAlbumPrivacy() {
		return albumPrivacy;
	}

	public String getCityName() {
		return cityName;
	}

	public Integer getCityId() {
		return cityId;
	}

	public Date getBirthday() {
		return birthday;
	}

	public String getRemark() {
		return remark;
	}

	public String getAuthMsg() {
		return authMsg;
	}

	public Integer getHeight() {
		return height;
	}

	public String getRemarkName() {
		return remarkName;
	}

	/**
	 * A friend's remark name comes first, then the nickname or login name.
	 */
	@Override
	public String getDisplayName() {
		return TextUtils.isEmpty(remarkName) ? super.getDisplayName() : remarkName;
	}

	public String getLetter() {
		return letter;
	}

	public String[] getPhotos() {
		return photos;
	}

	public FriendStatus getFriendStatus() {
		return friendStatus;
	}

	public static final Parcelable.Creator CREATOR = new MemberInfoCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// super writes the base fields first, so readFromParcel must read them first too.
		super.writeToParcel(dest, flags);
		dest.writeString(letter);
		ParcelUtils.writeDate(dest, birthday);
		ParcelUtils.writeInteger(dest, height);
		dest.writeString(cityName);
		ParcelUtils.writeInteger(dest, cityId);
		dest.writeString(remarkName);
		// For example, {"a.jpg","b.jpg"} is written as "a.jpg,b.jpg", while a null or empty array
		// is written as null.
		if (photos == null || photos.length == 0) {
			dest.writeString(null);
		} else {
			dest.writeString(TextUtils.join(",", photos));
		}
		dest.writeString(albumPrivacy);
		if (friendStatus == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(friendStatus.getCode());
		}
		// Written as a 1/0 int, since the reader compares against 1.
		dest.writeInt(fromSearch ? 1 : 0);
		dest.writeString(authMsg);
	}

	public boolean isFromSearch() {
		return fromSearch;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public boolean isDetailLoaded() {
		return detailLoaded;
	}

	public void setDetailLoaded(boolean detailLoaded) {
		this.detailLoaded = detailLoaded;
	}

	public String getRealName() {
		return realName;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getAvatarThumb() {
		return avatarThumb;
	}

	public void setAvatarThumb(String avatarThumb) {
		this.avatarThumb = avatarThumb;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public void setAvatarVerified(Boolean avatarVerified) {
		this.avatarVerified = avatarVerified;
	}
}
