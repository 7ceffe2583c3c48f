/*
 * Holds the string keys under which app state is saved and read back: user id, skin, push token,
 * privacy consent, version numbers, contact-sync switch and time, launch type, launch alias and
 * the relaunch flag.
 */
package com.selbelia.ils.constants;

/**
 * Each key is a compile-time constant that callers inline. Renaming a value means values saved
 * under the old string are no longer found.
 */
public class KeyConstants {
    /**
     * 用户id
     */
    public static final String userIdKey = "userId";
    /**
     * 皮肤标识
     */
    public static final String skinKey = "skin";
    /**
     * 推送token
     */
    public static final String pushTokenKey = "pushToken";
    /**
     * 隐私协议是否同意的键
     */
    public static final String privacyAgreedKey = "isAgreePrivacy";
    /**
     * 上次APP打开时版本序列号
     */
    public static final String lastVersionKey = "lastVersion";
    /**
     * 最后一次取消了更新的版本序列号
     */
    public static final String cancelUpdateVersionKey = "cancelUpdateVersion";
    /**
     * 兑换通讯录的开关
     */
    public static final String switchIncomingKey = "switchIncoming";
    /**
     * 最后更新通讯录的时间
     */
    public static final String lastUpdateContactTimeKey = "lastUpdateContactTime";
    /**
     * 协议弹窗类型键
     */
    public static final String launchTypeKey = "launchType";
    /**
     * 从页面启动页启动的键
     */
    public static final String launchAliasKey = "launchAlias";
    /**
     * mPaaS框架导致重启的配置
     */
    public static final String relaunchAppKey = "relaunch_app";
}
