/*
 * Hands out one lazily created HttpConnect. Each request takes an id from a counter and runs on a
 * cached thread pool. Its answer or error is posted to the main looper, so listeners run on the
 * main thread and answers may come in a different order from the requests. sendRequest parses the
 * body as JSON and picks a result class by resultType; sendDownLoadRequest streams a file to disk
 * with progress.
 */
package com.baidu.mgame.onesdk.net;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mgame.onesdk.callbacks.OneSDKListener;
import com.baidu.mgame.onesdk.model.RequestResultGetOrderId;
import com.baidu.mgame.onesdk.model.RequestResultGetOrderSign;
import com.baidu.mgame.onesdk.model.RequestResultGetParamsSign;
import com.baidu.mgame.onesdk.netresponse.BaseResult;
import com.baidu.mgame.onesdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out the HTTP client. Each request runs on a worker thread and its answer reaches the
 * listener on the main thread, keyed by the id that the send call returned.
 */
public class NetManager {
    /**
     * Created on the first call under the class lock, so concurrent first calls share one client.
     */
    private static IHttpInterface httpConnect;

    public static synchronized IHttpInterface getHttpConnect() {
        if (httpConnect == null) {
            httpConnect = new HttpConnect();
        }
        return httpConnect;
    }

    static class HttpConnect implements IHttpInterface {
        private static final int TIMEOUT_MS = 15000;
        /**
         * Requests and downloads share this counter starting at 1, so their ids don't overlap.
         */
        private final AtomicInteger ids = new AtomicInteger();
        /**
         * A new thread is made when none is idle, so many requests at once run in parallel.
         */
        private final ExecutorService pool = Executors.newCachedThreadPool();
        /**
         * Every listener call goes through this handler, so listeners never run on a worker
         * thread.
         */
        private final Handler main = new Handler(Looper.getMainLooper());

        /**
         * POST sends requestData as the body; GET sends it, when there is one, as the query
         * parameter "data". resultType picks the result class: 1001 order id, 1006 order sign,
         * 1007 params sign, any other a BaseResult.
         */
        @Override
        public int sendRequest(final boolean isPost, final String url, final int resultType, final String requestData, final INetListener listener) {
            // The id is returned before the work starts, so the caller can store it before any
            // answer; the answer is posted later and never arrives within this call.
            final int id = ids.incrementAndGet();
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    String body;
                    try {
                        String address = url;
                        if (!isPost && requestData != null) {
                            address += (url.contains("?") ? "&" : "?") + "data=" + URLEncoder.encode(requestData, "UTF-8");
                        }
                        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                        conn.setConnectTimeout(TIMEOUT_MS);
                        conn.setReadTimeout(TIMEOUT_MS);
                        if (isPost) {
                            conn.setRequestMethod("POST");
                            conn.setDoOutput(true);
                            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                            OutputStream out = conn.getOutputStream();
                            // A null POST body is sent as empty.
                            out.write((requestData == null ? "" : requestData).getBytes("UTF-8"));
                            out.close();
                        }
                        // For codes of 400 and up the error stream is read, so a JSON error body
                        // still reaches the parsing below; a missing stream counts as a network
                        // failure.
                        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
                        if (in == null) {
                            throw new IOException("HTTP " + conn.getResponseCode());
                        }
                        body = read(in);
                    } catch (IOException e) {
                        // Any I/O failure, timeouts included, reaches the listener as
                        // ONESDK_NO_NET with a fixed message.
                        LogUtils.e("NetManager", url + " " + e);
                        post(listener, id, null, OneSDKListener.ONESDK_NO_NET, "网络连接失败");
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(body);
                        // A body without the error code key counts as PARAM_ERROR; only errno 0
                        // builds a result, and any other value, say 3, goes to onNetResponseErr
                        // with 3 and the body's message.
                        int errno = json.optInt(NConstants.JSON_ERROR_CODE, OneSDKListener.PARAM_ERROR);
                        post(listener, id, errno == 0 ? result(resultType, body, json) : null, errno, json.optString(NConstants.JSON_ERROR_MSG));
                    } catch (JSONException e) {
                        // A body that isn't a JSON object, such as an HTML error page, becomes
                        // PARAM_ERROR.
                        post(listener, id, null, OneSDKListener.PARAM_ERROR, "数据解析失败");
                    }
                }
            });
            return id;
        }

        /**
         * Unknown types fall back to BaseResult, so a wrong type still succeeds, only without the
         * typed getters.
         */
        private static BaseResult result(int resultType, String body, JSONObject json) {
            switch (resultType) {
                case 1001:
                    return new RequestResultGetOrderId(body, json);
                case 1006:
                    return new RequestResultGetOrderSign(body, json);
                case 1007:
                    return new RequestResultGetParamsSign(body, json);
                default:
                    return new BaseResult(body, json);
            }
        }

        /**
         * A null result posts the error; otherwise the success.
         */
        private void post(final INetListener listener, final int id, final BaseResult result, final int errno, final String msg) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        listener.onNetResponse(result, id);
                    } else {
                        listener.onNetResponseErr(id, errno, msg);
                    }
                }
            });
        }

        /**
         * Collects all bytes and decodes them as UTF-8 once at the end, so a multi-byte character
         * split across 4096-byte reads still decodes correctly.
         */
        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        }

        /**
         * Writes the file at url to path, reporting status and progress on the main thread.
         */
        @Override
        public int sendDownLoadRequest(final String url, final String path, final INetListener listener) {
            final int id = ids.incrementAndGet();
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    // Downloading is posted before connecting, so a failed connection still
                    // reports Downloading first, then the error status.
                    status(listener, INetListener.DownLoadStatus.EDlsDownLoading, id);
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(TIMEOUT_MS);
                        conn.setReadTimeout(TIMEOUT_MS);
                        // getContentLength gives -1 when the server sends no length, and progress
                        // then reports -1 as the total.
                        final long size = conn.getContentLength();
                        InputStream in = conn.getInputStream();
                        // Creates or overwrites the file at path; a missing parent directory ends
                        // in the error status.
                        OutputStream out = new FileOutputStream(new File(path));
                        byte[] buf = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // The posted runnable needs a final copy of the running total; there
                            // is one post per read, so a 1 MB file in reads of at most 8192 bytes
                            // gives at least 128 progress calls.
                            final long cur = done;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownLoadProgressCurSize(cur, size, id);
                                }
                            });
                        }
                        out.close();
                        in.close();
                        // Complete comes after the streams close and after every progress post for
                        // this id, since the main handler runs posts from this thread in order.
                        status(listener, INetListener.DownLoadStatus.EDlsDownLoadComplete, id);
                    } catch (IOException e) {
                        LogUtils.e("NetManager", url + " " + e);
                        // Any I/O failure posts the error status; a partly written file is left at
                        // path.
                        status(listener, INetListener.DownLoadStatus.EDlsDownLoadErr, id);
                    }
                }
            });
            return id;
        }

        private void status(final INetListener listener, final INetListener.DownLoadStatus status, final int id) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownLoadStatus(status, id);
                }
            });
        }
    }
}
