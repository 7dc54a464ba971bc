/*
 * Turns a parameter map into JSON and sends it to the fixed game BI address. The result is only
 * logged, so callers learn nothing of success or failure.
 */
package com.baidu.mgame.onesdk.cp.point;

import com.baidu.mgame.onesdk.json.JSONManager;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.net.NetUtil;
import com.baidu.mgame.onesdk.netresponse.BaseResult;
import com.baidu.mgame.onesdk.utils.LogUtils;

import java.util.Map;

/**
 * Sends the game's BI action records to the BI server.
 */
public class BiActionPoint {
    public static void gameActionStatistics(Map<String, Object> params) {
        // The object builder leaves out keys with null values, so those keys are not sent.
        String json = JSONManager.getJsonBuilder().buildSimpleByObjectRequest(params);
        NetUtil.getInstance().dataStatistics(NConstants.POINT_GAME_URL, json, new NetUtil.IRequestListener() {
            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                LogUtils.i("gameActionStatistics ok");
            }

            @Override
            public void onRequestError(int requestCode, int errorCode, String responseString) {
                LogUtils.e("gameActionStatistics error " + errorCode + " " + responseString);
            }
        });
    }
}
