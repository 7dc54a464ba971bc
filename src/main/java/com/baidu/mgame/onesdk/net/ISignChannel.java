/*
 * Callback contract receiving a Kwai result, a Toutiao result or an error text, each tagged with
 * its request code.
 */
package com.baidu.mgame.onesdk.net;

import com.baidu.mgame.onesdk.model.RequestResultKS;
import com.baidu.mgame.onesdk.netresponse.BaseResult;

public interface ISignChannel {

    void onKwaiResponse(RequestResultKS requestResultKS, int requestCode);

    void onToutiaoResponse(BaseResult toutiaoResult, int requestCode);

    void onNetResponseErr(int requestCode, String errorContent);

    /**
     * The two channels whose responses this interface delivers.
     */
    enum ChannelStatus {
        KWAI, TOUTIAO
    }

}
