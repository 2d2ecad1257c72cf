/*
 * Flat holder that brings together fields from three sources: a component, a courseware and a
 * microlecture, with each group named by its source prefix. It has only getters and setters, so
 * values are read back exactly as they were set. Unlike Microlecture, it is not Parcelable.
 */
package com.garvebex.huohua.entities;

public class MicrolectureCoursewareDetail {

    /**
     * Same text as Microlecture's ratio constants, so microlectureRatio compares equal with either
     * set; setMicrolectureRatio does not check the value.
     */
    public static final String RATIO_16_9 = "16:9";
    public static final String RATIO_4_3 = "4:3";

    /**
     * Component group; componentViewCount is a primitive and reads 0 until set.
     */
    private String componentId;
    private String componentCoverImg;
    private String componentTitle;
    private String componentMediaType;
    private int componentViewCount;
    /**
     * Courseware group; coursewareCode and coursewareVersion share their names with fields in
     * Microlecture.
     */
    private String coursewareCode;
    private String coursewareId;
    private String coursewareImageCover;
    private String coursewareTitle;
    private String coursewareVersion;
    private int coursewareViewCount;    // 课件浏览次数
    /**
     * Microlecture group; all of its Strings start null.
     */
    private String microlectureAuthor;
    private String microlectureId;
    private String microlectureImageCover;
    private String microlectureKonwledgePointName;
    private String microlectureName;
    private String microlecturePath;
    /**
     * Free text; the two constants above are the ratio forms this class names.
     */
    private String microlectureRatio;
    private String microlectureSubjectName;
    private String microlectureComment;

    private int microlectureViewCount;  // 课件微课浏览次数
    /**
     * status has no named values in this class and stores any int.
     */
    private int status;
    /**
     * Read through isCollected() and written through setCollected(boolean).
     */
    private boolean isCollected; // 课件收藏状态
    /**
     * The only non-private field. Being protected, subclasses and classes in this package can
     * change it without calling setRecommend.
     */
    protected boolean recommend;

    public String getComponentCoverImg() {
        return componentCoverImg;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getComponentMediaType() {
        return componentMediaType;
    }

    public String getComponentTitle() {
        return componentTitle;
    }

    public int getComponentViewCount() {
        return componentViewCount;
    }

    public String getCoursewareCode() {
        return coursewareCode;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public String getCoursewareImageCover() {
        return coursewareImageCover;
    }

    public String getCoursewareTitle() {
        return coursewareTitle;
    }

    public String getCoursewareVersion() {
        return coursewareVersion;
    }

    public int getCoursewareViewCount() {
        return coursewareViewCount;
    }

    public String getMicrolectureAuthor() {
        return microlectureAuthor;
    }

    public String getMicrolectureId() {
        return microlectureId;
    }

    public String getMicrolectureImageCover() {
        return microlectureImageCover;
    }

    public String getMicrolectureKonwledgePointName() {
        return microlectureKonwledgePointName;
    }

    public String getMicrolectureName() {
        return microlectureName;
    }

    public String getMicrolecturePath() {
        return microlecturePath;
    }

    public String getMicrolectureRatio() {
        return microlectureRatio;
    }

    public String getMicrolectureSubjectName() {
        return microlectureSubjectName;
    }

    public int getMicrolectureViewCount() {
        return microlectureViewCount;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public boolean isRecommend() {
        return recommend;
    }

    /**
     * Assigns without this. because the parameter name collected differs from the field name.
     */
    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public void setComponentCoverImg(String componentCoverImg) {
        this.componentCoverImg = componentCoverImg;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setComponentMediaType(String componentMediaType) {
        this.componentMediaType = componentMediaType;
    }

    public void setComponentTitle(String componentTitle) {
        this.componentTitle = componentTitle;
    }

    public void setComponentViewCount(int componentViewCount) {
        this.componentViewCount = componentViewCount;
    }

    public void setCoursewareCode(String coursewareCode) {
        this.coursewareCode = coursewareCode;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public void setCoursewareImageCover(String coursewareImageCover) {
        this.coursewareImageCover = coursewareImageCover;
    }

    public void setCoursewareTitle(String coursewareTitle) {
        this.coursewareTitle = coursewareTitle;
    }

    public void setCoursewareVersion(String coursewareVersion) {
        this.coursewareVersion = coursewareVersion;
    }

    public void setCoursewareViewCount(int coursewareViewCount) {
        this.coursewareViewCount = coursewareViewCount;
    }

    public void setMicrolectureAuthor(String microlectureAuthor) {
        this.microlectureAuthor = microlectureAuthor;
    }

    public void setMicrolectureId(String microlectureId) {
        this.microlectureId = microlectureId;
    }

    public void setMicrolectureImageCover(String microlectureImageCover) {
        this.microlectureImageCover = microlectureImageCover;
    }

    public void setMicrolectureKonwledgePointName(String microlectureKonwledgePointName) {
        this.microlectureKonwledgePointName = microlectureKonwledgePointName;
    }

    public void setMicrolectureName(String microlectureName) {
        this.microlectureName = microlectureName;
    }

    public void setMicrolecturePath(String microlecturePath) {
        this.microlecturePath = microlecturePath;
    }

    public void setMicrolectureRatio(String microlectureRatio) {
        this.microlectureRatio = microlectureRatio;
    }

    public void setMicrolectureSubjectName(String microlectureSubjectName) {
        this.microlectureSubjectName = microlectureSubjectName;
    }

    public void setMicrolectureViewCount(int microlectureViewCount) {
        this.microlectureViewCount = microlectureViewCount;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The comment accessors come after the setters but work like the rest: a plain read and write.
     */
    public String getMicrolectureComment() {
        return microlectureComment;
    }

    public void setMicrolectureComment(String microlectureComment) {
        this.microlectureComment = microlectureComment;
    }
}
