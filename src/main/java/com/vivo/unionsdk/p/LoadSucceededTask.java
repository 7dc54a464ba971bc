/*
 * UI-thread task that ShortcutsLoadListener posts once shortcut data has been sorted, trimmed and
 * prepared. It hands that list, with the listener's manager, context and callback, to
 * g.access$7900.
 */
package com.vivo.unionsdk.p;

import com.vivo.unionsdk.utils.SafetyTask;

import java.util.List;

class LoadSucceededTask extends SafetyTask {
    final ShortcutsLoadListener listener;
    final List list;

    LoadSucceededTask(ShortcutsLoadListener listener, List list) {
        super();
        this.listener = listener;
        this.list = list;
    }

    @Override
    public void doTask() {
        g.access$7900(listener.manager, listener.context, list, listener.callback);
    }
}
