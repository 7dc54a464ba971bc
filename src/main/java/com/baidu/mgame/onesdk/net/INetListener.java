package com.baidu.mgame.onesdk.net;

import com.baidu.mgame.onesdk.netresponse.BaseResult;

public interface INetListener {
    void onNetResponse(BaseResult baseResult, int requestCode);

    /**
     * net err response
     *
     * @param requestCode  request code
     * @param errorCode    err code
     * @param errorContent err string
     */
    void onNetResponseErr(int requestCode, int errorCode, String errorContent);

    void onDownLoadStatus(DownLoadStatus status, int responseCode);

    void onDownLoadProgressCurSize(long curSize, long fileSize, int responseStation);


    enum DownLoadStatus {
        EDlsInit,//文件下载并没开始
        EDlsDownLoading,//文件下载中
        EDlsDownLoadComplete,//文件下载完成
        EDlsDownLoadErr//出错
    }

}
