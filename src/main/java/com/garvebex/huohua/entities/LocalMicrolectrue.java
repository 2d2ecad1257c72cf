/*
 * Extends Microlecture with local state: separate status codes for the video and the cover image,
 * current and total sizes for the cover, two local paths and a receive state. It stays Parcelable
 * by writing the parent's data first and its own seven fields after, then reading them back in the
 * same order through CREATOR. toString prints its own fields followed by the parent's string.
 */
package com.garvebex.huohua.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMicrolectrue extends Microlecture {
    /**
     * Values for receive. A new instance holds 0, which is none of them, until setReceive is
     * called.
     */
    public static final int RECEIVE_NONE = 1;
    public static final int RECEIVE_ERROR = 2;
    public static final int RECEIVE_SUCCESS = 3;
    public static final int RECEIVE_ING = 4;

    public long getImgCoverCurrentSize() {
        return imgCoverCurrentSize;
    }

    public long getImgCoverTotalSize() {
        return imgCoverTotalSize;
    }

    public String getLocalThumbPath() {
        return localThumbPath;
    }

    public String getMicrolectureLocalPath() {
        return microlectureLocalPath;
    }

    public int getOssStatusImgCover() {
        return ossStatusImgCover;
    }

    public int getOssStatusVidoe() {
        return ossStatusVidoe;
    }

    public int getReceive() {
        return receive;
    }

    public void setImgCoverCurrentSize(long imgCoverCurrentSize) {
        this.imgCoverCurrentSize = imgCoverCurrentSize;
    }

    public void setImgCoverTotalSize(long imgCoverTotalSize) {
        this.imgCoverTotalSize = imgCoverTotalSize;
    }

    public void setLocalThumbPath(String localThumbPath) {
        this.localThumbPath = localThumbPath;
    }

    public void setMicrolectureLocalPath(String microlectureLocalPath) {
        this.microlectureLocalPath = microlectureLocalPath;
    }

    public void setOssStatusImgCover(int ossStatusImgCover) {
        this.ossStatusImgCover = ossStatusImgCover;
    }

    public void setOssStatusVidoe(int ossStatusVidoe) {
        this.ossStatusVidoe = ossStatusVidoe;
    }

    public void setReceive(int receive) {
        this.receive = receive;
    }

    /**
     * The parent's toString is appended right after the closing brace, so the output reads
     * LocalMicrolectrue{...} followed by the parent's text.
     */
    @Override
    public String toString() {
        return "LocalMicrolectrue{" +
                "ossStatusVidoe=" + ossStatusVidoe +
                ", ossStatusImgCover=" + ossStatusImgCover +
                ", imgCoverCurrentSize=" + imgCoverCurrentSize +
                ", imgCoverTotalSize=" + imgCoverTotalSize +
                ", localThumbPath='" + localThumbPath + '\'' +
                ", microlectureLocalPath='" + microlectureLocalPath + '\'' +
                ", receive=" + receive +
                "}" + super.toString();
    }

    private  int ossStatusVidoe;
    private  int ossStatusImgCover;

    private  long imgCoverCurrentSize;
    private  long imgCoverTotalSize;

    private String localThumbPath;//图片封面
    private String microlectureLocalPath;//视频地址
    private int receive;

    public LocalMicrolectrue() {
        super();
    }

    /**
     * super(in) must run first because the parent's fields come first in the Parcel. The seven
     * reads that follow mirror writeToParcel exactly: ossStatusVidoe, then microlectureLocalPath,
     * then receive, and so on. Reordering either side shifts every later value.
     */
    protected LocalMicrolectrue(Parcel in) {
        super(in);
        this.ossStatusVidoe = in.readInt();
        this.microlectureLocalPath = in.readString();
        this.receive = in.readInt();
        this.ossStatusImgCover = in.readInt();
        this.imgCoverCurrentSize = in.readLong();
        this.imgCoverTotalSize = in.readLong();
        this.localThumbPath = in.readString();
    }

    /**
     * The write order is the parent's data, then ossStatusVidoe, microlectureLocalPath, receive,
     * ossStatusImgCover, the two cover sizes and localThumbPath. The Parcel constructor depends on
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.ossStatusVidoe);
        dest.writeString(this.microlectureLocalPath);
        dest.writeInt(this.receive);
        dest.writeInt(this.ossStatusImgCover);
        dest.writeLong(this.imgCoverCurrentSize);
        dest.writeLong(this.imgCoverTotalSize);
        dest.writeString(this.localThumbPath);
    }

    /**
     * Declared as a Creator of Microlecture, but both methods return the subtype through covariant
     * returns. Objects rebuilt through it are therefore LocalMicrolectrue instances with their
     * local fields restored.
     */
    public static final Parcelable.Creator<Microlecture> CREATOR = new Parcelable.Creator<Microlecture>() {
        @Override
        public LocalMicrolectrue createFromParcel(Parcel source) {
            return new LocalMicrolectrue(source);
        }

        @Override
        public LocalMicrolectrue[] newArray(int size) {
            return new LocalMicrolectrue[size];
        }
    };
}
