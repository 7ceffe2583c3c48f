package com.alipay.mobile.framework.quinoxless;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for mPaaS quinoxless's QuinoxlessApplication (not served): the manifest's application. Creates the
 * ApplicationLike named by the meta-data {@link #META_APPLICATION_LIKE} and calls attachBaseContext, the framework init
 * callback onMPaaSFrameworkInitFinished, then onCreate; lifecycle and callback registration reach the like.
 */
public class QuinoxlessApplication extends Application {
    public static final String META_APPLICATION_LIKE = "mpaas.quinoxless.extern.application";

    private QuinoxlessApplicationLike mLike;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        QuinoxlessApplicationLike like = createLike();
        like.attachApplication(this);
        // Set before attachBaseContext, so registrations made there already reach the like
        mLike = like;
        like.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        QuinoxlessFramework.init(this);
        mLike.onMPaaSFrameworkInitFinished();
        mLike.onCreate();
    }

    private QuinoxlessApplicationLike createLike() {
        String name = null;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            name = meta == null ? null : meta.getString(META_APPLICATION_LIKE);
            if (name == null) {
                throw new IllegalStateException("missing meta-data " + META_APPLICATION_LIKE);
            }
            return (QuinoxlessApplicationLike) Class.forName(name, true, getClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create application like " + name, e);
        }
    }

    /** The ApplicationLike this application drives. */
    public QuinoxlessApplicationLike getApplicationLike() {
        return mLike;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mLike.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        mLike.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        mLike.onTerminate();
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        if (mLike != null) {
            mLike.registerActivityLifecycleCallbacks(callback);
        } else {
            super.registerActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        if (mLike != null) {
            mLike.unregisterActivityLifecycleCallbacks(callback);
        } else {
            super.unregisterActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        if (mLike != null) {
            mLike.registerComponentCallbacks(callback);
        } else {
            super.registerComponentCallbacks(callback);
        }
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        if (mLike != null) {
            mLike.unregisterComponentCallbacks(callback);
        } else {
            super.unregisterComponentCallbacks(callback);
        }
    }

    // The like's base implementations land here, on the application itself
    void superRegisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.registerActivityLifecycleCallbacks(callback);
    }

    void superUnregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.unregisterActivityLifecycleCallbacks(callback);
    }

    void superRegisterComponentCallbacks(ComponentCallbacks callback) {
        super.registerComponentCallbacks(callback);
    }

    void superUnregisterComponentCallbacks(ComponentCallbacks callback) {
        super.unregisterComponentCallbacks(callback);
    }
}
