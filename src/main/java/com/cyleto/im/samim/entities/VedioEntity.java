/*
 * Mutable video message content: local video and thumbnail paths, their addresses after upload, a
 * size and a bubble name. The local pair and the uploaded pair are separate fields, so setting one
 * never changes the other.
 */
package com.cyleto.im.samim.entities;

/**
 * 视频消息的内容：本地路径与上传后的地址
 */
public class VedioEntity {

    private String vedioPath;
    private String vedioBitmappath;
    private String vedioUrl;
    /**
     * The field name itself begins with "get", so its accessors are getGetVedioBitmapUrl and
     * setGetVedioBitmapUrl. A field-name based mapper such as Gson uses the key getVedioBitmapUrl.
     */
    private String getVedioBitmapUrl;
    private int vedioSize;
    /**
     * This field has a setter but no getter here. Its capitalised name is also the key a
     * field-name based mapper writes.
     */
    private String MessageBubbleName;

    public String getVedioPath() {
        return vedioPath;
    }

    public void setVedioPath(String vedioPath) {
        this.vedioPath = vedioPath;
    }

    public String getVedioBitmappath() {
        return vedioBitmappath;
    }

    public void setVedioBitmappath(String vedioBitmappath) {
        this.vedioBitmappath = vedioBitmappath;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public String getGetVedioBitmapUrl() {
        return getVedioBitmapUrl;
    }

    public void setGetVedioBitmapUrl(String getVedioBitmapUrl) {
        this.getVedioBitmapUrl = getVedioBitmapUrl;
    }

    public int getVedioSize() {
        return vedioSize;
    }

    public void setVedioSize(int vedioSize) {
        this.vedioSize = vedioSize;
    }

    public void setMessageBubbleName(String MessageBubbleName) {
        this.MessageBubbleName = MessageBubbleName;
    }
}
