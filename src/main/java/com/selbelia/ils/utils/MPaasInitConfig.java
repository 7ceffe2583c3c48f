/*
 * Singleton, reached through getInstance, that stores an Application and can create and initialise
 * a NebulaConfigHelper.
 */
package com.selbelia.ils.utils;

import android.app.Application;

/**
 * mpaas初始化配置类
 */

public class MPaasInitConfig {
    private static final MPaasInitConfig EMPTY = null;

    private Application application;

    private NebulaConfigHelper nebulaHelper = null;

    public static class Holder {
        public static final MPaasInitConfig INSTANCE = new MPaasInitConfig();

        private Holder() {
        }
    }

    public static MPaasInitConfig getInstance() {
        return Holder.INSTANCE;
    }

    private MPaasInitConfig() {

    }

    /**
     * Each call creates a new helper and drops any earlier one.
     */
    public void initNebula() {
        nebulaHelper = new NebulaConfigHelper();
        nebulaHelper.init();
    }

    /**
     * The application is only stored here; nothing in this class reads it.
     */
    public void setApplication(Application application) {
        this.application = application;
    }
}
