/* Stand-in for the vivo union SDK's shortcut item filter: a plain replacement so the project's code runs here. */
package com.vivo.unionsdk.s;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class c {
    /** Drops the items that cannot become a shortcut: those without an id or a label. */
    public static void OooO0O0(Context context, List list) {
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            a_2 item = (a_2) it.next();
            if (TextUtils.isEmpty(item.getId()) || TextUtils.isEmpty(item.getLabel())) {
                it.remove();
            }
        }
    }
}
