/* Stand-in for BQMM's sticker (com.melink.bqmmsdk.bean.Emoji): its code and its text. The keyboard of this
   stand-in has no stickers, so none is ever picked. */
package com.melink.bqmmsdk.bean;

public class Emoji {
    private final String emoCode;
    private final String emoText;

    public Emoji(String emoCode, String emoText) {
        this.emoCode = emoCode;
        this.emoText = emoText;
    }

    public String getEmoCode() {
        return emoCode;
    }

    public String getEmoText() {
        return emoText;
    }
}
