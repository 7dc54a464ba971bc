package com.baidu.mgame.onesdk.callbacks;

/**
 * OneSDK弹窗的回调
 */
public interface OneSDKPopupCallBack {

    /**
     * 初始化popup的回调
     *
     */
    void initPopupCallBack();
}
