/*
 * Read-only voice message content. time is a float, so a JSON value such as 3.5 parses directly.
 * The bubble name can be read but has no setter.
 */
package com.cyleto.im.samim.entities;

/**
 * 语音消息的内容：url 为语音地址，time 为秒数
 */
public class VoiceEntivity {

    private String url;
    private float time;
    private String MessageBubbleName;

    public String getUrl() {
        return url;
    }

    public float getTime() {
        return time;
    }

    public String getMessageBubbleName() {
        return MessageBubbleName;
    }
}
