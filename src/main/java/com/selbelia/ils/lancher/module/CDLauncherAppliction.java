/*
 * Application entry point built on the mPaaS quinoxless base. attachBaseContext switches debug
 * off, initialises the Utils helper, installs MultiDex and selects the production environment. The
 * framework-finished callback then creates the DelegationApplication and starts logging, push,
 * config loading and hotpatch, but only once the user has agreed to the privacy terms. The later
 * lifecycle callbacks and activity-callback registrations are passed on to the delegate only when
 * getProcessName() equals "main" (ignoring case) and the delegate already exists.
 * Component-callback registration goes only to the superclass.
 */
package com.selbelia.ils.lancher.module;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.multidex.MultiDex;

import com.alipay.mobile.framework.quinoxless.QuinoxlessApplicationLike;
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.blankj.utilcode.util.Utils;
import com.mpaas.configservice.adapter.api.MPConfigService;
import com.mpaas.hotpatch.adapter.api.MPHotpatch;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mps.adapter.api.MPPush;
import com.selbelia.cloudshield.lancher.module.DelegationApplication;
import com.selbelia.ils.common.utils.AppConfig;
import com.selbelia.ils.utils.InitUtil;

@Keep
public class CDLauncherAppliction extends QuinoxlessApplicationLike {
    public static final String TAG = CDLauncherAppliction.class.getSimpleName();

    /**
     * Stays null until onMPaaSFrameworkInitFinished runs, which is why every forwarding method
     * checks it before use.
     */
    public DelegationApplication delegationApplication = null;

    /**
     * 分包，初始化资源
     */
    @Override
    public void attachBaseContext(Context base) {
            // Set before the superclass call, so the flag is already false for the rest of the
            // attach sequence.
            AppConfig.INSTANCE.setDebugEnabled(false);
            //初始化资源
            super.attachBaseContext(base);
            //Utils初始化
            Utils.init(getApplication());
            //分包
            MultiDex.install(getApplicationContext());
            //赋环境值
            AppConfig.INSTANCE.setCurrentEnv(AppConfig.ENV_PROD);
    }

    // 框架初始化完成的回调
    @Override
    public void onMPaaSFrameworkInitFinished() {
        // The delegate is created and initialised in every process, before the privacy check, so
        // it exists even when the service start-up below is skipped.
        delegationApplication = new DelegationApplication(getApplication(), getProcessName());
        delegationApplication.init();
        // Without privacy consent the method returns here, leaving logging, push, config and
        // hotpatch uninitialised for this run.
        if (!QuinoxlessPrivacyUtil.isUserAgreed(Utils.getApp())) {
            return;
        }

        // One try block covers all five calls, so an exception from any of them skips the calls
        // after it and is only logged.
        try {
            MPLogger.enableAutoLog();
            MPLogger.uploadAll();
            MPPush.init(Utils.getApp());
            MPConfigService.loadConfigImmediately(0L);
            MPHotpatch.init();
        } catch (Exception e) {
            MPLogger.error("MPaasServiceImpl", "initConfig: " + e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The delegate's onCreate runs only in the process named "main", and only if the framework
        // callback has already created the delegate.
        if ("main".equalsIgnoreCase(getProcessName())) {
            if (delegationApplication != null) {
                delegationApplication.onCreate();
            }
        }

        // From here on the steps run in every process, not only "main": the crash handler, the
        // privacy broadcast and the utility init.
        CrashHandler.INSTANCE.install();
        // 尚未同意隐私协议时，发送隐私同意广播
        if (!QuinoxlessPrivacyUtil.isUserAgreed(this)) {
            QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(this);
        }

        // 初始化工具类
        InitUtil.INSTANCE.init();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if ("main".equalsIgnoreCase(getProcessName())) {
            if (delegationApplication != null) {
                delegationApplication.onLowMemory();
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // release() runs after the superclass has finished its own terminate handling.
        if ("main".equalsIgnoreCase(getProcessName())) {
            if (delegationApplication != null) {
                delegationApplication.release();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // The app keeps running, so the delegate only gets the low-memory call; onTerminate
        // releases it.
        super.onTrimMemory(level);
        // The trim level is not checked, so every level is forwarded to the delegate the same way.
        if ("main".equalsIgnoreCase(getProcessName())) {
            if (delegationApplication != null) {
                delegationApplication.onLowMemory();
            }
        }
    }

    @Override
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        super.registerActivityLifecycleCallbacks(callback);
        // Callbacks registered before the delegate exists reach only the superclass and are not
        // passed to the delegate later.
        if ("main".equalsIgnoreCase(getProcessName())) {
            if (delegationApplication != null) {
                delegationApplication.registerActivityLifecycleCallbacks(callback);
            }
        }
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        // Unlike activity lifecycle callbacks, component callbacks are never forwarded to the
        // delegate.
        super.registerComponentCallbacks(callback);
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        super.unregisterActivityLifecycleCallbacks(callback);
        // Mirrors registration: while the delegate is null, the callback is removed from the
        // superclass only.
        if ("main".equalsIgnoreCase(getProcessName())) {
            if (delegationApplication != null) {
                delegationApplication.unregisterActivityLifecycleCallbacks(callback);
            }
        }
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        super.unregisterComponentCallbacks(callback);
    }

}
