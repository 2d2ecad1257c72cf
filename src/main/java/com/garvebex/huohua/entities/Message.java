/*
 * Holds one message as public fields and tells a multi-type list its layout kind through
 * getItemType, which returns send_to. The product-type strings equal the TYPE_ values in
 * Curriculum, so prodType can be compared with either set.
 */
package com.garvebex.huohua.entities;

import com.chad.library.adapter.base.entity.MultiItemEntity;

//消息
public class Message implements MultiItemEntity {
    /**
     * send_to is 1 or 2 under the constants below. A field that was never set gives 0, which
     * matches neither.
     */
    @Override
    public int getItemType() {
        return send_to;
    }

    /**
     * Message type and read-state strings. type and status are plain Strings, so only callers keep
     * them to these values.
     */
    public static final String TYPE_SHARE= "shareMsg";
    public static final String TYPE_SYSTEM= "systemMsg";

    public static final String MESSAGE_STATUS_UNREAD= "unread";
    public static final String MESSAGE_STATUS_READ= "read";

    public static final String PRODTYPE_COURSEWARE= "courseware";
    public static final String PRODTYPE_MICROLECTURE= "microlecture";
    public static final String PRODTYPE_RESOURCE= "resource";
    public static final String PRODTYPE_CURRICULUM= "curriculum";
    public static final String PRODTYPE_COMPONENT= "component";

    public static final int SEND_TO_ME= 1;
    public static final int SEND_TO_OTHERS= 2;
    /**
     * Public and mutable; changing it changes the row kind that getItemType reports.
     */
    public int send_to;


    /**
     * id
     */
    public String id;
    /**
     * version
     */
    public long version;
    /**
     * code
     */
    public String code;
    /**
     * senderId
     */
    public String senderId;
    /**
     * receiverId
     */
    public String receiverId;
    /**
     * createTime
     */
    public String createTime;
    /**
     * type
     */
    public String type;
    /**
     * status
     */
    public String status;
    /**
     * title
     */
    public String title;
    /**
     * subTitle
     */
    public String subTitle;
    /**
     * url
     */
    public String url;
    /**
     * imageUrl
     */
    public String imageUrl;
    /**
     * content
     */
    public String msg;
    /**
     * prodId
     */
    public String prodId;
    /**
     * prodType
     */
    public String prodType;
    /**
     * sender
     */
    public MessageUser sender;
    /**
     * receiver
     */
    public MessageUser receiver;
    /**
     * bizId
     */
    public String bizId;
    /**
     * authorName
     */
    public String authorName;

}
