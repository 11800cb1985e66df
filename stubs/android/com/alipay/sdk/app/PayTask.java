/* Stand-in for Alipay's payment call (com.alipay.sdk.app.PayTask). Paying needs the Alipay app and servers,
   which are not here, so every payment answers unpaid: result status "4000", the order failed. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String ORDER_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", ORDER_FAILED);
        result.put("result", "");
        result.put("memo", "支付宝不可用，订单未支付");
        return result;
    }
}
