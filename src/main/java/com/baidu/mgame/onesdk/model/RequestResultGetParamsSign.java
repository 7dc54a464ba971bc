/*
 * Server answer for result type 1007; params holds the login parameters and is empty when the key
 * is missing.
 */
package com.baidu.mgame.onesdk.model;

import com.baidu.mgame.onesdk.netresponse.BaseResult;

import org.json.JSONObject;

public class RequestResultGetParamsSign extends BaseResult {
    private final String loginParams;

    public RequestResultGetParamsSign(String content, JSONObject body) {
        super(content, body);
        loginParams = body.optString("params");
    }

    public String getLoginParams() {
        return loginParams;
    }
}
