/*
 * Carries what a player screen needs about one piece of media and passes it between Android
 * components as a Parcelable. The constructor fills the identity, URL and auth fields, while the
 * four hide/record flags keep their default false unless set afterwards. writeToParcel and the
 * Parcel constructor must read and write the same fields in the same order.
 */
package com.garvebex.huohua.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ComponentPlay implements Parcelable {

    /**
     * These are the expected values of source, telling courseware apart from curriculum items.
     */
    public static final String SOURCE_COURSEWARE = "courseware";
    public static final String SOURCE_CURRICULUM = "curriculum";
    public String title;
    public String playPath;
    public String coverImg;
    public String id;
    public String parentId;
    public String mediaType;
    public boolean needAuth;
    public String source;
    /**
     * The constructor does not set these four flags, so they stay false until a caller sets them.
     */
    public boolean isHideRecord;
    public boolean isHidehandwriter;
    public boolean isHideBack;
    public boolean isCoursewareRecord;
    public boolean isEbook;

    /**
     * The url argument is stored as playPath.
     */
    public ComponentPlay(String id, String title, String url, String coverImg, String parentId, String mediaType, boolean auth, String source, boolean isEbook) {
        this.id = id;
        this.title = title;
        this.playPath = url;
        this.coverImg = coverImg;
        this.parentId = parentId;
        this.mediaType = mediaType;
        this.needAuth = auth;
        this.source = source;
        this.isEbook = isEbook;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean takes one byte, 1 for true. The order here is the wire format: the four
        // flags first, then id through mediaType, needAuth, source and isEbook.
        dest.writeByte((byte) (this.isHideRecord ? 1 : 0));
        dest.writeByte((byte) (this.isHidehandwriter ? 1 : 0));
        dest.writeByte((byte) (this.isHideBack ? 1 : 0));
        dest.writeByte((byte) (this.isCoursewareRecord ? 1 : 0));
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.playPath);
        dest.writeString(this.coverImg);
        dest.writeString(this.parentId);
        dest.writeString(this.mediaType);
        dest.writeByte((byte) (this.needAuth ? 1 : 0));
        dest.writeString(this.source);
        dest.writeByte((byte) (this.isEbook ? 1 : 0));
    }

    protected ComponentPlay(Parcel in) {
        // Any non-zero byte reads as true. Inserting a field on only one side would shift every
        // later read, so that title would get playPath's value, and so on.
        this.isHideRecord = in.readByte() != 0;
        this.isHidehandwriter = in.readByte() != 0;
        this.isHideBack = in.readByte() != 0;
        this.isCoursewareRecord = in.readByte() != 0;
        this.id = in.readString();
        this.title = in.readString();
        this.playPath = in.readString();
        this.coverImg = in.readString();
        this.parentId = in.readString();
        this.mediaType = in.readString();
        this.needAuth = in.readByte() != 0;
        this.source = in.readString();
        this.isEbook = in.readByte() != 0;
    }

    /**
     * Android finds this field reflectively by the exact name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<ComponentPlay> CREATOR = new Parcelable.Creator<ComponentPlay>() {
        @Override
        public ComponentPlay createFromParcel(Parcel source) {
            return new ComponentPlay(source);
        }

        @Override
        public ComponentPlay[] newArray(int size) {
            return new ComponentPlay[size];
        }
    };
}
