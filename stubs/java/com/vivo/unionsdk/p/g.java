/* Stand-in for the vivo union SDK's shortcut manager: a plain replacement so the project's code runs here. */
package com.vivo.unionsdk.p;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.s.a_2;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class g {
    private static final g INSTANCE = new g();
    // The loader's data: the list a test sets, else what vivo's server would send, the "shortcuts"
    // array of the data file named by the system property sdk.data (the start names
    // stubs/sdk-data.json), read at each load. A null maxCount means the system's limit.
    private static List<a_2> items = new ArrayList<>();
    private static boolean setByTest;
    private static Integer maxCount;
    private static boolean loadFails;

    public static g getInstance() {
        return INSTANCE;
    }

    /** Test hook: the shortcut list the loader answers (null allowed) and the cap passed to the listener. */
    public static void setShortcutData(List<a_2> data, int max) {
        items = data;
        setByTest = true;
        maxCount = max;
    }

    /** Test hook: makes the loader fail. */
    public static void setLoadFails(boolean fails) {
        loadFails = fails;
    }

    public void setDynamicShortcuts(Context context, DynamicShortcutsCallback callback) {
        int max = maxCount != null ? maxCount : manager(context).getMaxShortcutCountPerActivity();
        ShortcutsLoadListener listener = new ShortcutsLoadListener(this, context, callback, max);
        // Loading runs directly; the listener posts its UI work through ThreadUtils.
        List<a_2> data;
        try {
            if (loadFails) {
                throw new IllegalStateException("shortcut data could not be loaded");
            }
            // A copy, as the listener filters and sorts the list in place.
            data = setByTest ? (items == null ? null : new ArrayList<>(items)) : fromFile();
        } catch (Exception e) {
            listener.onDataLoadFailed(new com.vivo.unionsdk.q.a_2(e.getMessage()));
            return;
        }
        listener.onDataLoadSucceeded(new com.vivo.unionsdk.q.h(data));
    }

    /** Items: id, label, rank, intent (a uri), icon (a file path or url). No file or no array: null. */
    private static List<a_2> fromFile() throws Exception {
        String file = System.getProperty("sdk.data");
        if (file == null || !new File(file).exists()) {
            return null;
        }
        JSONArray array = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).optJSONArray("shortcuts");
        if (array == null) {
            return null;
        }
        List<a_2> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            list.add(new a_2(o.optString("id"), o.optString("label"), o.optString("icon"), o.optInt("rank"), o.optString("intent")));
        }
        return list;
    }

    private static ShortcutManager manager(Context context) {
        return context.getSystemService(ShortcutManager.class);
    }

    // Before new data is used, shortcuts set earlier are removed.
    static void access$7700(g manager, Context context) {
        manager(context).removeAllDynamicShortcuts();
    }

    static void access$6100(g manager, Context context) {
        manager(context).removeAllDynamicShortcuts();
    }

    static void access$7900(g manager, Context context, List list, DynamicShortcutsCallback callback) {
        try {
            List<ShortcutInfo> infos = new ArrayList<>();
            for (Object o : list) {
                a_2 item = (a_2) o;
                // A plain uri becomes a VIEW intent; an "#Intent;...;end" uri is parsed fully.
                ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, item.getId())
                        .setShortLabel(item.getLabel())
                        .setRank(item.getRank())
                        .setIntent(Intent.parseUri(item.getIntentUri(), 0));
                if (item.getIcon() != null) {
                    builder.setIcon(item.getIcon());
                }
                infos.add(builder.build());
            }
            manager(context).setDynamicShortcuts(infos);
            if (callback != null) {
                callback.onDynamicShortcutsStatus(0);
            }
        } catch (Exception e) {
            LOG.e("UnionManager", "setDynamicShortcuts error :" + e);
            if (callback != null) {
                callback.onDynamicShortcutsStatus(-6);
            }
        }
    }
}
