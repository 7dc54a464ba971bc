/* Stand-in for the vivo union SDK's safe task: a plain replacement so the project's code runs here. */
package com.vivo.unionsdk.utils;

public abstract class SafetyTask implements Runnable {
    @Override
    public void run() {
        try {
            doTask();
        } catch (Throwable t) {
            LOG.e("SafetyTask", "task failed: " + t);
        }
    }

    public abstract void doTask();
}
