/*
 * One picture in a moment. Its public url field starts null and can be changed by any caller.
 */
package com.cyleto.im.samim.mvp.modle;

/**
 * 动态里的一张图片
 */
public class PhotoInfo {

    public String url;
}
