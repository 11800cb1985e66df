/* Stand-in for BQMM's send callback (com.melink.bqmmsdk.sdk.IBqmmSendMessageListener). */
package com.melink.bqmmsdk.sdk;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.List;

public interface IBqmmSendMessageListener {
    void onSendFace(Emoji face);

    void onSendMixedMessage(List<Object> messageArray, boolean hasFace);
}
