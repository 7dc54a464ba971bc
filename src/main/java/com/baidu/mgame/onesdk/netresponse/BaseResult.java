/*
 * Keeps a response's raw text together with the error code read from its parsed body; the request
 * id starts at 0 until setRequestID attaches one.
 */
package com.baidu.mgame.onesdk.netresponse;

import com.baidu.mgame.onesdk.net.NConstants;

import org.json.JSONObject;

/**
 * A server answer: its body and its errno.
 */
public class BaseResult {
    private final String mContent;
    private final int mCode;
    private int mRequestID;

    public BaseResult(String content, JSONObject body) {
        mContent = content;
        // optInt gives -1 when the key is absent or its value can't be read as a number, so -1
        // means the body has no usable code; a null body throws here.
        mCode = body.optInt(NConstants.JSON_ERROR_CODE, -1);
    }

    public String getmContent() {
        return mContent;
    }

    public int getmCode() {
        return mCode;
    }

    public int getRequestID() {
        return mRequestID;
    }

    public void setRequestID(int requestID) {
        mRequestID = requestID;
    }
}
