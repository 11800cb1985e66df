/*
 * Pairs a red packet with its list of claim records. Both nested types are Serializable too, which
 * writing this class to an object stream requires.
 */
package com.cyleto.im.samim.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 红包详情：红包与领取记录
 */
public class RedPacketHistoryEntivity implements Serializable {

    private RedPacketEntivity redPacket;
    private List<RedPacketUserEntivity> redPacketHistory;

    public RedPacketEntivity getRedPacket() {
        return redPacket;
    }

    public List<RedPacketUserEntivity> getRedPacketHistory() {
        return redPacketHistory;
    }
}
