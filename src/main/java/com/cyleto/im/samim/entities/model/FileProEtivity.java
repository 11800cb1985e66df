/*
 * Progress event for a file transfer, set only through the constructor: a formatted progress text,
 * a whole percentage, the message id and the direction. type has no getter, so receivers can read
 * only the text, the percentage and msgID.
 */
package com.cyleto.im.samim.entities.model;

/**
 * 文件上传、下载进度的事件
 */
public class FileProEtivity {

    private String lenth;//进度文字，如 "25.00"
    private int commitsize;//进度百分数
    private String msgID;
    private int type;//1 上传 0 下载

    public FileProEtivity(String lenth, int commitsize, String msgID, int type) {
        this.lenth = lenth;
        this.commitsize = commitsize;
        this.msgID = msgID;
        this.type = type;
    }

    public String getLenth() {
        return lenth;
    }

    public int getCommitsize() {
        return commitsize;
    }

    public String getMsgID() {
        return msgID;
    }
}
