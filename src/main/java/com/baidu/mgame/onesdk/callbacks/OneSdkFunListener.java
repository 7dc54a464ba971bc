package com.baidu.mgame.onesdk.callbacks;

/**
 * Reports a login failure with its code and message.
 */
public interface OneSdkFunListener {

    /**
     *OneSDK功能回调接口
     *
     * @param code 回调code
     * @param message  回调消息
     */
    void onLoginFail(int code, String message);

}
