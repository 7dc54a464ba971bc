package com.baidu.mgame.onesdk.callbacks;

/**
 * One callback for a response, one for a failure, each with errno and a message.
 */
public interface OneSdkHttpListener {
    /**
     *OneSDK HTTP 成功回调
     *
     * @param errno   状态码
     * @param message 信息
     */
    void onResponse(int errno, String message);

    /**
     *OneSDK HTTP 失败回调
     *
     * @param errno   状态码
     * @param message 信息
     */
    void onError(int errno, String message);
}
