/*
 * Loads a native plugin library when the class loads and exposes one native switch for video
 * preprocessing.
 */
package com.cyleto.im.samim.sound.propeller.preprocessing;

public class VideoPreProcessing {
    static {
        System.loadLibrary("apm-plugin-video-preprocessing");

    }

    public native void enablePreProcessing(boolean enabled);
}
