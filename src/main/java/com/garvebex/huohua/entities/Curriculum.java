/*
 * Models one item of a course tree: it holds the item's metadata, sizes and version numbers, and
 * it hands its children to the BaseExpandNode parent through getChildNode, which returns the
 * contentJson list. Identity rests on the id alone, because equals and hashCode ignore every other
 * field. The nested Companion converts between this object and the TableCurriculum database row
 * field by field, for single items and for whole lists, and maps type strings to short display
 * labels. The conversions copy neither contentJson nor nodeType, so a round trip through the table
 * gives a node with no children and nodeType 2 from the constructor.
 */
package com.garvebex.huohua.entities;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.garvebex.huohua.core.db.entity.TableCurriculum;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

//课程
public final class Curriculum extends BaseExpandNode {

    /**
     * Field initialisers run before this body, so id is already "" here. The fields below get zero
     * or empty defaults instead of null, and every other nullable field starts as null. nodeType
     * starts at 2, which is the value of NODE_TYPE_SECOND.
     */
    public Curriculum() {
        this.level = 0;
        this.localVersion = 0L;
        this.userId = "";
        this.ossStatus = 0;
        this.totalSize = 0L;
        this.currentSize = 0L;
        this.fileURL = "";
        this.upload = "";
        this.nodeType = 2;
    }

    /**
     * Two items are equal when their ids match, whatever their titles, sizes or children hold.
     * Objects.equals also treats two null ids as equal. The class is final, so instanceof never
     * admits a subclass and the relation stays symmetric.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) return false;
        if (obj instanceof Curriculum) {
            return Objects.equals(id, ((Curriculum) obj).id);
        }
        return false;
    }

    /**
     * Hashes only id so that it stays consistent with equals, and items with the same id act as
     * one key in hash-based sets and maps. id starts as "" and its setter is marked non-null; a
     * null id would throw NullPointerException here.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Type strings recognised by getSimpleTypeName, which gives labels for four of them and "" for
     * TYPE_CURRICULUM.
     */
    public static final String TYPE_COURSEWARE = "courseware";
    public static final String TYPE_MICROLECTURE = "microlecture";
    public static final String TYPE_RESOURCE = "resource";
    public static final String TYPE_CURRICULUM = "curriculum";
    public static final String TYPE_COMPONENT = "component";
    /**
     * Values for nodeType; every new instance starts at NODE_TYPE_SECOND.
     */
    public static final int NODE_TYPE_FIRST = 1;
    public static final int NODE_TYPE_SECOND = 2;

    //状态文件上传
    @NotNull
    public static final String UPLOAD_STATUS = "upload";
    //状态文件路径绑定
    @NotNull
    public static final String UPLOAD_BIND_ERROR = "upload_bind_error";
    //状态文件保存
    @NotNull
    public static final String UPLOAD_SAVE = "upload_save";
    //状态文件保存失败
    @NotNull
    public static final String UPLOAD_SAVE_ERROR = "upload_save_error";


    /**
     * The only field that decides equality and hashing. It starts as the empty string, so two
     * fresh items that have not been given an id compare equal.
     */
    @NotNull
    private String id = "";
    @Nullable
    private String resourceId;
    @Nullable
    private String parentId;

    @Nullable
    private String title;
    @Nullable
    private String coverImage;
    @Nullable
    private String authorId;
    @Nullable
    private String createTime;
    @Nullable
    private String updateTime;
    @Nullable
    private Integer status;
    @Nullable
    private String schoolLevel;
    @Nullable
    private String schoolName;
    @Nullable
    private String subject;
    @Nullable
    private String teacher;
    @Nullable
    private String cost;
    @Nullable
    private String file;
    @Nullable
    private String bizId;
    @Nullable
    private Double price;
    @Nullable
    private String mediaType;
    @Nullable
    private String description;//描述
    @Nullable
    private Boolean recommend;
    @Nullable
    private String code;
    @Nullable
    private Integer level;

    /**
     * version and localVersion are separate fields. The constructor sets localVersion to 0 but
     * leaves version null, and the Companion copies both to and from the table row.
     */
    @Nullable
    private Long version;
    @Nullable
    private Long localVersion;
    @Nullable
    private String userId;
    @Nullable
    private Integer ossStatus;
    /**
     * totalSize and currentSize start at 0L rather than null on a fresh instance.
     */
    @Nullable
    private Long totalSize;
    @Nullable
    private Long currentSize;
    @Nullable
    private String fileURL;
    @Nullable
    private String upload;

    @Nullable
    private String type;

    /**
     * Children of this node. getChildNode hands out this same list object, so edits to it are what
     * the node base class sees; null means the node has no child list.
     */
    @Nullable
    private List<Curriculum> contentJson;

    /**
     * A primitive, so it has no null state. Besides contentJson, it is the only field that the
     * Companion conversions do not carry.
     */
    private int nodeType;

    @Nullable
    public final String getAuthorId() {
        return this.authorId;
    }

    @Nullable
    public final String getBizId() {
        return this.bizId;
    }

    /**
     * The double cast through List<?> returns the List<Curriculum> as List<BaseNode> without
     * copying it, which works because Curriculum is a BaseNode. The returned list and contentJson
     * are the same object, so anything added through it is seen by getContentJson readers as a
     * Curriculum.
     */
    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public List<BaseNode> getChildNode() {
        return (List<BaseNode>) (List<?>) this.contentJson;
    }

    @Nullable
    public final String getCode() {
        return this.code;
    }

    @Nullable
    public final List<Curriculum> getContentJson() {
        return this.contentJson;
    }

    @Nullable
    public final String getCost() {
        return this.cost;
    }

    @Nullable
    public final String getCoverImage() {
        return this.coverImage;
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
    public final String getDescription() {
        return this.description;
    }

    @Nullable
    public final String getFile() {
        return this.file;
    }

    @Nullable
    public final String getFileURL() {
        return this.fileURL;
    }

    /**
     * Never null on a fresh instance; equals and hashCode use it as the key.
     */
    @NotNull
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final Integer getLevel() {
        return this.level;
    }

    @Nullable
    public final Long getLocalVersion() {
        return this.localVersion;
    }

    @Nullable
    public final String getMediaType() {
        return this.mediaType;
    }

    public final int getNodeType() {
        return this.nodeType;
    }

    @Nullable
    public final Integer getOssStatus() {
        return this.ossStatus;
    }

    @Nullable
    public final String getParentId() {
        return this.parentId;
    }

    @Nullable
    public final Double getPrice() {
        return this.price;
    }

    @Nullable
    public final Boolean getRecommend() {
        return this.recommend;
    }

    @Nullable
    public final String getResourceId() {
        return this.resourceId;
    }

    @Nullable
    public final String getSchoolLevel() {
        return this.schoolLevel;
    }

    @Nullable
    public final String getSchoolName() {
        return this.schoolName;
    }

    @Nullable
    public final Integer getStatus() {
        return this.status;
    }

    @Nullable
    public final String getSubject() {
        return this.subject;
    }

    @Nullable
    public final String getTeacher() {
        return this.teacher;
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
    public final String getType() {
        return this.type;
    }

    @Nullable
    public final String getUpdateTime() {
        return this.updateTime;
    }

    @Nullable
    public final String getUpload() {
        return this.upload;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    @Nullable
    public final Long getVersion() {
        return this.version;
    }

    public final void setAuthorId(@Nullable String authorId) {
        this.authorId = authorId;
    }

    public final void setBizId(@Nullable String bizId) {
        this.bizId = bizId;
    }

    public final void setCode(@Nullable String code) {
        this.code = code;
    }

    /**
     * Replaces the child list by reference, and the value that getChildNode returns changes with
     * it.
     */
    public final void setContentJson(@Nullable List<Curriculum> contentJson) {
        this.contentJson = contentJson;
    }

    public final void setCost(@Nullable String cost) {
        this.cost = cost;
    }

    public final void setCoverImage(@Nullable String coverImage) {
        this.coverImage = coverImage;
    }

    public final void setCreateTime(@Nullable String createTime) {
        this.createTime = createTime;
    }

    public final void setCurrentSize(@Nullable Long currentSize) {
        this.currentSize = currentSize;
    }

    public final void setDescription(@Nullable String description) {
        this.description = description;
    }

    public final void setFile(@Nullable String file) {
        this.file = file;
    }

    public final void setFileURL(@Nullable String fileURL) {
        this.fileURL = fileURL;
    }

    /**
     * Changing id changes equals and hashCode, so do not re-key an item while it sits in a
     * hash-based set or map.
     */
    public final void setId(@NotNull String id) {
        this.id = id;
    }

    public final void setLevel(@Nullable Integer level) {
        this.level = level;
    }

    public final void setLocalVersion(@Nullable Long localVersion) {
        this.localVersion = localVersion;
    }

    public final void setMediaType(@Nullable String mediaType) {
        this.mediaType = mediaType;
    }

    public final void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public final void setOssStatus(@Nullable Integer ossStatus) {
        this.ossStatus = ossStatus;
    }

    public final void setParentId(@Nullable String parentId) {
        this.parentId = parentId;
    }

    public final void setPrice(@Nullable Double price) {
        this.price = price;
    }

    public final void setRecommend(@Nullable Boolean recommend) {
        this.recommend = recommend;
    }

    public final void setResourceId(@Nullable String resourceId) {
        this.resourceId = resourceId;
    }

    public final void setSchoolLevel(@Nullable String schoolLevel) {
        this.schoolLevel = schoolLevel;
    }

    public final void setSchoolName(@Nullable String schoolName) {
        this.schoolName = schoolName;
    }

    public final void setStatus(@Nullable Integer status) {
        this.status = status;
    }

    public final void setSubject(@Nullable String subject) {
        this.subject = subject;
    }

    public final void setTeacher(@Nullable String teacher) {
        this.teacher = teacher;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setTotalSize(@Nullable Long totalSize) {
        this.totalSize = totalSize;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }

    public final void setUpdateTime(@Nullable String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUpload(@Nullable String upload) {
        this.upload = upload;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    public final void setVersion(@Nullable Long version) {
        this.version = version;
    }

    /**
     * Stateless helper reached through the static Companion field. Its private constructor keeps
     * that field's instance as the only one.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Maps a type string to a short Chinese label by an exact, case-sensitive match; for
         * example "microlecture" gives "微课". TYPE_CURRICULUM and any unknown string fall to the
         * default and give "". Passing null throws NullPointerException, because a switch on a
         * String dereferences it.
         */
        @NotNull
        public final String getSimpleTypeName(@NotNull String type) {
            switch (type) {
                case Curriculum.TYPE_COURSEWARE: {
                    return "课件";
                }
                case Curriculum.TYPE_COMPONENT: {
                    return "素材";
                }
                case Curriculum.TYPE_MICROLECTURE: {
                    return "微课";
                }
                case Curriculum.TYPE_RESOURCE: {
                    return "资源";
                }
                default: {
                    return "";
                }
            }
        }

        /**
         * Builds a new database row by copying the 31 scalar fields one at a time, reusing the
         * same String and boxed values. contentJson and nodeType have no counterpart here and are
         * dropped, and null fields stay null in the row.
         */
        @NotNull
        public final TableCurriculum convert(@NotNull Curriculum curriculum) {
            TableCurriculum tableCurriculum = new TableCurriculum();
            tableCurriculum.setId(curriculum.getId());
            tableCurriculum.setResourceId(curriculum.getResourceId());
            tableCurriculum.setParentId(curriculum.getParentId());
            tableCurriculum.setTitle(curriculum.getTitle());
            tableCurriculum.setCoverImage(curriculum.getCoverImage());
            tableCurriculum.setAuthorId(curriculum.getAuthorId());
            tableCurriculum.setCreateTime(curriculum.getCreateTime());
            tableCurriculum.setUpdateTime(curriculum.getUpdateTime());
            tableCurriculum.setStatus(curriculum.getStatus());
            tableCurriculum.setSchoolLevel(curriculum.getSchoolLevel());
            tableCurriculum.setSchoolName(curriculum.getSchoolName());
            tableCurriculum.setSubject(curriculum.getSubject());
            tableCurriculum.setTeacher(curriculum.getTeacher());
            tableCurriculum.setCost(curriculum.getCost());
            tableCurriculum.setFile(curriculum.getFile());
            tableCurriculum.setBizId(curriculum.getBizId());
            tableCurriculum.setPrice(curriculum.getPrice());
            tableCurriculum.setMediaType(curriculum.getMediaType());
            tableCurriculum.setDescription(curriculum.getDescription());
            tableCurriculum.setRecommend(curriculum.getRecommend());
            tableCurriculum.setCode(curriculum.getCode());
            tableCurriculum.setLevel(curriculum.getLevel());
            tableCurriculum.setVersion(curriculum.getVersion());
            tableCurriculum.setLocalVersion(curriculum.getLocalVersion());
            tableCurriculum.setUserId(curriculum.getUserId());
            tableCurriculum.setOssStatus(curriculum.getOssStatus());
            tableCurriculum.setTotalSize(curriculum.getTotalSize());
            tableCurriculum.setCurrentSize(curriculum.getCurrentSize());
            tableCurriculum.setFileURL(curriculum.getFileURL());
            tableCurriculum.setUpload(curriculum.getUpload());
            tableCurriculum.setType(curriculum.getType());
            return tableCurriculum;
        }

        /**
         * The reverse of the method above. Whatever the row holds replaces the constructor
         * defaults, including null wherever the row's getter returns null. contentJson stays null
         * and nodeType stays 2.
         */
        @NotNull
        public final Curriculum convert(@NotNull TableCurriculum table) {
            Curriculum curriculum = new Curriculum();
            curriculum.setId(table.getId());
            curriculum.setResourceId(table.getResourceId());
            curriculum.setParentId(table.getParentId());
            curriculum.setTitle(table.getTitle());
            curriculum.setCoverImage(table.getCoverImage());
            curriculum.setAuthorId(table.getAuthorId());
            curriculum.setCreateTime(table.getCreateTime());
            curriculum.setUpdateTime(table.getUpdateTime());
            curriculum.setStatus(table.getStatus());
            curriculum.setSchoolLevel(table.getSchoolLevel());
            curriculum.setSchoolName(table.getSchoolName());
            curriculum.setSubject(table.getSubject());
            curriculum.setTeacher(table.getTeacher());
            curriculum.setCost(table.getCost());
            curriculum.setFile(table.getFile());
            curriculum.setBizId(table.getBizId());
            curriculum.setPrice(table.getPrice());
            curriculum.setMediaType(table.getMediaType());
            curriculum.setDescription(table.getDescription());
            curriculum.setRecommend(table.getRecommend());
            curriculum.setCode(table.getCode());
            curriculum.setLevel(table.getLevel());
            curriculum.setVersion(table.getVersion());
            curriculum.setLocalVersion(table.getLocalVersion());
            curriculum.setUserId(table.getUserId());
            curriculum.setOssStatus(table.getOssStatus());
            curriculum.setTotalSize(table.getTotalSize());
            curriculum.setCurrentSize(table.getCurrentSize());
            curriculum.setFileURL(table.getFileURL());
            curriculum.setUpload(table.getUpload());
            curriculum.setType(table.getType());
            return curriculum;
        }


        /**
         * Returns a new ArrayList even when the input is null, so callers can iterate without a
         * null check, and elements keep their order. A null element would throw
         * NullPointerException inside convert.
         */
        @NotNull
        public final List<Curriculum> convertToCurriculumList(@Nullable List<TableCurriculum> list) {
            List<Curriculum> tempList = new ArrayList<>();
            if (list == null) {
                return tempList;
            }
            for (TableCurriculum curriculum : list) {
                tempList.add(Curriculum.Companion.convert(curriculum));
            }
            return tempList;
        }

        /**
         * Follows the same contract in the other direction: a null input gives an empty list, and
         * each Curriculum becomes a row, in order and without its children.
         */
        @NotNull
        public final List<TableCurriculum> convertToTableCurriculumList(@Nullable List<Curriculum> list) {
            List<TableCurriculum> tempList = new ArrayList<>();
            if (list == null) {
                return tempList;
            }
            for (Curriculum curriculum : list) {
                tempList.add(Curriculum.Companion.convert(curriculum));
            }
            return tempList;
        }

    }

    //伴生对象
    @NotNull
    public static final Companion Companion = new Companion();
}
