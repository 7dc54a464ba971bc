/*
 * UI-thread task that ShortcutsLoadListener posts when loading dynamic-shortcut data fails. It
 * logs the error, passes the listener's manager and context to g.access$6100, and then reports
 * status -6 to the callback if one was given.
 */
package com.vivo.unionsdk.p;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

class LoadFailedTask extends SafetyTask {
    final ShortcutsLoadListener listener;
    final com.vivo.unionsdk.q.a_2 error;

    LoadFailedTask(ShortcutsLoadListener listener, com.vivo.unionsdk.q.a_2 error) {
        super();
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void doTask() {
        LOG.e("UnionManager", "getDynamicShortcutsData requestDatas error :" + error.toString());
        g.access$6100(listener.manager, listener.context);
        if (listener.callback != null) {
            listener.callback.onDynamicShortcutsStatus(-6);
        }
    }
}
