/* Stand-in for the vivo push SDK's action listener (vivo push is not available here). */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
