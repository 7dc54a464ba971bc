/*
 * Declares HTTP request and file-download operations whose results are reported through an
 * INetListener.
 */
package com.baidu.mgame.onesdk.net;

public interface IHttpInterface {

    int sendRequest(boolean isPost, String url, int resultType, String requestData, INetListener listener);

    int sendDownLoadRequest(String url, String path, INetListener listener);
}
