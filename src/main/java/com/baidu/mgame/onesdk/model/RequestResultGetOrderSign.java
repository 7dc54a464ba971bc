/*
 * Server answer for result type 1006, taking sign and txnId from the body; optString makes each an
 * empty string when its key is missing.
 */
package com.baidu.mgame.onesdk.model;

import com.baidu.mgame.onesdk.netresponse.BaseResult;

import org.json.JSONObject;

public class RequestResultGetOrderSign extends BaseResult {
    private final String orderSign;
    private final String txnId;

    public RequestResultGetOrderSign(String content, JSONObject body) {
        super(content, body);
        orderSign = body.optString("sign");
        txnId = body.optString("txnId");
    }

    public String getOrderSign() {
        return orderSign;
    }

    public String getTxnId() {
        return txnId;
    }
}
