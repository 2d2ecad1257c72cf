/*
 * Carries an item id and a status text as a Parcelable. It also has a progress field, which only
 * the three-argument constructor sets. Instances are rebuilt from a Parcel through CREATOR.
 */
package com.garvebex.huohua.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

public class DownloadBroadcast implements Parcelable {



    /**
     * Chinese status texts for the waiting, paused, downloading, failed and finished states.
     * status is a plain String, so any text is accepted.
     */
    public static final String OOS_STATUS_WAIT = "等待下载";
    public static final String OOS_STATUS_OSSPAUSE= "暂停下载";
    public static final String OOS_STATUS_OSSING= "下载中";
    public static final String OOS_STATUS_OSSERROR= "下载错误";
    public static final String OOS_STATUS_OSSSUCCESS= "已下载";

    private String id;
    private String status;

    /**
     * The annotation lets lint flag constant arguments outside 0 to 100; nothing checks the value
     * at run time.
     */
    @IntRange(from = 0, to = 100)
    private int progress;
    public DownloadBroadcast(String id, String status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id and then status, and the Parcel constructor must read them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.status);
    }

    public DownloadBroadcast(String id, int progress, String status) {
        this.id = id;
        this.progress = progress;
        this.status = status;
    }

    protected DownloadBroadcast(Parcel in) {
        this.id = in.readString();
        this.status = in.readString();
    }

    /**
     * Parcelable needs this creator to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<DownloadBroadcast> CREATOR = new Parcelable.Creator<DownloadBroadcast>() {
        @Override
        public DownloadBroadcast createFromParcel(Parcel source) {
            return new DownloadBroadcast(source);
        }

        @Override
        public DownloadBroadcast[] newArray(int size) {
            return new DownloadBroadcast[size];
        }
    };
}
