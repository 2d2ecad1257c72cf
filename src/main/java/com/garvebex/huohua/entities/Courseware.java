/*
 * Plain holder for courseware fields: the fields are protected, so subclasses or code in the same
 * package fill them, and getters cover only id, code, version, title and image. toString shows
 * four of them for logging.
 */
package com.garvebex.huohua.entities;

/** 课件: what online and local courseware share. */
public class Courseware {
    protected String id;
    protected String code;
    protected String version;
    protected String title;
    protected String image;
    protected String createTime;
    protected String updateTime;
    protected String tag;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    @Override
    public String toString() {
        return "Courseware{id='" + id + "', code='" + code + "', version='" + version + "', title='" + title + "'}";
    }
}
