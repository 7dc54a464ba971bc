/* Stand-in for the Tencent COS SDK (cloud object storage, not reachable here): objects are kept on
 * this machine, under the app's files dir in cos-stand-in/<region>/<bucket>/<path>, and the
 * result's accessUrl is that file's URI. */
package com.tencent.cos.xml;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CosXmlService {
    private final File root;

    public CosXmlService(Context context, CosXmlServiceConfig config) {
        root = new File(context.getFilesDir(), "cos-stand-in/" + config.region);
    }

    /** Copies the file on a worker thread; the listener hears the result on the main thread. */
    public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File target = new File(root, request.getBucket() + "/" + request.getCosPath());
                try {
                    target.getParentFile().mkdirs();
                    Files.copy(new File(request.getSrcPath()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    final CosXmlResult result = new CosXmlResult();
                    result.accessUrl = target.toURI().toString();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(request, result);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(request, new CosXmlClientException(e.toString()), null);
                        }
                    });
                }
            }
        }).start();
    }
}
