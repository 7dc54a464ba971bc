/*
 * Receives the result of a dynamic-shortcuts data request and moves every outcome onto the UI
 * thread through a task. A failure posts LoadFailedTask. A success with items sorts them, keeps at
 * most maxCount, prepares each item and posts LoadSucceededTask. Null or empty data posts
 * EmptyListTask instead. The tasks read the four constructor fields back from this listener.
 */
package com.vivo.unionsdk.p;

import android.content.Context;

import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Collections;
import java.util.List;

class ShortcutsLoadListener implements com.vivo.unionsdk.q.b {

    final g manager;
    final Context context;
    final DynamicShortcutsCallback callback;
    final int maxCount;

    ShortcutsLoadListener(g manager, Context context, DynamicShortcutsCallback callback, int maxCount) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.maxCount = maxCount;
    }

    @Override
    public void onDataLoadFailed(com.vivo.unionsdk.q.a_2 error) {
        ThreadUtils.runOnUiThread(new LoadFailedTask(this, error));
    }

    @Override
    public void onDataLoadSucceeded(com.vivo.unionsdk.q.h data) {
        g.access$7700(manager, context);
        List list = (List) data.OooO0O0();
        if (list != null && !list.isEmpty()) {
            com.vivo.unionsdk.s.c.OooO0O0(context, list);
            // Uses natural ordering, so elements must be Comparable. Sorting comes before
            // trimming, so the first maxCount items in sorted order survive.
            Collections.sort(list);
            if (!list.isEmpty()) {
                // For example, 8 items with maxCount 5 keep the first 5 as a subList view. A
                // maxCount of 0 leaves the list empty, and no task is posted.
                if (list.size() >= maxCount) {
                    list = list.subList(0, maxCount);
                }
                for (com.vivo.unionsdk.s.a_2 shortcutItem : (List<com.vivo.unionsdk.s.a_2>) list) {
                    shortcutItem.OooO00o(new com.vivo.unionsdk.q.f().OooO00o(shortcutItem.OooOO0()));
                }
                if (!list.isEmpty()) {
                    ThreadUtils.runOnUiThread(new LoadSucceededTask(this, list));
                }
                return;
            }
            ThreadUtils.runOnUiThread(new EmptySortedListTask(this));
            return;
        }
        ThreadUtils.runOnUiThread(new EmptyListTask(this));
    }
}
