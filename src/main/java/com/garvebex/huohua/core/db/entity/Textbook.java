package com.garvebex.huohua.core.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.oss.download.UserSession;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
@Entity(tableName = "textbook")
public final class Textbook implements Parcelable {
    /**
     * Android looks up a static field with exactly this name to unparcel the class, so it must
     * stay public, static and named CREATOR.
     */
    @NotNull
    public static final CREATOR CREATOR = new CREATOR((DefaultConstructorMarker)null);
    /**
     * Holds the JSON "id" in column "textBookId". It is not the primary key, which is _id, so
     * several rows may share one textBookId.
     */
    @SerializedName("id")
    @ColumnInfo(name = "textBookId")
    @NotNull
    private String textBookId = "";
    /**
     * Read from UserSession each time an instance is built, because the no-arg constructor runs
     * this initializer; Gson, Room and the Parcel constructor then overwrite it when they supply a
     * value.
     */
    @SerializedName("userId")
    @ColumnInfo(name = "userId")
    @Nullable
    private String userId = UserSession.getUserId();
    @SerializedName("size")
    @ColumnInfo(
            name = "size"
    )
    @Nullable
    private Long size = 0L;
    /**
     * JSON key "md5Val" lands in column "md5"; this is one of the three fields that decide
     * equality.
     */
    @SerializedName("md5Val")
    @ColumnInfo(name = "md5")
    @Nullable
    private String md5 = "";
    @ColumnInfo(name = "totalSize")
    @Nullable
    private Long totalSize = 0L;

    @ColumnInfo(
            name = "currentSize"
    )
    @Nullable
    private Long currentSize = 0L;
    @ColumnInfo(
            name = "unZipPercent"
    )
    @Nullable
    private Integer unZipPercent = 0;
    /**
     * Left at 0 on new instances so that Room assigns the row id on insert; it is also the first
     * value written to a Parcel.
     */
    @ColumnInfo(
            name = "_id"
    )
    @PrimaryKey(
            autoGenerate = true
    )
    private long _id;
    @SerializedName("name")
    @ColumnInfo(
            name = "name"
    )
    @Nullable
    private String name;
    @SerializedName("press")
    @ColumnInfo(
            name = "press"
    )
    @Nullable
    private String press;
    @SerializedName("schoolLevel")
    @ColumnInfo(
            name = "schoolLevel"
    )
    @Nullable
    private String schoolLevel;
    @SerializedName("subject")
    @ColumnInfo(
            name = "subject"
    )
    @Nullable
    private String subject;
    @SerializedName("version")
    @ColumnInfo(
            name = "version"
    )
    @Nullable
    private Integer version;
    @SerializedName("coverImage")
    @ColumnInfo(
            name = "coverImage"
    )
    @Nullable
    private String coverImage;
    @SerializedName("zipUrl")
    @ColumnInfo(
            name = "zipUrl"
    )
    @Nullable
    private String zipUrl;
    /**
     * Primitive int, so when the JSON has no "ossStatus" key the field stays 0.
     */
    @SerializedName("ossStatus")
    @ColumnInfo(
            name = "ossStatus"
    )
    private int ossStatus;
    @SerializedName("edition")
    @ColumnInfo(
            name = "edition"
    )
    @Nullable
    private String edition;
    /**
     * Primitive and outside the JSON mapping, starting at 0; the Parcel code boxes it on write and
     * falls back to 0 on read.
     */
    @ColumnInfo(
            name = "zipStatus"
    )
    private int zipStatus;

    /**
     * Runs all field initializers, including the UserSession lookup; the Parcel constructor calls
     * it first.
     */
    public Textbook() {
    }

    /**
     * True when textBookId, userId and md5 all match, with a null equal only to a null. Otherwise
     * it defers to Object.equals, which is true only for the very same instance. Two objects with
     * textBookId "t1" and the same userId and md5, but with different _id and currentSize, are
     * equal.
     */
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof Textbook)) {
            return false;
        } else {
            if (Intrinsics.areEqual(((Textbook)obj).textBookId, this.textBookId) && Intrinsics.areEqual(((Textbook)obj).userId, this.userId) && Intrinsics.areEqual(((Textbook)obj).md5, this.md5)) {
                return true;
            } else {
                return super.equals(obj);
            }
        }
    }

    @Nullable
    public final String getCoverImage() {
        return this.coverImage;
    }

    @Nullable
    public final Long getCurrentSize() {
        return this.currentSize;
    }

    @Nullable
    public final String getEdition() {
        return this.edition;
    }

    @Nullable
    public final String getMd5() {
        return this.md5;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final int getOssStatus() {
        return this.ossStatus;
    }

    @Nullable
    public final String getPress() {
        return this.press;
    }

    @Nullable
    public final String getSchoolLevel() {
        return this.schoolLevel;
    }

    @Nullable
    public final Long getSize() {
        return this.size;
    }

    @Nullable
    public final String getSubject() {
        return this.subject;
    }

    @NotNull
    public final String getTextBookId() {
        return this.textBookId;
    }

    @Nullable
    public final Long getTotalSize() {
        return this.totalSize;
    }

    @Nullable
    public final Integer getUnZipPercent() {
        return this.unZipPercent;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    @Nullable
    public final Integer getVersion() {
        return this.version;
    }

    public final int getZipStatus() {
        return this.zipStatus;
    }

    @Nullable
    public final String getZipUrl() {
        return this.zipUrl;
    }

    public final long get_id() {
        return this._id;
    }

    /**
     * Built from textBookId, userId and md5, the same fields that equals compares.
     */
    public int hashCode() {
        // With textBookId "a", userId null and md5 null the steps give 97, then 31*97+0 = 3007,
        // then 31*3007+0 = 93217.
        int result = this.textBookId != null ? this.textBookId.hashCode() : 0;
        result = 31 * result + (this.userId != null ? this.userId.hashCode() : 0);
        result = 31 * result + (this.md5 != null ? this.md5.hashCode() : 0);
        return result;
    }

    public final void setCoverImage(@Nullable String coverImage) {
        this.coverImage = coverImage;
    }

    public final void setCurrentSize(@Nullable Long currentSize) {
        this.currentSize = currentSize;
    }

    public final void setEdition(@Nullable String edition) {
        this.edition = edition;
    }

    public final void setMd5(@Nullable String md5) {
        this.md5 = md5;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setOssStatus(int ossStatus) {
        this.ossStatus = ossStatus;
    }

    public final void setPress(@Nullable String press) {
        this.press = press;
    }

    public final void setSchoolLevel(@Nullable String schoolLevel) {
        this.schoolLevel = schoolLevel;
    }

    public final void setSize(@Nullable Long size) {
        this.size = size;
    }

    public final void setSubject(@Nullable String subject) {
        this.subject = subject;
    }

    public final void setTextBookId(@NotNull String textBookId) {
        this.textBookId = textBookId;
    }

    public final void setTotalSize(@Nullable Long totalSize) {
        this.totalSize = totalSize;
    }

    public final void setUnZipPercent(@Nullable Integer unZipPercent) {
        this.unZipPercent = unZipPercent;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    public final void setVersion(@Nullable Integer version) {
        this.version = version;
    }

    public final void setZipStatus(int zipStatus) {
        this.zipStatus = zipStatus;
    }

    public final void setZipUrl(@Nullable String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public final void set_id(long rowId) {
        this._id = rowId;
    }

    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        // The order here must match the Parcel constructor read for read: _id, textBookId, userId,
        // name, press, schoolLevel, subject, version, coverImage, zipUrl, ossStatus, size,
        // edition, md5, totalSize, currentSize, unZipPercent, zipStatus. Adding a field on only
        // one side shifts every later read.
        parcel.writeLong(this._id);
        parcel.writeString(this.textBookId);
        parcel.writeString(this.userId);
        parcel.writeString(this.name);
        parcel.writeString(this.press);
        parcel.writeString(this.schoolLevel);
        parcel.writeString(this.subject);
        // writeValue records a type tag before the value, so a null version survives the round
        // trip, which writeInt could not do.
        parcel.writeValue(this.version);
        parcel.writeString(this.coverImage);
        parcel.writeString(this.zipUrl);
        parcel.writeInt(this.ossStatus);
        parcel.writeValue(this.size);
        parcel.writeString(this.edition);
        parcel.writeString(this.md5);
        parcel.writeValue(this.totalSize);
        parcel.writeValue(this.currentSize);
        parcel.writeValue(this.unZipPercent);
        // zipStatus is a primitive, so it is boxed to Integer here, and the reader expects a boxed
        // value.
        parcel.writeValue(this.zipStatus);
    }

    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    public Textbook(@NotNull Parcel parcel) {
        // Calls the no-arg constructor so the field defaults apply, then overwrites each field in
        // write order.
        this();
        this._id = parcel.readLong();
        String readId = parcel.readString();
        // The id is passed through Intrinsics.checkNotNull before being stored in the non-null
        // textBookId field.
        Intrinsics.checkNotNull(readId);
        this.textBookId = readId;
        this.userId = parcel.readString();
        this.name = parcel.readString();
        this.press = parcel.readString();
        this.schoolLevel = parcel.readString();
        this.subject = parcel.readString();
        // int.class.getClassLoader() is null, so readValue falls back to its default loader, which
        // is enough for a boxed Integer.
        Object value = parcel.readValue(int.class.getClassLoader());
        Integer readVersion;
        // The instanceof check turns a stored null, or any non-Integer value, into null instead of
        // throwing ClassCastException.
        if (value instanceof Integer) {
            readVersion = (Integer)value;
        } else {
            readVersion = null;
        }

        this.version = readVersion;
        this.coverImage = parcel.readString();
        this.zipUrl = parcel.readString();
        this.ossStatus = parcel.readInt();
        value = parcel.readValue(long.class.getClassLoader());
        Long readSize;
        if (value instanceof Long) {
            readSize = (Long)value;
        } else {
            readSize = null;
        }

        this.size = readSize;
        this.edition = parcel.readString();
        this.md5 = parcel.readString();
        // These four values are written with writeValue, so they are read back the same way.
        value = parcel.readValue(long.class.getClassLoader());
        this.totalSize = value instanceof Long ? (Long)value : null;
        value = parcel.readValue(long.class.getClassLoader());
        this.currentSize = value instanceof Long ? (Long)value : null;
        value = parcel.readValue(int.class.getClassLoader());
        this.unZipPercent = value instanceof Integer ? (Integer)value : null;
        value = parcel.readValue(int.class.getClassLoader());
        // The primitive field cannot hold null, so a missing or non-Integer value becomes 0.
        this.zipStatus = value instanceof Integer ? (Integer)value : 0;
    }

    /**
     * createFromParcel hands the Parcel to the Textbook constructor, and newArray returns an array
     * of the given size with every slot null.
     */
    public static final class CREATOR implements android.os.Parcelable.Creator<Textbook> {
        private CREATOR() {
        }

        @NotNull
        public Textbook createFromParcel(@NotNull Parcel parcel) {
            return new Textbook(parcel);
        }

        @NotNull
        public Textbook[] newArray(int size) {
            return new Textbook[size];
        }

        // Marker constructor used by generated callers.
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }
    }
}
