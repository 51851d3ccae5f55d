/*
 * Holds a post with subject, description, hotel name, dates, cost, days, images, counts, author
 * and map location, and moves it through Android Parcels. writeToParcel and the private
 * readFromParcel share one field order, with 0/1 flags marking whether the author and the location
 * follow. The author is written by MemberBasicInfo.writeBasicInfo and the location by its own
 * writeToParcel, so those formats form part of this one. synced and state carry the record's
 * status, and distance is a display value outside the parcel.
 */
package com.lorvetec.pjd.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvetec.pjd.helper.ParcelUtils;
import com.lorvetec.pjd.location.MapLocation;
import com.lorvetec.pjd.model2.RecordState;

import java.util.Date;

public class PjdPost implements Parcelable {

    private Long id;
    private String subject;
    private MapLocation location;
    private String description;
    private String[] images;
    private String remark;
    private Date publishTime;
    private Date checkinDate;
    private String hotelName;
    private int commentCount;
    private int praiseCount;
    private MemberBasicInfo member;
    /**
     * cost, days and sameSex are boxed, so they can be null, and each goes through a ParcelUtils
     * writer and reader.
     */
    private Double cost;
    private Integer days;
    private Boolean sameSex;
    private boolean collected;
    private String imagePath;
    private String distance;

    public PjdPost() {
        // A new post starts with a non-null location. The Parcel constructor does not run this
        // line and takes whatever the parcel holds.
        location = new MapLocation();
    }

    PjdPost(Parcel src) {
        // readFromParcel is private, so the field order lives in this class alone and no subclass
        // can change it.
        readFromParcel(src);
    }

    /**
     * Reads in exactly writeToParcel's order, including the 0/1 presence flags before member and
     * location.
     */
    private void readFromParcel(Parcel in) {
        id = ParcelUtils.readLong(in);
        imagePath = in.readString();
        cost = ParcelUtils.readDouble(in);
        days = ParcelUtils.readInteger(in);
        publishTime = ParcelUtils.readDate(in);
        description = in.readString();
        sameSex = ParcelUtils.readBoolean(in);
        checkinDate = ParcelUtils.readDate(in);
        remark = in.readString();
        subject = in.readString();
        synced = ParcelUtils.readBoolean(in);
        // Turns back the int that writeToParcel wrote from state, or from Unknown when state was
        // null.
        state = RecordState.fromCode(in.readInt());
        hotelName = in.readString();
        // null means no images. An empty array was written as null, and a tag containing a comma
        // splits in two.
        String tmp = in.readString();
        if (tmp != null) {
            images = TextUtils.split(tmp, ",");
        } else {
            images = null;
        }
        // 1 means a member follows; 0 means null. Only MemberBasicInfo fields were written, so
        // subclass extras of the member are lost.
        int ok = in.readInt();
        if (ok == 1) {
            // Consumes exactly the fields writeBasicInfo wrote, which leaves the position at the
            // location flag.
            member = (MemberBasicInfo) MemberBasicInfo.CREATOR.createFromParcel(in);
        } else {
            member = null;
        }
        // Same flag scheme for location. A 0 leaves the post with a null location.
        ok = in.readInt();
        if (ok == 1) {
            // MapLocation.CREATOR must read exactly what location.writeToParcel wrote. Otherwise
            // the collected flag and the counts after it are misread.
            location = (MapLocation) MapLocation.CREATOR.createFromParcel(in);
        } else {
            location = null;
        }
        // Any value other than 1 reads as false.
        collected = in.readInt() == 1;
        praiseCount = in.readInt();
        commentCount = in.readInt();
    }

    public Double getCost() {
        return cost;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setState(RecordState state) {
        this.state = state;
    }

    public void setMember(MemberBasicInfo member) {
        this.member = member;
    }

    public void setSameSex(Boolean sameSex) {
        this.sameSex = sameSex;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPublishTime(Date publishTime) {
        this.publishTime = publishTime;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public MapLocation getLocation() {
        return location;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCheckinDate(Date checkinDate) {
        this.checkinDate = checkinDate;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public Integer getDays() {
        return days;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public Date getPublishTime() {
        return publishTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public static final Parcelable.Creator CREATOR = new PjdPostCreator();

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public String[] getImages() {
        return images;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getRemark() {
        return remark;
    }

    public Long getId() {
        return id;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public MemberBasicInfo getMember() {
        return member;
    }

    public Date getCheckinDate() {
        return checkinDate;
    }

    public Boolean getSameSex() {
        return sameSex;
    }

    public RecordState getState() {
        return state;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Field initializers run before any constructor body whatever their position, so synced
     * starts false and state starts Unknown.
     */
    private boolean synced = false;
    private RecordState state = RecordState.Unknown;

    /**
     * Needs a non-null hotelName and at least one tag. An empty hotelName still passes.
     */
    public boolean hasLocationAndTags() {
        return hotelName != null && images != null && images.length > 0;
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * The post id as text, for keying posts in maps and sets.
     */
    public String getKey() {
        // String.valueOf on a null id returns "null", so every post without an id gets that same
        // key.
        return String.valueOf(id);
    }

    /**
     * Shown on the card only; not parcelled.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isSynced() {
        return synced;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here is mirrored at the same position in readFromParcel. A new field must go
        // into both at matching spots.
        ParcelUtils.writeLong(dest, id);
        dest.writeString(imagePath);
        ParcelUtils.writeDouble(dest, cost);
        ParcelUtils.writeInteger(dest, days);
        ParcelUtils.writeDate(dest, publishTime);
        dest.writeString(description);
        ParcelUtils.writeBoolean(dest, sameSex);
        ParcelUtils.writeDate(dest, checkinDate);
        dest.writeString(remark);
        dest.writeString(subject);
        ParcelUtils.writeBoolean(dest, synced);
        // A null state is written as Unknown's code, so getCode is never called on null.
        dest.writeInt(state == null ? RecordState.Unknown.getCode() : state
                .getCode());
        dest.writeString(hotelName);
        if (images == null || images.length == 0) {
            dest.writeString(null);
        } else {
            // For example, images {"a","b"} become "a,b" and split back into two elements.
            dest.writeString(TextUtils.join(",", images));
        }
        if (member == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            // Only base member fields are written, even when member is a MemberInfo.
            MemberBasicInfo.writeBasicInfo(dest, flags, member);
        }
        if (location == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            // location writes its own fields right after the 1 flag, and readFromParcel hands the
            // Parcel to MapLocation.CREATOR at the same point.
            location.writeToParcel(dest, flags);
        }
        dest.writeInt(collected ? 1 : 0);
        dest.writeInt(praiseCount);
        // praiseCount then commentCount, the last two reads in readFromParcel.
        dest.writeInt(commentCount);
    }
}
