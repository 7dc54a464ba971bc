package com.vivo.unionsdk.p;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

class EmptySortedListTask extends SafetyTask {
    final ShortcutsLoadListener listener;

    EmptySortedListTask(ShortcutsLoadListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void doTask() {
        // This always runs on the UI thread. A list left empty after filtering clears the shortcuts.
        LOG.e("UnionManager", "getDynamicShortcutsData no usable datas");
        g.access$6100(listener.manager, listener.context);
        // This case reports status -5.
        if (listener.callback != null) {
            listener.callback.onDynamicShortcutsStatus(-5);
        }
    }
}
