/*
 * Only a getter exists, so album is filled by reflection when the response is parsed.
 */
package com.cyleto.im.samim.entities;

/**
 * 好友资料页的相册预览，album 为逗号分隔的图片地址
 */
public class Circlepreview {

    private String album;

    public String getAlbum() {
        return album;
    }
}
