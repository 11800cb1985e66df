/* Stand-in for BQMM's message codec (com.melink.bqmmsdk.sdk.BQMMMessageHelper). A message is a list of parts,
   each a text (String) or a sticker (Emoji). As text, a sticker reads "[its text]"; as JSON, each part is a
   pair [content, kind], kind "0" for text and "1" for a sticker code. */
package com.melink.bqmmsdk.sdk;

import com.melink.bqmmsdk.bean.Emoji;

import org.json.JSONArray;

import java.util.List;

public class BQMMMessageHelper {
    private static final String KIND_TEXT = "0";
    private static final String KIND_FACE = "1";

    public static String getFaceMessageString(Emoji face) {
        return "[" + face.getEmoText() + "]";
    }

    public static JSONArray getFaceMessageData(Emoji face) {
        return new JSONArray().put(pair(face.getEmoCode(), KIND_FACE));
    }

    public static String getMixedMessageString(List<Object> parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part instanceof Emoji ? getFaceMessageString((Emoji) part) : String.valueOf(part));
        }
        return text.toString();
    }

    public static JSONArray getMixedMessageData(List<Object> parts) {
        JSONArray data = new JSONArray();
        for (Object part : parts) {
            if (part instanceof Emoji) {
                data.put(pair(((Emoji) part).getEmoCode(), KIND_FACE));
            } else {
                data.put(pair(String.valueOf(part), KIND_TEXT));
            }
        }
        return data;
    }

    private static JSONArray pair(String content, String kind) {
        return new JSONArray().put(content).put(kind);
    }
}
