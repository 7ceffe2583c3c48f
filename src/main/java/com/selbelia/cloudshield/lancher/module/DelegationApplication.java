/*
 * Holds an Application and its process name, and keeps its own list of activity lifecycle
 * callbacks that are registered through it. init, onCreate and onLowMemory have empty bodies.
 * Registering a callback that is already held does nothing, and release clears the whole list.
 */
package com.selbelia.cloudshield.lancher.module;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 主进程的应用委托，框架初始化完成后创建
 */
public class DelegationApplication {
    private final Application application;
    private final String processName;
    // 经应用注册的生命周期回调
    private final List<Application.ActivityLifecycleCallbacks> callbacks = new ArrayList<>();

    public DelegationApplication(Application application, String processName) {
        this.application = application;
        this.processName = processName;
    }

    public void init() {
    }

    public void onCreate() {
    }

    public void onLowMemory() {
    }

    /**
     * Drops the callbacks it holds.
     */
    public void release() {
        callbacks.clear();
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        callbacks.remove(callback);
    }

    public List<Application.ActivityLifecycleCallbacks> getActivityLifecycleCallbacks() {
        // The read-only view wraps the live list rather than a copy, so callers see later
        // registrations and removals through it.
        return Collections.unmodifiableList(callbacks);
    }
}
