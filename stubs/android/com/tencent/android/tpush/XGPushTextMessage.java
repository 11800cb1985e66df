/* Stand-in for Tencent XG push's text message (com.tencent.android.tpush.XGPushTextMessage). No push service
   is here, so none ever arrives. */
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private String content;
    private String customContent;

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
