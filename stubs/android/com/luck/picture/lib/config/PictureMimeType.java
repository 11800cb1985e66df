/* Stand-in for PictureSelector's media kinds (com.luck.picture.lib.config.PictureMimeType). */
package com.luck.picture.lib.config;

public class PictureMimeType {

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    /**
     * 1 for an image, 2 for a video, 3 for audio, by the MIME type; anything else counts as an image.
     */
    public static int isPictureType(String mimeType) {
        if (mimeType != null && mimeType.startsWith("video")) {
            return 2;
        }
        if (mimeType != null && mimeType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
