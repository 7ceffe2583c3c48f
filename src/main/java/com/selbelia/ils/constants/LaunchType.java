package com.selbelia.ils.constants;

/**
 * launchTypeValue starts at 0, matching neither type; no field is final.
 */
public class LaunchType {
    /**
     * 未授权启动走第一次流程，包含 拉通讯录 拉推送token 等流程
     */
    public static int launchTypeFirst = 1;
    /**
     * 隐私协议弹框关闭后，已授权满足条件，再进来一次 拉通讯录 和 拉推送token的流程 走第二次流程
     */
    public static int launchTypeSecond = 2;
    /**
     * 记录是否已同意隐私协议： LaunchType.launchTypeFirst or LaunchType.launchTypeSecond
     */
    public static int launchTypeValue = 0;
}
