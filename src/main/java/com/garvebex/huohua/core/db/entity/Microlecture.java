/*
 * Describes one micro-lecture as a row of the microlecture table in Room, keyed by a string id
 * that alone drives equals and hashCode. Besides the stored columns it holds two in-memory values,
 * a list of OssRecord objects and thumbnailSize; the size methods sum the records in that list, so
 * they report 0 until setOssRecords has been called. The static constants are integer codes
 * grouped by name prefix, and getDuration substitutes "0" when no duration is stored.
 */
package com.garvebex.huohua.core.db.entity;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
@Entity(tableName = "microlecture")
public final class Microlecture {
    /**
     * RECEIVE_ codes run from 1 to 4 while the receive column defaults to 0, so a new object
     * matches none of them until receive is set.
     */
    public static final int RECEIVE_ERROR = 2;
    public static final int RECEIVE_ING = 4;
    public static final int RECEIVE_NONE = 1;
    public static final int RECEIVE_SUCCESS = 3;
    /**
     * STATUS_OWNED shares the value 4 with RECEIVE_ING, so a bare 4 has meaning only once it is
     * known which field it came from.
     */
    public static final int STATUS_OPEN = 5;
    public static final int STATUS_OWNED = 4;
    /**
     * Negative, so it cannot collide with any of the positive codes above.
     */
    public static final int CLASS_STATUS_SHIELD = -2;// 班级状态：屏蔽

    /**
     * Empty companion holder created with a null marker; it adds no behavior to the class.
     */
    @NotNull
    public static final  Companion Companion = new Companion((DefaultConstructorMarker)null);

    /**
     * Primary key and the single field that equals and hashCode read, so two objects with the same
     * id count as the same lecture even if every other column differs.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @NotNull
    private String id = "";

    @ColumnInfo(name = "filePath")
    @Nullable
    private String filePath = "";

    @ColumnInfo(name = "authorId")
    @Nullable
    private String authorId = "";

    @ColumnInfo(name = "coursewareCode")
    @Nullable
    private String coursewareCode = "";

    @ColumnInfo(name = "coursewareVersion")
    @Nullable
    private String coursewareVersion = "";

    @ColumnInfo(name = "microlectureName")
    @Nullable
    private String microlectureName = "";

    @ColumnInfo(name = "comment")
    @Nullable
    private String comment = "";

    @ColumnInfo(name = "schoolLevel")
    @Nullable
    private String schoolLevel = "";

    @ColumnInfo(name = "subjectName")
    @Nullable
    private String subjectName = "";

    @ColumnInfo(name = "tagName")
    @Nullable
    private String tagName = "";

    @ColumnInfo(name = "createTime")
    @Nullable
    private String createTime = "";

    @ColumnInfo(name = "size")
    @Nullable
    private String size = "";

    @ColumnInfo(name = "ratio")
    @Nullable
    private String ratio = "";

    @ColumnInfo(name = "knowledgePointId")
    @Nullable
    private String knowledgePointId = "";

    /**
     * Boxed and defaulting to 0, which matches none of the STATUS_ constants.
     */
    @ColumnInfo(name = "status")
    @Nullable
    private Integer status = 0;
    @ColumnInfo(name = "thumbnailPath")
    @Nullable
    private String thumbnailPath = "";


    @Ignore
    @Nullable
    private transient List<OssRecord> ossRecords;

    @ColumnInfo(name = "duration")
    @Nullable
    private String duration = "";

    @ColumnInfo(name = "receive")
    @Nullable
    private Integer receive = 0;

    @ColumnInfo(name = "localThumbPath")
    @Nullable
    private String localThumbPath = "";

    @ColumnInfo(name = "componentId")
    @Nullable
    private String componentId = "";

    /**
     * Primitive int, so the column cannot hold null and a new object starts at 0.
     */
    @ColumnInfo(name = "ossStatus")
    private int ossStatus;

    /**
     * In memory only; it starts at 0 and no method here derives it from ossRecords.
     */
    @Ignore
    @Nullable
    private Long thumbnailSize = 0L;

    public Microlecture() {
    }

    /**
     * Compares ids with the null-safe Intrinsics.areEqual and ignores all other fields, including
     * the record list.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof Microlecture) {
            return Intrinsics.areEqual(this.id, ((Microlecture)obj).id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.id != null ? this.id.hashCode() : 0;
    }

    @Nullable
    public final String getAuthorId() {
        return this.authorId;
    }

    @Nullable
    public final String getComment() {
        return this.comment;
    }

    @Nullable
    public final String getComponentId() {
        return this.componentId;
    }



    @Nullable
    public final String getCoursewareCode() {
        return this.coursewareCode;
    }

    @Nullable
    public final String getCoursewareVersion() {
        return this.coursewareVersion;
    }

    @Nullable
    public final String getCreateTime() {
        return this.createTime;
    }

    /**
     * Adds up getCurrentSize of every record in ossRecords: with records reporting 300 and 200 the
     * result is 500, and a null or empty list gives 0. A null element inside the list throws
     * NullPointerException when its method is called.
     */
    public final long getCurrentSize() {
        if (this.ossRecords == null) {
            return 0L;
        } else {
            long thumbnailSize = 0L;

            if(ossRecords!=null){
                for(OssRecord ossRecord:ossRecords){
                    thumbnailSize+= ossRecord.getCurrentSize();
                }
            }
            return thumbnailSize;
        }
    }

    @Nullable
    public final String getDuration() {
        // Returns the stored value unless it is null or the empty string, in which case it returns
        // "0"; the field itself keeps the empty value, so setDuration("") followed by
        // getDuration() yields "0".
        return !Intrinsics.areEqual(this.duration, "") && this.duration != null ? this.duration : "0";
    }

    @Nullable
    public final String getFilePath() {
        return this.filePath;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getKnowledgePointId() {
        return this.knowledgePointId;
    }

    @Nullable
    public final String getLocalThumbPath() {
        return this.localThumbPath;
    }

    @Nullable
    public final String getMicrolectureName() {
        return this.microlectureName;
    }

    @Nullable
    public final List<OssRecord> getOssRecords() {
        return this.ossRecords;
    }

    public final int getOssStatus() {
        return this.ossStatus;
    }

    @Nullable
    public final String getRatio() {
        return this.ratio;
    }

    @Nullable
    public final Integer getReceive() {
        return this.receive;
    }

    @Nullable
    public final String getSchoolLevel() {
        return this.schoolLevel;
    }

    @Nullable
    public final String getSize() {
        return this.size;
    }

    @Nullable
    public final Integer getStatus() {
        return this.status;
    }

    @Nullable
    public final String getSubjectName() {
        return this.subjectName;
    }

    @Nullable
    public final String getTagName() {
        return this.tagName;
    }

    @Nullable
    public final String getThumbnailPath() {
        return this.thumbnailPath;
    }

    @Nullable
    public final Long getThumbnailSize() {
        return this.thumbnailSize;
    }

    /**
     * Same walk as getCurrentSize but summing getTotalSize, so a caller can compare the two, for
     * example 500 of 2000; with ossRecords null both are 0, so a ratio of the two would have a
     * zero divisor.
     */
    public final long getTotalSize() {
        if (this.ossRecords == null) {
            return 0L;
        } else {
            long totalSize = 0L;

            if(ossRecords!=null){
                for(OssRecord ossRecord:ossRecords){
                    totalSize+= ossRecord.getTotalSize();
                }
            }

            return totalSize;
        }
    }


    @Override
    @NotNull
    public String toString() {
        // Appends every field, including ossRecords, whose text comes from each OssRecord's own
        // toString through the list's toString.
        return "Microlecture(id='" + this.id + "', filePath=" + this.filePath + ", authorId=" + this.authorId + ", coursewareCode=" + this.coursewareCode + ", coursewareVersion=" + this.coursewareVersion + ", microlectureName=" + this.microlectureName + ", comment=" + this.comment + ", schoolLevel=" + this.schoolLevel + ", subjectName=" + this.subjectName + ", tagName=" + this.tagName + ", createTime=" + this.createTime + ", size=" + this.size + ", ratio=" + this.ratio + ", knowledgePointId=" + this.knowledgePointId + ", status=" + this.status + ", thumbnailPath=" + this.thumbnailPath + ", receive=" + this.receive + ", localThumbPath=" + this.localThumbPath + ", componentId=" + this.componentId + ", ossStatus=" + this.ossStatus + ", thumbnailSize=" + this.thumbnailSize + ", ossRecords=" + this.ossRecords + ")";
    }

    public final void setAuthorId(@Nullable String authorId) {
        this.authorId = authorId;
    }

    public final void setComment(@Nullable String comment) {
        this.comment = comment;
    }

    public final void setComponentId(@Nullable String componentId) {
        this.componentId = componentId;
    }


    public final void setCoursewareCode(@Nullable String coursewareCode) {
        this.coursewareCode = coursewareCode;
    }

    public final void setCoursewareVersion(@Nullable String coursewareVersion) {
        this.coursewareVersion = coursewareVersion;
    }

    public final void setCreateTime(@Nullable String createTime) {
        this.createTime = createTime;
    }

    public final void setDuration(@Nullable String duration) {
        this.duration = duration;
    }

    public final void setFilePath(@Nullable String filePath) {
        this.filePath = filePath;
    }

    /**
     * Throws on null before assigning, so the non-null id that equals and hashCode read is kept.
     */
    public final void setId(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setKnowledgePointId(@Nullable String knowledgePointId) {
        this.knowledgePointId = knowledgePointId;
    }

    public final void setLocalThumbPath(@Nullable String localThumbPath) {
        this.localThumbPath = localThumbPath;
    }

    public final void setMicrolectureName(@Nullable String microlectureName) {
        this.microlectureName = microlectureName;
    }

    /**
     * The list is stored as passed, not copied, so later changes to it show up in getCurrentSize
     * and getTotalSize.
     */
    public final void setOssRecords(@Nullable List<OssRecord> ossRecords) {
        this.ossRecords = ossRecords;
    }

    public final void setOssStatus(int ossStatus) {
        this.ossStatus = ossStatus;
    }

    public final void setRatio(@Nullable String ratio) {
        this.ratio = ratio;
    }

    public final void setReceive(@Nullable Integer receive) {
        this.receive = receive;
    }

    public final void setSchoolLevel(@Nullable String schoolLevel) {
        this.schoolLevel = schoolLevel;
    }

    public final void setSize(@Nullable String size) {
        this.size = size;
    }

    public final void setStatus(@Nullable Integer status) {
        this.status = status;
    }

    public final void setSubjectName(@Nullable String subjectName) {
        this.subjectName = subjectName;
    }

    public final void setTagName(@Nullable String tagName) {
        this.tagName = tagName;
    }

    public final void setThumbnailPath(@Nullable String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public final void setThumbnailSize(@Nullable Long thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
    }

    /**
     * Constructors only; the public one ignores its marker argument and delegates to the private
     * one.
     */
    public static final class Companion {


        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
