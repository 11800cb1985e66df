/*
 * Describes the file carried by a file message: its name, its size as text, its remote address, a
 * completion flag and a bubble name.
 */
package com.cyleto.im.samim.entities;

/**
 * 文件消息的内容
 */
public class FileMsgEntivity {

    private String fileName;
    private String fileSize;
    private String fileUrl;
    /**
     * Starts false, so a freshly built or parsed entry counts as unfinished until
     * setFilished(true) is called.
     */
    private boolean filished;//是否已上传/下载完
    /**
     * Has a setter but no getter, so within this class the value can only be read through
     * field-level serialization.
     */
    private String MessageBubbleName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isFilished() {
        return filished;
    }

    public void setFilished(boolean filished) {
        this.filished = filished;
    }

    public void setMessageBubbleName(String MessageBubbleName) {
        this.MessageBubbleName = MessageBubbleName;
    }
}
