/*
 * Describes one launch or guide page item stored in the bootpage table, keyed by a string id. Each
 * item carries its media url and type, an optional outbound link with a title, a validity window
 * given as text by startDate and endDate, and lastOpenData and createDate as numbers. Per their
 * comments, device and mediaType take the values named by the DEVICE_ and BOOTPAGE_MEDIATYPE_
 * constants, but the setters check nothing.
 */
package com.garvebex.huohua.core.db.entity;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Des:引导页
 */
@Keep
@Entity(tableName =  "bootpage" )
public final class BootPage {

    /**
     * Device values are plain lowercase strings, so a comparison against device needs exact case:
     * "Pad" would not match.
     */
    public static final  String DEVICE_PAD    =  "pad" ;
    //手机：phone （注意碎片）    平板：pad
    public static final  String DEVICE_PHONE  =  "phone" ;

    public static final String BOOTPAGE_MEDIATYPE_IMAGE = "image";
    public static final String BOOTPAGE_MEDIATYPE_VIDEO = "video";

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Primary key that defaults to an empty string, so two pages saved without setId share the
     * same key.
     */
    @NotNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    private String id = "";


    @Nullable
    @ColumnInfo(name = "startDate")
    private String startDate = ""; //开始时间
    @Nullable
    @ColumnInfo(name = "endDate")
    private String endDate = "";  //结束时间
    @Nullable
    @ColumnInfo(name = "url")
    private String url = "";  //url
    @Nullable
    @ColumnInfo(name = "remark")
    private String remark = "";  //备注

    /**
     * Stored as a number, unlike startDate and endDate, which are text; it holds 0 until set.
     */
    @Nullable
    @ColumnInfo(name = "lastOpenData" )
    private Long lastOpenData = 0L; //最后一次显示日期

    /**
     * Defaults to 0 rather than null, so an item built here and saved unchanged stores 0 in
     * createDate.
     */
    @Nullable
    @ColumnInfo(name = "createDate")
    private Long createDate = 0L;  //创建日期
    /**
     * New items start enabled (1). Because the field is a nullable Integer, a null can come back
     * from the column, and callers must not unbox it without a check.
     */
    @Nullable
    @ColumnInfo(name = "enable")
    private Integer enable = 1;  //是否可用 0-已失效1-生效中


    @Nullable
    @ColumnInfo(name = "mediaType")
    private String mediaType = "";  // 启动页：image/video    引导页：image

    @Nullable
    @ColumnInfo(name = "linkUrl")
    private String linkUrl = "";  // 外链的url

    @Nullable
    @ColumnInfo(name = "device")
    private String device ="";  //使用设备： pad(平板）  phone (手机)

    @Nullable
    @ColumnInfo(name = "linkTitle")
    private String linkTitle = "";  // 外链的标题

    @Nullable
    public final Long getCreateDate() {
        return this.createDate;
    }

    @Nullable
    public final String getDevice() {
        return this.device;
    }

    @Nullable
    public final Integer getEnable() {
        return this.enable;
    }

    @Nullable
    public final String getEndDate() {
        return this.endDate;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final Long getLastOpenData() {
        return this.lastOpenData;
    }

    @Nullable
    public final String getLinkTitle() {
        return this.linkTitle;
    }

    @Nullable
    public final String getLinkUrl() {
        return this.linkUrl;
    }

    @Nullable
    public final String getMediaType() {
        return this.mediaType;
    }

    @Nullable
    public final String getRemark() {
        return this.remark;
    }

    @Nullable
    public final String getStartDate() {
        return this.startDate;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    public final void setCreateDate(@Nullable Long createDate) {
        this.createDate = createDate;
    }

    public final void setDevice(@Nullable String device) {
        this.device = device;
    }

    public final void setEnable(@Nullable Integer enable) {
        this.enable = enable;
    }

    public final void setEndDate(@Nullable String endDate) {
        this.endDate = endDate;
    }

    public final void setId(@NotNull String id) {
        this.id = id;
    }

    public final void setLastOpenData(@Nullable Long lastOpenData) {
        this.lastOpenData = lastOpenData;
    }

    public final void setLinkTitle(@Nullable String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public final void setLinkUrl(@Nullable String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public final void setMediaType(@Nullable String mediaType) {
        this.mediaType = mediaType;
    }

    public final void setRemark(@Nullable String remark) {
        this.remark = remark;
    }

    public final void setStartDate(@Nullable String startDate) {
        this.startDate = startDate;
    }

    public final void setUrl(@Nullable String url) {
        this.url = url;
    }

    /**
     * Lists most fields for logging but leaves out lastOpenData and enable.
     */
    @NotNull
    @Override
    public String toString() {
        return "BootPage(id=" + id + ", startDate=" + startDate + ", endDate=" + endDate + ", url=" + url + ", remark="+remark+", createDate=" + createDate + ", mediaType=" + mediaType + ", linkUrl=" + linkUrl + ", device=" + device + ", linkTitle=" + linkTitle + ')';
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
