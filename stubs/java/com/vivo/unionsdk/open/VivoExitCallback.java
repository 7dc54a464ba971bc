/* Stand-in for the vivo union SDK's exit callback: a plain replacement so the project's code runs here. */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
