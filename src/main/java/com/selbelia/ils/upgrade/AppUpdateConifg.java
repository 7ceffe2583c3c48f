/*
 * Holds one shared MPUpgrade created by init. init sets its interval time to 1 and attaches a
 * force-exit callback that answers false to every needForceExit query and does nothing in
 * doForceExit. getUpgrade returns that object, or null if init has not run.
 */
package com.selbelia.ils.upgrade;

import android.content.Context;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade;

/**
 * 升级配置信息
 */
public class AppUpdateConifg {

    /**
     * 升级信息封装对象
     */
    private static MPUpgrade upgrade;

    /**
     * 强制升级回调
     *
     * @param mpUpgrade mpaas 升级对象
     */
    public static void setForceExitCallback(MPUpgrade mpUpgrade) {

        mpUpgrade.setForceExitCallback(new UpgradeForceExitCallback() {

            @Override
            public boolean needForceExit(boolean forceMiniUpgrade, MicroApplicationContext microApplicationContext) {
                return false;
            }

            @Override
            public void doForceExit(boolean forceMiniUpgrade, MicroApplicationContext microApplicationContext) {

            }

        });
    }

    public static class Holder {
        private static final AppUpdateConifg INSTANCE = new AppUpdateConifg();

        private Holder() {
        }

        public static AppUpdateConifg getInstance() {
            return INSTANCE;
        }
    }


    /**
     * All state is static, so this instance gives no access beyond the static methods.
     */
    public static AppUpdateConifg getInstance() {
        return Holder.getInstance();
    }


    public static MPUpgrade getUpgrade() {
        return upgrade;
    }

    /**
     * 初始化
     *
     * @param context context 上下文
     */
    public static void init(Context context) {
        // Each call replaces any earlier MPUpgrade with a fresh one.
        upgrade = new MPUpgrade();
        upgrade.setIntervalTime(1L);

        //强制升级回调
        setForceExitCallback(upgrade);
    }

    private AppUpdateConifg() {
    }

}
