package com.garvebex.huohua.core.db.entity;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Des:课件组件 ，
 */
@Keep
@Entity(tableName = "component")
public final class Component {


    // 一些静态常量
    public static final class Constant {

        /**
         * Media type values for mediaType; they are case-sensitive plain strings, and nothing in
         * this class checks that mediaType holds one of them.
         */
        public static final String MEDIA_TYPE_VIDEO = "video";
        public static final String MEDIA_TYPE_IMAGE = "image";
        public static final String MEDIA_TYPE_WIDGET = "widget";
        public static final String MEDIA_TYPE_3D = "3d";

        public static final String MEDIA_SUBTYPE_3D_MOL = "mol";
        public static final String MEDIA_SUBTYPE_WIDGET_GGB = "ggb";


        // 课件组件状态
        public static final int STATUS_OK = 1;      // 已经下载 可用
        /**
         * Codes are plain ints rather than an enum, so status and ossStatus accept any int; only 1
         * marks a usable component.
         */
        public static final int STATUS_WAIT = 0;    // 待下载
        public static final int STATUS_OFF = -1;     // 下载失败 删除
        public static final int STATUS_DELETED = -2; // 被删除，逻辑删除 暂定

        @NotNull
        public static final Companion Companion = new Companion();

        public Constant() {
        }

        public static final class Companion {
            private Companion() {
            }
        }
    }

    /**
     * Starts at 0, which autoGenerate treats as unset, so the database assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long _id;       //本地主键

    /**
     * Server-side id kept separate from the local _id key; the entity declares no unique index on
     * it, so duplicate rows are possible.
     */
    @Nullable
    @ColumnInfo(name = "id")
    private String id = ""; // 组件Id

    @Nullable
    @ColumnInfo(name = "title")
    private String title = "";  // 标题

    @Nullable
    @ColumnInfo(name = "mediaType")
    private String mediaType = "";//媒介类型

    /**
     * Unlike the other text fields it has no default, so a new Component holds null here until
     * set.
     */
    @Nullable
    @ColumnInfo(name = "mediaSubType")
    private String mediaSubType;//媒介子类型

    @Nullable
    @ColumnInfo(name = "coverImg")
    private String coverImg = "";//封面
    @Nullable
    @ColumnInfo(name = "file")
    private String file = ""; //原版本文件
    @Nullable
    @ColumnInfo(name = "webFile")
    private String webFile = "";//Web文件地址
    @Nullable
    @ColumnInfo(name = "authorId")
    private String authorId = "";//原创者
    @Nullable
    @ColumnInfo(name = "userId")
    private String userId = "";//操作者
    @Nullable
    @ColumnInfo(name = "knowledgePointId")
    private String knowledgePointId = "";//资源对应的标签关键字
    @Nullable
    @ColumnInfo(name = "createTime")
    private String createTime = "";  //创建时间
    /**
     * Both sizes are nullable Longs starting at 0, and code comparing currentSize with totalSize
     * must null-check first, because unboxing a null Long throws.
     */
    @Nullable
    @ColumnInfo(name = "totalSize")
    private Long totalSize = 0L;//文件总大小

    @Nullable
    @ColumnInfo(name = "currentSize")
    private Long currentSize = 0L;//当前文件大小

    /**
     * Ignored by the table, so a price set here is lost once the component is read back from the
     * database, and it returns to 0.
     */
    @Nullable
    @Ignore
    private Float price = 0f;//价格

    /**
     * Persisted counterpart of status; unlike status, it survives a round trip through the table.
     */
    @ColumnInfo(name = "ossStatus")
    private int ossStatus; // oss对应status

    /**
     * Ignored by the table, so it is 0, which equals STATUS_WAIT, whenever a component is loaded.
     */
    @Ignore
    private int status;// 课件组件的状态 (缓存到oss)

    @Nullable
    public final String getAuthorId() {
        return this.authorId;
    }

    @Nullable
    public final String getCoverImg() {
        return this.coverImg;
    }

    @Nullable
    public final String getCreateTime() {
        return this.createTime;
    }

    @Nullable
    public final Long getCurrentSize() {
        return this.currentSize;
    }

    @Nullable
    public final String getFile() {
        return this.file;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getKnowledgePointId() {
        return this.knowledgePointId;
    }

    @Nullable
    public final String getMediaSubType() {
        return this.mediaSubType;
    }

    @Nullable
    public final String getMediaType() {
        return this.mediaType;
    }

    @Nullable
    public final Float getPrice() {
        return this.price;
    }

    public final int getStatus() {
        return this.status;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final Long getTotalSize() {
        return this.totalSize;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    @Nullable
    public final String getWebFile() {
        return this.webFile;
    }

    public final long get_id() {
        return this._id;
    }

    public final void setAuthorId(@Nullable String _set_) {
        this.authorId = _set_;
    }

    public final void setCoverImg(@Nullable String _set_) {
        this.coverImg = _set_;
    }

    public final void setCreateTime(@Nullable String _set_) {
        this.createTime = _set_;
    }

    public final void setCurrentSize(@Nullable Long _set_) {
        this.currentSize = _set_;
    }

    public final void setFile(@Nullable String _set_) {
        this.file = _set_;
    }

    public final void setId(@Nullable String _set_) {
        this.id = _set_;
    }

    public final void setKnowledgePointId(@Nullable String _set_) {
        this.knowledgePointId = _set_;
    }

    public final void setMediaSubType(@Nullable String _set_) {
        this.mediaSubType = _set_;
    }

    public final void setMediaType(@Nullable String _set_) {
        this.mediaType = _set_;
    }

    public final void setPrice(@Nullable Float _set_) {
        this.price = _set_;
    }

    public final void setStatus(int _set_) {
        this.status = _set_;
    }

    public final void setTitle(@Nullable String _set_) {
        this.title = _set_;
    }

    public final void setTotalSize(@Nullable Long _set_) {
        this.totalSize = _set_;
    }

    public final void setUserId(@Nullable String _set_) {
        this.userId = _set_;
    }

    public final void setWebFile(@Nullable String _set_) {
        this.webFile = _set_;
    }

    public final void set_id(long _set_) {
        this._id = _set_;
    }


    public final int getOssStatus() {
        return this.ossStatus;
    }

    public final void setOssStatus(int _set_) {
        this.ossStatus = _set_;
    }
}
