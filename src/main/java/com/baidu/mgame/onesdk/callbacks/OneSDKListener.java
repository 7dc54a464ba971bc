package com.baidu.mgame.onesdk.callbacks;

/**
 * OneSDK回调接口
 */
public interface OneSDKListener {

    // 返回参数错误
    int PARAM_ERROR = -1;

    // 返回无网络错误
    int ONESDK_NO_NET = 1001;

    // 初始化成功
    int INIT_SUCCESS = 1;

    // 初始化失败
    int INIT_FAIL = 2;

    //游戏主动退出
    int EXIT_GAME = 91;

    // 登录成功
    int LOGIN_SUCCESS = 11;
    // 返回登录失败
    int LOGIN_FAIL = 12;
    // 返回登录取消
    int LOGIN_CANCEL = 13;
    // 返回登录受限
    int LOGIN_LIMIT_NEW = 1053;
    // 返回登录受限
    int LOGIN_LIMIT_OLD = 1054;

    // 登出成功
    int LOGOUT_SUCCESS = 21;
    // 返回登出失败
    int LOGOUT_FAIL = 22;
    // 返回登出取消
    int LOGOUT_CANCEL = 23;

    // 切换账号成功
    int ACCOUNTSWITCH_SUCCESS = 81;
    // 切换账号失败
    int ACCOUNTSWITCH_FAIL = 82;
    // 切换账号取消
    int ACCOUNTSWITCH_CANCEL = 83;

    // 支付成功
    int PAYMENT_SUCCESS = 31;
    // 支付失败
    int PAYMENT_FAIL = 33;
    // 订单替换成功
    int REPLACEMENT_SUCCESS = 32;
    // 订单替换失败
    int REPLACEMENT_FAIL = 39;
    //支付中等待
    int PAYMENT_WAITING = 41;
    // 支付取消
    int PAYMENT_CANCEL = 42;
    // 同步订单
    int SYNCORDER_SUCCESS = 44;
    // 获取商品信息成功
    int PAYMENT_PRODUCTDETAIL_SUCCESS = 45;
    // 获取商品信息失败
    int PAYMENT_PRODUCTDETAIL_FAIL = 46;

    // 获取商品订阅信息成功
    int PAYMENT_SUBS_PRODUCT_STATUS_SUCCESS = 47;
    // 获取商品订阅信息失败
    int PAYMENT_SUBS_PRODUCT_STATUS_FAILED = 48;

    // 支付受限
    int PAYMENT_LIMIT = 1055;

    // 防沉迷支付限制
    int PAMENT_ADDICTION_LIMIT_A = 1056;
    // 防沉迷支付限制
    int PAMENT_ADDICTION_LIMIT_B = 1057;
    // 防沉迷支付限制
    int PAMENT_ADDICTION_LIMIT_C = 1058;
    // 防沉迷支付限制
    int PAMENT_ADDICTION_LIMIT_D = 1059;

    // 防沉迷状态
    int ADDICTION_STATUS = 113;

    // 防沉迷信息
    int ADDICTION_INFO = 111;

    // 未实名时间
    int UNNAMED_TIME = 112;

    // H5SDK页面加载成功
    int LOADING_H5WEB_SUCCESS = 109;

    // H5SDK页面加载失败
    int LOADING_H5WEB_FAIL = 110;

    // 退出游戏失败
    int EXITGAME_FAIL = 108;


    /**
     *OneSDK回调消息处理
     *
     * @param code 回调code
     * @param message  回调消息
     */
    void onCallBack(int code, String message);
}
