/*
 * Server answer to an order id request, built by NetManager for result type 1001; a missing order
 * id key reads as an empty string.
 */
package com.baidu.mgame.onesdk.model;

import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.netresponse.BaseResult;

import org.json.JSONObject;

public class RequestResultGetOrderId extends BaseResult {
    private final String orderId;

    public RequestResultGetOrderId(String content, JSONObject body) {
        super(content, body);
        orderId = body.optString(NConstants.JSON_ORDERID);
    }

    public String getOrderId() {
        return orderId;
    }
}
