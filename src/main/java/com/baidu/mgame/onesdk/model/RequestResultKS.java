/*
 * Adds nothing to BaseResult; the body is read through the base class.
 */
package com.baidu.mgame.onesdk.model;

import com.baidu.mgame.onesdk.netresponse.BaseResult;

import org.json.JSONObject;

/**
 * The Kwai channel's sign answer.
 */
public class RequestResultKS extends BaseResult {
    public RequestResultKS(String content, JSONObject body) {
        super(content, body);
    }
}
