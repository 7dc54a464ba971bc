package com.baidu.mgame.onesdk.net;

import android.content.Context;
import android.util.SparseArray;

import com.baidu.mgame.onesdk.json.JSONManager;
import com.baidu.mgame.onesdk.netresponse.BaseResult;
import com.baidu.mgame.onesdk.utils.LogUtils;

import java.util.Map;

/**
 * 网络请求管理类<br>
 * 全局网络请求入口类
 *
 */
public class NetUtil implements INetListener {

    /**
     * 网络请求返回回调口
     *
     */
    public interface IRequestListener {

        /**
         * 请求成功方法
         */
        void onRequestSuccess(BaseResult baseResult);

        /**
         * 请求失败方法
         */
        void onRequestError(int requestCode, int errorCode, String responseString);
    }

    /**
     * Created lazily on the first getInstance call. The check below is not synchronized, so two
     * threads making that first call together can each build an instance.
     */
    private static NetUtil mInstance = null;
    private int mCurrentRequestId;
    private IHttpInterface mHttpIml;
    /**
     * Maps the id returned by sendRequest to the caller's listener. Each entry is removed after
     * its first response or error, so a listener fires at most once.
     */
    private SparseArray<IRequestListener> mObservers = new SparseArray<IRequestListener>();

    private NetUtil() {
        mHttpIml = NetManager.getHttpConnect();
    }

    /**
     * Return the instance of NetUtil class.
     *
     * @return instance of NetUtil class.
     */
    public static NetUtil getInstance() {
        if (mInstance == null) {
            mInstance = new NetUtil();
        }
        return mInstance;
    }

    /**
     * add a listener for current operation.
     *
     * @param requestId id of the request.
     * @param listener  listener of the request.
     */
    private void addObserver(int requestId, IRequestListener listener) {
        mObservers.put(requestId, listener);
    }

    /**
     * remove a listener for current operation.
     *
     * @param requestId current requestId.
     */
    private void removeObserver(int requestId) {
        mObservers.remove(requestId);
    }

    /**
     * 获取订单id
     *
     * @param url      请求地址
     * @param data     请求参数
     * @param listener 回调
     * @return id of http net work.
     */
    public int requestGetOrderId(String url, Map<String, String> data, IRequestListener listener) {
        // All request methods follow the same pattern: build the body, send it, then register the
        // listener under the returned id. Only the returned id is reliable to the caller, because
        // mCurrentRequestId is overwritten by every request.
        String params = JSONManager.getJsonBuilder2().buildGetOrderId(data);
        LogUtils.i(url + params);
        LogUtils.log_release("上行ACT=1", params);
        // Request code 1001. The methods below differ only in the boolean flag, the request code
        // and how the body is built.
        mCurrentRequestId = mHttpIml.sendRequest(true, url, 1001, params, this);
        addObserver(mCurrentRequestId, listener);
        return mCurrentRequestId;
    }


    /**
     * uploading crashed data.
     *
     * @param data     请求地址
     * @param listener 回调
     * @return id of this operation.
     */
    public int uploadData(Context context, String data, IRequestListener listener) {

        String jsonStr = JSONManager.getJsonBuilder().buildUploadCrash(context);
        // The data argument is passed as the address. The body is built from the context alone.
        mCurrentRequestId = mHttpIml.sendRequest(false, data, 1005, jsonStr, this);
        addObserver(mCurrentRequestId, listener);

        return mCurrentRequestId;

    }

    /**
     * session verification for getting user account info.
     *
     * @param api      验证请求地址
     * @param params   请求参数
     * @param listener 回调
     * @return id of this operation.
     */
    public int sessionVerification(String api, Map<String, String> params, IRequestListener listener) {

        final String jsonStr = JSONManager.getJsonBuilder().buildSimpleRequest(params);
        LogUtils.i(api + jsonStr);
        LogUtils.log_release("上行ACT=0", jsonStr);
        mCurrentRequestId = mHttpIml.sendRequest(true, api,
                1003, jsonStr, this);
        addObserver(mCurrentRequestId, listener);

        return mCurrentRequestId;
    }

    /**
     * 向服务器发送简单请求
     */
    public int requestSimpleDataFromServer(String api, Map<String, String> params, IRequestListener listener) {
        final String jsonStr = JSONManager.getJsonBuilder().buildSimpleRequest(params);
        LogUtils.i(api + jsonStr);
        mCurrentRequestId = mHttpIml.sendRequest(true,
                api,
                1005,
                jsonStr, this);
        addObserver(mCurrentRequestId, listener);
        return mCurrentRequestId;
    }

    /**
     * data statistics.
     *
     * @param api      请求地址
     * @param listener 回调
     * @return id of this operation.
     */
    public int dataStatistics(String api, IRequestListener listener) {

        // No body is sent for this overload.
        mCurrentRequestId = mHttpIml.sendRequest(false, api,
                1010, null, this);
        addObserver(mCurrentRequestId, listener);
        return mCurrentRequestId;
    }

    /**
     * data statistics.
     *
     * @param api      请求地址
     * @param params   请求参数
     * @param listener 回调
     * @return id of this operation.
     */
    public int dataStatistics(String api, String params, IRequestListener listener) {

        mCurrentRequestId = mHttpIml.sendRequest(false, api,
                1010, params, this);
        addObserver(mCurrentRequestId, listener);
        return mCurrentRequestId;
    }

    /**
     * request get order sign.
     *
     * @param api      请求地址
     * @param params   请求参数
     * @param listener 回调
     * @return id of this operation.
     */
    public int requestGetOrderSign(String api, Map<String, String> params, IRequestListener listener) {

        final String jsonStr = JSONManager.getJsonBuilder().buildSimpleRequest(params);
        LogUtils.i(api + jsonStr);
        LogUtils.log_release("上行ACT=5", jsonStr);
        // Same request code as requestGetOrderSignDecode, but with the flag set to false.
        mCurrentRequestId = mHttpIml.sendRequest(false,
                api,
                1006,
                jsonStr, this);
        addObserver(mCurrentRequestId, listener);

        return mCurrentRequestId;
    }


    public int requestGetOrderSignDecode(String api, Map<String, String> params, IRequestListener listener) {

        final String jsonStr = JSONManager.getJsonBuilder().buildSimpleRequest(params);
        LogUtils.i(api + jsonStr);
        LogUtils.log_release("上行ACT=5", jsonStr);
        mCurrentRequestId = mHttpIml.sendRequest(true, api, 1006, jsonStr, this);
        addObserver(mCurrentRequestId, listener);

        return mCurrentRequestId;
    }

    public int requestGetOrderSignObjectDecode(String api, Map<String, Object> params, IRequestListener listener) {

        // Takes an Object map, so nested values can be serialized. The request itself matches
        // requestGetOrderSignDecode.
        final String jsonStr = JSONManager.getJsonBuilder().buildSimpleByObjectRequest(params);
        LogUtils.i(api + jsonStr);
        LogUtils.log_release("上行ACT=5", jsonStr);
        mCurrentRequestId = mHttpIml.sendRequest(true, api, 1006, jsonStr, this);
        addObserver(mCurrentRequestId, listener);

        return mCurrentRequestId;
    }

    /**
     * 请求订单签名信息
     *
     * @param api      请求地址
     * @param channel  支付渠道
     * @param params   请求参数
     * @param listener 回调
     * @return id of this operation.
     */
    public int requestSignOrder(String api, ISignChannel.ChannelStatus channel, Map<String, Object> params,
                                IRequestListener listener) {

        final String jsonStr = JSONManager.getJsonBuilder().buildSimpleByObjectRequest(params);
        LogUtils.i(api + jsonStr);
        LogUtils.log_release("上行ACT=5", jsonStr);
        // Only TOUTIAO (code 1002) and KWAI (code 1004) send a request.
        switch (channel) {
            case TOUTIAO:
                mCurrentRequestId = mHttpIml.sendRequest(true, api,
                        1002, jsonStr, this);
                break;
            case KWAI:
                mCurrentRequestId = mHttpIml.sendRequest(true, api,
                        1004, jsonStr, this);
                break;
            default:
                break;
        }
        addObserver(mCurrentRequestId, listener);

        return mCurrentRequestId;
    }

    /**
     * 请求服务器获取参数签名信息
     */
    public int requestGetParamsSign(String api, Map<String, String> params,
                                    IRequestListener listener) {

        final String jsonStr = JSONManager.getJsonBuilder().buildSimpleRequest(params);
        LogUtils.i(api + jsonStr);
        LogUtils.log_release("上行ACT=4", jsonStr);
        mCurrentRequestId = mHttpIml.sendRequest(true, api,
                1007, jsonStr, this);

        addObserver(mCurrentRequestId, listener);
        return mCurrentRequestId;
    }

    @Override
    public void onNetResponse(BaseResult baseResult, int requestCode) {
        // requestCode is the id that sendRequest returned. A response with no registered listener
        // is dropped.
        IRequestListener observer = mObservers.get(requestCode);
        if (observer != null) {
            // Stamps the id on the result so the listener can tell which request it belongs to.
            baseResult.setRequestID(requestCode);
            observer.onRequestSuccess(baseResult);
        }
        // Removed whether or not a listener was found, so late duplicates for this id are ignored.
        removeObserver(requestCode);
    }

    @Override
    public void onNetResponseErr(int requestCode, int errorCode, String errorInfo) {

        IRequestListener observer = mObservers.get(requestCode);
        if (observer != null) {
            observer.onRequestError(requestCode, errorCode, errorInfo);
        }
        // Same cleanup as on success.
        removeObserver(requestCode);

    }

    /**
     * Download status and progress are not forwarded to request listeners.
     */
    @Override
    public void onDownLoadStatus(DownLoadStatus downLoadStatus, int requestId) {
    }


    @Override
    public void onDownLoadProgressCurSize(long curSize, long fullSize, int requestCode) {
    }

}
