/*
 * Immutable chat line, with a type, a sender User and text content. Fields are set once in the
 * constructor.
 */
package com.cyleto.im.samim.sound;

/**
 * 通话中的文字消息：type 0 为收到的，1 为自己发的
 */
public class Message {
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_SELF = 1;

    private final int type;
    private final User sender;
    private final String content;

    public Message(int type, User sender, String content) {
        this.type = type;
        this.sender = sender;
        this.content = content;
    }

    /**
     * Without an explicit type, the message is marked as received.
     */
    public Message(User sender, String content) {
        this(MSG_TYPE_TEXT, sender, content);
    }

    public int getType() {
        return type;
    }

    public User getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }
}
