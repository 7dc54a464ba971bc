package com.baidu.mgame.onesdk.callbacks;

import java.util.Map;

/**
 * 防沉迷系统相关接口
 */
public interface GameAddictionListener {

    // status 状态码
    String STATUS = "status";

    //是否是强制下线
    String IS_FORCE = "isForce";

    // 当前是否正在倒计时
    String IS_SHOW_COUNTDOWN = "isShowCountdown";

    /**
     *OneSDK回调消息处理
     *
     * @param message 回调code
     * @param params  回调参数
     */
    void onAddictionCallBack(int message, Map<String,Object> params);
}
