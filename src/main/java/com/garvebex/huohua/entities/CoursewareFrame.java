/*
 * Pairs a file path with an index number, and implements Parcelable so a frame can be passed
 * between Android components.
 */
package com.garvebex.huohua.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public final class CoursewareFrame implements Parcelable {

    @NotNull
    private String filePath;
    private int indexNo;

    public CoursewareFrame(@NotNull String filePath, int indexNo) {
        this.filePath = filePath;
        this.indexNo = indexNo;
    }

    @NotNull
    public final String getFilePath() {
        return this.filePath;
    }

    public final int getIndexNo() {
        return this.indexNo;
    }

    public final void setFilePath(@NotNull String filePath) {
        this.filePath = filePath;
    }

    public final void setIndexNo(int indexNo) {
        this.indexNo = indexNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the path and then the index. The Parcel constructor below reads them back in that
     * same order, so the two must change together.
     */
    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        parcel.writeString(this.filePath);
        parcel.writeInt(this.indexNo);
    }

    /**
     * CREATOR uses this constructor to rebuild a frame. Reads are positional: the path first, then
     * the index.
     */
    public CoursewareFrame(@NotNull Parcel parcel) {
        String readString = parcel.readString();
        this.filePath = readString;
        this.indexNo = parcel.readInt();
    }

    /**
     * CREATOR is declared as a nested class with a private constructor. Its single instance is
     * held in the static field of the same name below, which is the field Android reads when
     * unparceling.
     */
    public static final class CREATOR implements Creator<CoursewareFrame> {
        private CREATOR() {
        }

        @Override
        @NotNull
        public CoursewareFrame createFromParcel(@NotNull Parcel parcel) {
            return new CoursewareFrame(parcel);
        }

        @Override
        @NotNull
        public CoursewareFrame[] newArray(int size) {
            return new CoursewareFrame[size];
        }
    }

    @NotNull
    public static final CREATOR CREATOR = new CREATOR();
}
