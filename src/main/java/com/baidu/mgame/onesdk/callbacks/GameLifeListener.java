package com.baidu.mgame.onesdk.callbacks;

import java.util.Map;

/**
 * 游戏生命周期相关事件
 */
public interface GameLifeListener {
    // 登录成功
    int LOGIN_SUCCESS = 1;
    // 同步订单
    int PAY_SYNCORDER = 2;
    // 支付成功
    int PAY_SUCCESS = 3;
    // 退出游戏成功
    int EXITGAME_SUCCESS = 4;
    // 初始化成功
    int INIT_SUCCESS = 5;
    // 登录取消
    int LOGIN_CANCEL = 6;
    // 触发登录
    int LOGIN_TRIGGER = 7;
    // 登录渠道失败
    int LOGIN_CHANNEL_FAIL = 8;
    // 登录OneSDK 失败
    int LOGIN_ONESDK_FAIL = 10;
    // 触发支付
    int PAY_TRIGGER = 11;
    // 支付渠道失败
    int PAY_CHANNEL_FAIL = 13;
    // 支付OneSDK失败
    int PAY_ONESDK_FAIL = 9;
    // 支付取消
    int PAY_CANCEL = 12;
    // 设备激活
    int DEVICE_ACTIVE = 14;

    // 权限状态
    int PERMISSION_STATE = 15;

    /**
     *游戏生命周期回调消息处理
     *
     * @param code 回调code
     * @param params  回调参数
     */
    void onLifeCallBack(int code, Map<String,Object> params);
}
