/*
 * Read-only voice content for saved items. Unlike VoiceEntivity, it keeps time as a string and has
 * no bubble name.
 */
package com.cyleto.im.samim.entities;

/**
 * 收藏里语音消息的内容
 */
public class VoiceEntity {

    private String url;
    private String time;

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }
}
