package com.vivo.unionsdk.p;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

class EmptyListTask extends SafetyTask {
    final ShortcutsLoadListener listener;

    EmptyListTask(ShortcutsLoadListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void doTask() {
        // This always runs on the UI thread. An empty or missing list clears the shortcuts.
        LOG.e("UnionManager", "getDynamicShortcutsData datas is empty");
        g.access$6100(listener.manager, listener.context);
        // This case reports status -4.
        if (listener.callback != null) {
            listener.callback.onDynamicShortcutsStatus(-4);
        }
    }
}
