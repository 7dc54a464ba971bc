/*
 * Checks that asking VivoUnionSDK for dynamic shortcuts publishes the four lowest-ranked items
 * handed to g.setShortcutData, and that each failure code leaves no shortcuts. Items go in either
 * before start or through run, and results are read back from the Android ShortcutManager.
 * resetHooks restores g's static state after each test, since that state outlives a single test.
 */
package com.ralrevex.platformlibrary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.p.g;
import com.vivo.unionsdk.s.a_2;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** Dynamic shortcuts through ShortcutsLoadListener and its tasks. */
public class ShortcutsTest extends AppTest {
    /**
     * run sets it to 1, a code no test expects, so a callback that never fires shows up as 1.
     */
    private int status;

    @After
    public void resetHooks() throws Exception {
        set(g.class, "items", new ArrayList<a_2>());
        set(g.class, "maxCount", null);
        g.setLoadFails(false);
    }

    /** Seven items, ranks out of order; labels empty when labelled is false. */
    private static List<a_2> seven(boolean labelled) {
        List<a_2> list = new ArrayList<>();
        // Ranks arrive shuffled, so getting s0 to s3 proves the items are sorted by rank; taking
        // the first four in list order would give s5, s2, s6 and s0.
        for (int rank : new int[]{5, 2, 6, 0, 3, 4, 1}) {
            list.add(new a_2("s" + rank, labelled ? "Item " + rank : "", null, rank, "app://open/" + rank));
        }
        return list;
    }

    /** The ids of the dynamic shortcuts, sorted; each shortcut's rank matches its id. */
    private static String shortcuts() {
        TreeSet<String> ids = new TreeSet<>();
        for (ShortcutInfo s : RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            // An id that does not match its rank means items and ranks were mixed up.
            assertEquals("s" + s.getRank(), s.getId());
            ids.add(s.getId());
        }
        return ids.toString();
    }

    /**
     * The returned value is the callback's code only if the callback fires before
     * setDynamicShortcuts returns; otherwise it is still 1.
     */
    private int run(Activity activity, List<a_2> items) {
        g.setShortcutData(items, 4);
        status = 1;
        VivoUnionSDK.setDynamicShortcuts(activity, true, new DynamicShortcutsCallback() {
            @Override
            public void onDynamicShortcutsStatus(int code) {
                status = code;
            }
        });
        return status;
    }

    @Test
    public void initSetsTheLowestRankedShortcuts() throws Exception {
        g.setShortcutData(seven(true), 4);
        started();
        assertEquals("[s0, s1, s2, s3]", shortcuts());
    }

    @Test
    public void statusesAndFailuresClearShortcuts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, run(activity, seven(true)));
        assertEquals("[s0, s1, s2, s3]", shortcuts());
        g.setLoadFails(true);
        assertEquals(-6, run(activity, seven(true)));
        assertEquals("[]", shortcuts());
        g.setLoadFails(false);
        // A successful run first fills the shortcuts, so the empty set after the failure proves
        // the failure cleared them.
        run(activity, seven(true));
        assertEquals(-4, run(activity, new ArrayList<a_2>()));
        assertEquals("[]", shortcuts());
        run(activity, seven(true));
        assertEquals(-5, run(activity, seven(false)));
        assertEquals("[]", shortcuts());
    }
}
