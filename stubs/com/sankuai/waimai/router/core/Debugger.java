package com.sankuai.waimai.router.core;

/** Stand-in for WMRouter's Debugger (not served): keeps the log and debug switches. */
public final class Debugger {
    private static volatile boolean enableLog;
    private static volatile boolean enableDebug;

    private Debugger() {
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void setEnableDebug(boolean enable) {
        enableDebug = enable;
    }

    public static boolean isEnableLog() {
        return enableLog;
    }
}
