/*
 * Plain data holder for one microlecture record: identifiers, file paths, counts, timestamps kept
 * as text, and two long counters for download progress. Values come in through the public setters
 * or the Parcel constructor. They go out through the getters, toString or writeToParcel.
 * writeToParcel and the Parcel constructor share one fixed field order, so an instance can be
 * passed between Android components and rebuilt by CREATOR. The class is marked deprecated.
 */
package com.garvebex.huohua.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Code compiled against this class gets deprecation warnings; its behavior is unaffected.
 */
@Deprecated
public class Microlecture implements Parcelable {

    /**
     * Text forms for the two aspect ratios; setRatio stores any string, so nothing here makes
     * ratio hold one of them.
     */
    public static final String RATIO_16_9 = "16:9";
    public static final String RATIO_4_3 = "4:3";

    /** 文件状态: 已拥有 */
    public static final int STATUS_OWNED = 4;
    /** 微课广场 公开 */
    public static final int STATUS_OPEN = 5;

    /**
     * Every String field starts null and stays null until a setter or the Parcel constructor fills
     * it; Parcel.writeString accepts null, so a partly filled record still round-trips.
     */
    private String id;
    private String coursewareCode;
    private String coursewareVersion;
    private String authorId;
    private String microlectureName;
    private String thumbnailPath;
    private String microlecturePath;
    private String knowledgePointId;
    /**
     * size is text, separate from the long totalSize and currentSize below; nothing in this class
     * converts between them.
     */
    private String size;
    /**
     * duration, mergeStatus, status and playCount are primitives, so an unset value reads as 0
     * rather than null.
     */
    private long duration;
    private int mergeStatus;
    /**
     * STATUS_OWNED (4) and STATUS_OPEN (5) are the two named values; any other int is stored as
     * given.
     */
    private int status;
    private int playCount;
    private String comment;
    private String subjectName;
    private String tagName;
    private String createTime;
    private String modifyTime;
    private String uploadTime;
    private String ratio;

    // 下载相关
    private long currentSize;
    /**
     * With currentSize, the download counters; both start at 0 and are longs, so counts above
     * Integer.MAX_VALUE fit.
     */
    private long totalSize;
    /**
     * Grouped with the download fields and, like them, written last in the Parcel.
     */
    private String componentId;

    /**
     * Public no-argument constructor for building an instance field by field through the setters;
     * the Parcel constructor is protected.
     */
    public Microlecture(){

    }

    /**
     * The accessors below read and write the fields directly, with no checks or conversions.
     */
    public String getAuthorId() {
        return authorId;
    }

    public String getComment() {
        return comment;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getCoursewareCode() {
        return coursewareCode;
    }

    public String getCoursewareVersion() {
        return coursewareVersion;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getKnowledgePointId() {
        return knowledgePointId;
    }

    public int getMergeStatus() {
        return mergeStatus;
    }

    public String getMicrolectureName() {
        return microlectureName;
    }

    public String getMicrolecturePath() {
        return microlecturePath;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getRatio() {
        return ratio;
    }

    public String getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTagName() {
        return tagName;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setCoursewareCode(String coursewareCode) {
        this.coursewareCode = coursewareCode;
    }

    public void setCoursewareVersion(String coursewareVersion) {
        this.coursewareVersion = coursewareVersion;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKnowledgePointId(String knowledgePointId) {
        this.knowledgePointId = knowledgePointId;
    }

    public void setMergeStatus(int mergeStatus) {
        this.mergeStatus = mergeStatus;
    }

    public void setMicrolectureName(String microlectureName) {
        this.microlectureName = microlectureName;
    }

    public void setMicrolecturePath(String microlecturePath) {
        this.microlecturePath = microlecturePath;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Joins the field values without their names, in the same order writeToParcel uses; a null
     * String field appears as the text null.
     */
    @Override
    public String toString() {
        return "Microlecture{" +
                id + "', " +
                coursewareCode + "', " +
                coursewareVersion + "', " +
                authorId + "', " +
                microlectureName + "'," +
                thumbnailPath + "', " +
                microlecturePath + "', " +
                knowledgePointId + "', " +
                size + "', " +
                duration + ", " +
                mergeStatus + ", " +
                status + ", " +
                playCount + ", " +
                comment + "', " +
                subjectName + "'," +
                tagName + "', " +
                createTime + "', " +
                modifyTime + "', " +
                uploadTime + "', " +
                ratio + "', " +
                currentSize + ", " +
                totalSize + ", " +
                componentId +
                '}';
    }

    /**
     * 0 tells Android the parcel holds no file descriptors, which matches writeToParcel writing
     * only strings, ints and longs.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel has no field names, so the Parcel constructor must read in exactly this order and
     * with the same types. Adding a field here without the matching change there shifts every
     * later read, for example putting duration's long into a string slot. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.coursewareCode);
        dest.writeString(this.coursewareVersion);
        dest.writeString(this.authorId);
        dest.writeString(this.microlectureName);
        dest.writeString(this.thumbnailPath);
        dest.writeString(this.microlecturePath);
        dest.writeString(this.knowledgePointId);
        dest.writeString(this.size);
        dest.writeLong(this.duration);
        dest.writeInt(this.mergeStatus);
        dest.writeInt(this.status);
        dest.writeInt(this.playCount);
        dest.writeString(this.comment);
        dest.writeString(this.subjectName);
        dest.writeString(this.tagName);
        dest.writeString(this.createTime);
        dest.writeString(this.modifyTime);
        dest.writeString(this.uploadTime);
        dest.writeString(this.ratio);
        dest.writeLong(this.currentSize);
        dest.writeLong(this.totalSize);
        dest.writeString(this.componentId);
    }

    /**
     * Reads back in the order writeToParcel wrote. It is protected, so outside code rebuilds
     * instances through CREATOR.
     */
    protected Microlecture(Parcel in) {
        this.id = in.readString();
        this.coursewareCode = in.readString();
        this.coursewareVersion = in.readString();
        this.authorId = in.readString();
        this.microlectureName = in.readString();
        this.thumbnailPath = in.readString();
        this.microlecturePath = in.readString();
        this.knowledgePointId = in.readString();
        this.size = in.readString();
        this.duration = in.readLong();
        this.mergeStatus = in.readInt();
        this.status = in.readInt();
        this.playCount = in.readInt();
        this.comment = in.readString();
        this.subjectName = in.readString();
        this.tagName = in.readString();
        this.createTime = in.readString();
        this.modifyTime = in.readString();
        this.uploadTime = in.readString();
        this.ratio = in.readString();
        this.currentSize = in.readLong();
        this.totalSize = in.readLong();
        this.componentId = in.readString();
    }

    /**
     * Android looks up this public static field by name when unparcelling. createFromParcel hands
     * the Parcel to the protected constructor, and newArray returns a typed array of nulls.
     */
    public static final Creator<Microlecture> CREATOR = new Creator<Microlecture>() {
        @Override
        public Microlecture createFromParcel(Parcel source) {
            return new Microlecture(source);
        }

        @Override
        public Microlecture[] newArray(int size) {
            return new Microlecture[size];
        }
    };
}
