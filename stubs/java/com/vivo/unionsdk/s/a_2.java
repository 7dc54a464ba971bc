/* Stand-in for the vivo union SDK's shortcut item: a plain replacement so the project's code runs here. */
package com.vivo.unionsdk.s;

import android.graphics.drawable.Icon;

public class a_2 implements Comparable<a_2> {
    private final String id;
    private final String label;
    private final String iconUrl;
    private final int rank;
    private final String intentUri;
    private Icon icon;

    public a_2(String id, String label, String iconUrl, int rank, String intentUri) {
        this.id = id;
        this.label = label;
        this.iconUrl = iconUrl;
        this.rank = rank;
        this.intentUri = intentUri;
    }

    /** The icon url. */
    public String OooOO0() {
        return iconUrl;
    }

    /** Sets the loaded icon (null when it could not be loaded). */
    public void OooO00o(Icon icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getRank() {
        return rank;
    }

    public String getIntentUri() {
        return intentUri;
    }

    public Icon getIcon() {
        return icon;
    }

    @Override
    public int compareTo(a_2 other) {
        return Integer.compare(rank, other.rank);
    }
}
