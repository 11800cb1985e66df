package com.cyleto.im.samim.sound.receiver;

/**
 * 当前通话的频道名与自己在频道中的 uid；未加入频道时 mChannel 为 null
 */
public class EngineConfig {
    public int mUid;
    public String mChannel;
}
