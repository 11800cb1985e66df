/*
 * One group notice. It is read-only and Serializable so it can be passed to another screen, and
 * every field, createTime included, is kept as a string.
 */
package com.cyleto.im.samim.uis.beans;

import java.io.Serializable;

/**
 * 群公告
 */
public class NoticeBean implements Serializable {

    private String id;
    private String groupId;
    private String title;
    private String content;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
