package com.baidu.mgame.onesdk;

import android.Manifest;

/**
 * The runtime permissions the SDK asks for: the must list is needed to go on, the normal list is
 * asked for with it.
 */
public class PermissionNameList {
    public static String[] getMustList() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static String[] getNormalList() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }
}
