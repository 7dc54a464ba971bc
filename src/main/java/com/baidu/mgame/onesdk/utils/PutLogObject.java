/*
 * Takes the log file from LogUtils and builds the object path from the task id kept in Identifier
 * and the id from UtilTool.getDeviceId. It then hands the upload to the shared COS service, which
 * reports the result to the listener.
 */
package com.baidu.mgame.onesdk.utils;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.object.PutObjectRequest;

import java.io.File;

/**
 * Uploads the local release log as logs/<task id>/<device id>.log. A missing log reaches onFail.
 */
public class PutLogObject {
    private final QServiceCfg serviceCfg;

    public PutLogObject(QServiceCfg serviceCfg) {
        this.serviceCfg = serviceCfg;
    }

    public void startAsync(Context context, CosXmlResultListener listener) {
        File log = LogUtils.releaseLogFile(context);
        if (!log.isFile()) {
            // Fails at once with a null request and a null service exception, so the caller's
            // listener still gets an answer.
            listener.onFail(null, new CosXmlClientException("no release log"), null);
            return;
        }
        String cosPath = "logs/" + Identifier.getTaskid() + "/" + UtilTool.getDeviceId(context) + ".log";
        serviceCfg.cosXmlService.putObjectAsync(new PutObjectRequest(QServiceCfg.BUCKET, cosPath, log.getPath()), listener);
    }
}
