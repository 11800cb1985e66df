/*
 * An immutable pair set only by the constructor. invite stays as JSON text, so callers parse the
 * array themselves.
 */
package com.cyleto.im.samim.audiovideo;

/**
 * 群音视频消息的内容：content 为群id，invite 为被邀请用户id的 JSON 数组文本
 */
public class AudioVideoContentBean {

    private String content;
    private String invite;

    public AudioVideoContentBean(String content, String invite) {
        this.content = content;
        this.invite = invite;
    }

    public String getContent() {
        return content;
    }

    public String getInvite() {
        return invite;
    }
}
