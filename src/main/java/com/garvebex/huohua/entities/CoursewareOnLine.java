/*
 * Extends Courseware with online data: a list of preview image strings, an author User, and an
 * integer status drawn from the constants below. It implements Parcelable by writing the image
 * list, seven inherited Courseware fields and the status in one fixed order, which the Parcel
 * constructor replays.
 */
package com.garvebex.huohua.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 在线课件
 */
public class CoursewareOnLine extends Courseware implements Parcelable {

    // 课件预览的图片
    private List<String> images;
    // 提供者
    private User author;

    /**
     * Only STATUS_OK is positive. A new instance's status is 0, which matches none of these codes
     * until setStatus is called.
     */
    public static final int STATUS_DELETED = -1, STATUS_TRASH = -2, STATUS_OK = 1, STATUS_DISABLE = -3;
    // 当前的状态
    protected int status;

    public User getAuthor() {
        return author;
    }

    public List<String> getImages() {
        return images;
    }

    public int getStatus() {
        return status;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "CoursewareOnLine{" +
                "images=" + images +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The image list is written first and read back with createStringArrayList, so the rebuilt
     * list is an ArrayList, or null if null was written. The status goes last as an int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.images);
        dest.writeString(this.code);
        dest.writeString(this.version);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.tag);
        dest.writeInt(this.status);
    }

    public CoursewareOnLine() {
    }

    /**
     * Mirrors writeToParcel's order exactly. Reads are positional, so any reordering must be made
     * in both places.
     */
    protected CoursewareOnLine(Parcel in) {
        this.images = in.createStringArrayList();
        this.code = in.readString();
        this.version = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.tag = in.readString();
        this.status = in.readInt();
    }

    public static final Creator<CoursewareOnLine> CREATOR = new Creator<CoursewareOnLine>() {
        @Override
        public CoursewareOnLine createFromParcel(Parcel source) {
            return new CoursewareOnLine(source);
        }

        @Override
        public CoursewareOnLine[] newArray(int size) {
            return new CoursewareOnLine[size];
        }
    };
}
