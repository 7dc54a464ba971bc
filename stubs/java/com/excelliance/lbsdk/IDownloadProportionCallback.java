/* Stand-in for the Lebian SDK's download progress callback (Lebian is not available here). */
package com.excelliance.lbsdk;

public interface IDownloadProportionCallback {
    void onDownloadProportion(int proportion);
}
