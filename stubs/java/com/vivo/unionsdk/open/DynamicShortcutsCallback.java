/* Stand-in for the vivo union SDK's shortcut callback: a plain replacement so the project's code runs here. */
package com.vivo.unionsdk.open;

public interface DynamicShortcutsCallback {
    void onDynamicShortcutsStatus(int code);
}
