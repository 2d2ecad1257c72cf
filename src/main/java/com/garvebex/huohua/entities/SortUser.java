/*
 * User subtype that adds contact-list data: its own id, receiver id, name, creation time, sort
 * letters, a selection flag and a type, each with a getter and setter.
 */
package com.garvebex.huohua.entities;

public class SortUser extends User {

    private String id;

    private String receiverId;

    private String name;

    private String createTime;

    private String sortLetters;

    /**
     * select is false until setSelect(true) is called.
     */
    private boolean select;

    private String type;

    /**
     * Returns the createTime stored by setCreateTime; the getter is spelled getCreatTime.
     */
    public String getCreatTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setType(String type) {
        this.type = type;
    }
}
