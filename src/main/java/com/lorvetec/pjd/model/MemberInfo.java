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
	private String sortName;
	private Date joinDate;
	private Integer score;
	private String groupName;
	private Integer groupId;
	private String originKey;
	private String[] tags;
	private String extraInfo;
	private String nameAlias;
	private String source;
	private FriendStatus friendStatus;
	private boolean pinned = false;

	public MemberInfo() {
		super();
	}

	/**
	 * Does not call the Parcel constructor of the base class. The readFromParcel override reads
	 * the base fields first itself.
	 */
	private MemberInfo(Parcel in) {
		readFromParcel(in);
	}

	public MemberInfo(MemberBasicInfo mbi) {
		super(mbi);
	}

	/**
	 * Tags go into a new array, so replacing an element in one object leaves the other unchanged.
	 * nameAlias and pinned are not copied; pinned stays false.
	 */
	public MemberInfo(MemberInfo src) {
		super(src);
		this.sortName = src.sortName;
		this.joinDate = src.joinDate;
		this.score = src.score;
		this.groupName = src.groupName;
		this.groupId = src.groupId;
		this.setOriginKey(src.originKey);
		if (src.tags != null) {
			this.tags = new String[src.tags.length];
			for (int i = 0; i < src.tags.length; ++i) {
				this.tags[i] = src.tags[i];
			}
		}
		this.extraInfo = src.extraInfo;
		this.friendStatus = src.friendStatus;
		this.source = src.source;
	}

	/**
	 * Base fields come first, then sortName through source, in writeToParcel's order.
	 */
	@Override
	protected void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		sortName = in.readString();
		joinDate = ParcelUtils.readDate(in);
		score = ParcelUtils.readInteger(in);
		groupName = in.readString();
		groupId = ParcelUtils.readInteger(in);
		setOriginKey(in.readString());
		// A null or empty string leaves tags unchanged. Tags are joined with ",", so a tag
		// containing a comma comes back as two tags.
		String tmp = in.readString();
		if (!TextUtils.isEmpty(tmp))
			tags = TextUtils.split(tmp, ",");
		extraInfo = in.readString();
		// -1 stands for a null friendStatus.
		int code = in.readInt();
		if (code == -1) {
			friendStatus = null;
		} else {
			friendStatus = FriendStatus.fromCode(code);
		}
		pinned = (in.readInt() == 1);
		source = in.readString();
	}

	public void setFriendStatus(FriendStatus friendStatus) {
		this.friendStatus = friendStatus;
	}

	/**
	 * Copies by writing other to a Parcel and reading it back, so only parcelled fields move;
	 * nameAlias does not. If other has no tags, this object keeps its old tags. A null other
	 * throws.
	 */
	public void copyFrom(MemberInfo other) {
		Parcel p = Parcel.obtain();
		other.writeToParcel(p, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		p.setDataPosition(0);
		readFromParcel(p);
		p.recycle();
	}

	public void setJoinDate(Date joinDate) {
		this.joinDate = joinDate;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	/**
	 * Orders by sortName, then by display name, with null treated as "". The comparison is
	 * case-sensitive, so "B" sorts before "a".
	 */
	public int compareWith(MemberInfo cs) {
		String s1 = getSortName();
		s1 = s1 == null ? "" : s1;
		String s2 = cs.getSortName();
		s2 = s2 == null ? "" : s2;
		int c = s1.compareTo(s2);
		if (c == 0) {
			s1 = getDisplayName();
			s2 = cs.getDisplayName();
			s1 = s1 == null ? "" : s1;
			s2 = s2 == null ? "" : s2;
			c = s1.compareTo(s2);
		}
		return c;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	@Override
	public int compareTo(Object c) {
		// Any argument that is not a MemberInfo throws ClassCastException.
		return compareWith((MemberInfo) c);
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setNameAlias(String nameAlias) {
		this.nameAlias = nameAlias;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setOriginKey(String originKey) {
		this.originKey = originKey;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public String getGroupName() {
		return groupName;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public Date getJoinDate() {
		return joinDate;
	}

	public String getNameAlias() {
		return nameAlias;
	}

	public String getSource() {
		return source;
	}

	public Integer getScore() {
		return score;
	}

	public String getOriginKey() {
		return originKey;
	}

	public String getSortName() {
		return sortName;
	}

	public String[] getTags() {
		return tags;
	}

	public FriendStatus getFriendStatus() {
		return friendStatus;
	}

	public static final Parcelable.Creator CREATOR = new MemberInfoCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(sortName);
		ParcelUtils.writeDate(dest, joinDate);
		ParcelUtils.writeInteger(dest, score);
		dest.writeString(groupName);
		ParcelUtils.writeInteger(dest, groupId);
		dest.writeString(originKey);
		// An empty tag array is written as null, so it reads back as null rather than empty.
		if (tags == null || tags.length == 0) {
			dest.writeString(null);
		} else {
			dest.writeString(TextUtils.join(",", tags));
		}
		dest.writeString(extraInfo);
		// -1 marks null; readFromParcel relies on this value.
		if (friendStatus == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(friendStatus.getCode());
		}
		dest.writeInt(pinned ? 1 : 0);
		dest.writeString(source);
	}

	public boolean isPinned() {
		return pinned;
	}
}
