package com.alipay.mobile.framework.quinoxless;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Process;

/**
 * Stand-in for mPaaS quinoxless's ApplicationLike (not served): the app's own application logic, created and driven by
 * {@link QuinoxlessApplication}. A Context wrapping the application's base context.
 */
public class QuinoxlessApplicationLike extends ContextWrapper {
    private QuinoxlessApplication mApplication;
    private String mProcessName;

    public QuinoxlessApplicationLike() {
        super(null);
    }

    void attachApplication(QuinoxlessApplication application) {
        mApplication = application;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /** Called once the framework's init has run, between attachBaseContext and onCreate. */
    public void onMPaaSFrameworkInitFinished() {
    }

    public void onCreate() {
    }

    public void onLowMemory() {
    }

    public void onTerminate() {
    }

    public void onTrimMemory(int level) {
    }

    public Application getApplication() {
        return mApplication;
    }

    @Override
    public Context getApplicationContext() {
        return mApplication;
    }

    /** mPaaS's process alias: "main" for the app's main process, the part after ':' for the others. */
    public String getProcessName() {
        if (mProcessName == null) {
            String name = currentProcessName();
            int colon = name == null ? -1 : name.indexOf(':');
            if (name == null || name.equals(getPackageName())) {
                mProcessName = "main";
            } else {
                mProcessName = colon >= 0 ? name.substring(colon + 1) : name;
            }
        }
        return mProcessName;
    }

    private String currentProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    // The real application's register methods forward here; these register on the application itself.
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        mApplication.superRegisterActivityLifecycleCallbacks(callback);
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        mApplication.superUnregisterActivityLifecycleCallbacks(callback);
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        mApplication.superRegisterComponentCallbacks(callback);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        mApplication.superUnregisterComponentCallbacks(callback);
    }
}
