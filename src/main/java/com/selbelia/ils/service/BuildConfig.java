package com.selbelia.ils.service;

/**
 * 应用程序编译配置
 */
public final class BuildConfig {
    /**
     * Debug是否为开启状态
     */
    public static final boolean DEBUG = false;

    /**
     * 应用程序ID
     */
    public static final String APPLICATION_ID = "com.selbelia.ils.service";

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";

}
