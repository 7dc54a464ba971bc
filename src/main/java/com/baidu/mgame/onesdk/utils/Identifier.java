package com.baidu.mgame.onesdk.utils;

/**
 * The log task the server named, and whether its log upload is open.
 */
public class Identifier {
    private static String taskid = "";
    private static boolean openLog = false;

    public static String getTaskid() {
        return taskid;
    }

    public static void setTaskid(String id) {
        taskid = id;
    }

    public static boolean isOpenLog() {
        return openLog;
    }

    public static void setOpenLog(boolean open) {
        openLog = open;
    }
}
