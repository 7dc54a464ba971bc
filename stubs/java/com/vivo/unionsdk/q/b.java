/* Stand-in for the vivo union SDK's data load listener: a plain replacement so the project's code runs here. */
package com.vivo.unionsdk.q;

public interface b {
    void onDataLoadFailed(a_2 error);

    void onDataLoadSucceeded(h data);
}
