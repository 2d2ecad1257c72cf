/*
 * Extends Courseware with local download data: a status string, a checked flag, an author, a last
 * view time, thumbnails and a user id. It is package-private and deprecated. Parcelable support
 * flattens this class's fields and seven fields inherited from Courseware into one positional
 * sequence. The Parcel constructor must read that sequence back in exactly the order writeToParcel
 * wrote it.
 */
package com.garvebex.huohua.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地课件
 */
@Deprecated
class CoursewareLocal extends Courseware implements Parcelable {

    // 下载状态：downloading（正在下载中），pause（下载暂停），downloaded（已下载）
    public static final String STATUS_DOWNLOADING = "downloading", STATUS_PAUSE = "pause", STATUS_DOWNLOADED = "downloaded", STATUS_UPDATE = "update";
    // 下载状态
    private String status;
    /**
     * Starts false and is parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean ischecked;
    // 提供者
    private String author;
    // 最后查看时间
    private String lastViewTime;
    private String thumbnails;

    private String userId;

    public String getAuthor() {
        return author;
    }

    public String getLastViewTime() {
        return lastViewTime;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public String getUserId() {
        return userId;
    }

    public boolean ischecked() {
        return ischecked;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public void setLastViewTime(String lastViewTime) {
        this.lastViewTime = lastViewTime;
    }

    /**
     * Accepts any string. The STATUS_ constants above name the expected values, but nothing here
     * checks against them.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Appends super.toString() inside the braces, right after the status value, with no separator
     * between them.
     */
    @Override
    public String toString() {
        return "CoursewareLocal{" +
                "ischecked=" + ischecked +
                ", author='" + author + '\'' +
                ", lastViewTime='" + lastViewTime + '\'' +
                ", status='" + status + '\'' +
                super.toString() +
                '}';
    }

    /**
     * Writes in this order: the checked flag, author, last view time, status and thumbnails, then
     * the inherited code, version, title, image, createTime, updateTime and tag. The Parcel
     * constructor mirrors this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.ischecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.author);
        dest.writeString(this.lastViewTime);
        dest.writeString(this.status);
        dest.writeString(this.thumbnails);
        dest.writeString(this.code);
        dest.writeString(this.version);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.tag);
    }

    public CoursewareLocal() {
    }

    /**
     * Reads fields positionally, so any change to writeToParcel's order must be repeated here, or
     * later values land in the wrong fields.
     */
    protected CoursewareLocal(Parcel in) {
        this.ischecked = in.readByte() != 0;
        this.author = in.readString();
        this.lastViewTime = in.readString();
        this.status = in.readString();
        this.thumbnails = in.readString();
        this.code = in.readString();
        this.version = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.tag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR that Android uses to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<CoursewareLocal> CREATOR = new Creator<CoursewareLocal>() {
        @Override
        public CoursewareLocal createFromParcel(Parcel source) {
            return new CoursewareLocal(source);
        }

        @Override
        public CoursewareLocal[] newArray(int size) {
            return new CoursewareLocal[size];
        }
    };
}
