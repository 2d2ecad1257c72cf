/*
 * Describes one share request: the content being shared (url, image, title, description, author,
 * code, version, id, prodType), the share kind and the target platform. The constructor fixes only
 * shareType; the rest are public fields set directly. writeToParcel and the Parcel constructor use
 * one fixed order, so a Share can be passed between Android components and rebuilt through
 * CREATOR.
 */
package com.garvebex.huohua.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Share implements Parcelable {

    /**
     * Kind codes 0 to 4 for shareType. These, the PLATFORM_ values and the channel-name strings
     * are static but not final, so any code can reassign them at run time.
     */
    public static int SHARE_TYPE_SOCIAL = 0; //第三方分享
    public static int SHARE_TYPE_COMPONENT = 1;
    public static int SHARE_TYPE_COURSEWARE = 2;
    public static int SHARE_TYPE_CURRICULUM = 3;
    public static int SHARE_TYPE_MICROLECTURE = 4;

    /**
     * Platform values are distinct powers of two, so several fit in one int as bits:
     * PLATFORM_WEIXIN | PLATFORM_QQ is 4 | 8 = 12, and (12 & PLATFORM_QQ) != 0 tests for one of
     * them.
     */
    public static int PLATFORM_PRIVATE = 1;
    public static int PLATFORM_WEIXIN_CIRCLE = 2;
    public static int PLATFORM_WEIXIN = 4;
    public static int PLATFORM_QQ = 8;
    public static int PLATFORM_QZONE = 16;
    public static int PLATFORM_SINA = 32;
    public static int PLATFORM_QR = 64;
    public static int PLATFORM_COPY = 128;

    /**
     * Text values for prodType; only these three are final.
     */
    public static final String SHARE_PRODTYPE_MICROLECTURE = "microlecture";
    public static final String SHARE_PRODTYPE_COMPONENT = "component";
    public static final String SHARE_PRODTYPE_COURSEWARE = "courseware";
    public static String WEICHATTIMELINE = "weichatTimeline";
    public static String WECHAT = "wechat";
    public static String QZONE = "qzone";
    public static String WEIBO= "weibo";
    public static String QQ= "qq";
    public String url;
    public String image;
    public String title;
    public String description;
    public String author;
    public int platform;
    public int shareType;
    public String code;
    public String version;
    public String id;
    public String prodType; //产品类型

    /**
     * Only shareType is set; every String stays null and platform stays 0, which matches none of
     * the PLATFORM_ values.
     */
    public Share(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Writes author before description, not in declaration order. The Parcel constructor reads in
     * the same order, and the two must change together because Parcel values carry no names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.image);
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeString(this.description);
        dest.writeInt(this.platform);
        dest.writeInt(this.shareType);
        dest.writeString(this.code);
        dest.writeString(this.version);
        dest.writeString(this.id);
        dest.writeString(this.prodType);
    }

    protected Share(Parcel in) {
        this.url = in.readString();
        this.image = in.readString();
        this.title = in.readString() ;
        this.author = in.readString();
        this.description = in.readString() ;
        this.platform = in.readInt();
        this.shareType = in.readInt();
        this.code = in.readString();
        this.version = in.readString();
        this.id = in.readString();
        this.prodType = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Share> CREATOR = new Parcelable.Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel source) {
            return new Share(source);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };

}
