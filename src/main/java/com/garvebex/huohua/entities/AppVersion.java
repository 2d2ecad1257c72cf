/*
 * Carries version information for the app: a version string, download url, description, a required
 * flag, and a patch version with an availability status. It implements Parcelable so an instance
 * can be passed between Android components. writeToParcel and the Parcel constructor must list the
 * six fields in the same order, because Parcel reads are positional.
 */
package com.garvebex.huohua.entities;

import android.os.Parcel;
import android.os.Parcelable;

//版本信息实体类
public class AppVersion implements Parcelable {
    private String version = "";
    private String url = "";
    private String description = "";
    private boolean isRequired = false;
    private String patchHandleVersion = "";//增量版本号
    /**
     * Defaults to 0, which equals PATCH_HANDLE_VERSION_STATUS_UNAVAIABL, so a new instance starts
     * with the patch version marked unavailable.
     */
    private int patchHandleVersionStatus = 0;

    public static int PATCH_HANDLE_VERSION_STATUS_UNAVAIABL = 0;
    public static int PATCH_HANDLE_VERSION_STATUS_AVAIABL = 1;

    public AppVersion() {
    }

    public String getDescription() {
        return description;
    }

    public String getPatchHandleVersion() {
        return patchHandleVersion;
    }

    public int getPatchHandleVersionStatus() {
        return patchHandleVersionStatus;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPatchHandleVersion(String patchHandleVersion) {
        this.patchHandleVersion = patchHandleVersion;
    }

    public void setPatchHandleVersionStatus(int patchHandleVersionStatus) {
        this.patchHandleVersionStatus = patchHandleVersionStatus;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Lists only version, url and description, so the required flag and the patch fields do not
     * appear in the output.
     */
    @Override
    public String toString() {
        return "AppVersion{" +
                "version='" + version + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        dest.writeString(this.url);
        dest.writeString(this.description);
        // The flag is stored as a byte, 1 for true and 0 for false, and is read back at the
        // matching position in the Parcel constructor.
        dest.writeByte(this.isRequired ? (byte) 1 : (byte) 0);
        dest.writeString(this.patchHandleVersion);
        dest.writeInt(this.patchHandleVersionStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected AppVersion(Parcel in) {
        // Strings read here replace the empty-string defaults, so a field that was written as null
        // comes back null.
        this.version = in.readString();
        this.url = in.readString();
        this.description = in.readString();
        // Any nonzero byte is read as true, so only 0 yields false.
        this.isRequired = in.readByte() != 0;
        this.patchHandleVersion = in.readString();
        this.patchHandleVersionStatus = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel, and newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<AppVersion> CREATOR = new Creator<AppVersion>() {
        @Override
        public AppVersion createFromParcel(Parcel source) {
            return new AppVersion(source);
        }

        @Override
        public AppVersion[] newArray(int size) {
            return new AppVersion[size];
        }
    };
}
