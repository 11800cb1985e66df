package com.afollestad.materialcamera.internal;

/**
 * The chat's video player: the same screen as PlayNewActivity, started with the "videoUrl" extra
 * (a local path or the uploaded URL).
 */
public class PlayActivity extends PlayNewActivity {
}
