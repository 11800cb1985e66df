/*
 * Pairs the local video file with its thumbnail image for a video message.
 */
package com.cyleto.im.samim.entities;

/**
 * 视频消息的本地文件：缩略图与视频的路径
 */
public class PathEntivity {

    private String imgPath;
    private String videoPath;

    /**
     * The video path comes first and the image path second, the reverse of the field order, so
     * swapped arguments compile without error.
     */
    public PathEntivity(String videoPath, String imgPath) {
        this.videoPath = videoPath;
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
