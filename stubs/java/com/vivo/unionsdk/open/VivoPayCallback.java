/* Stand-in for the vivo union SDK's pay callback: a plain replacement so the project's code runs here. */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo info);
}
