/*
 * Provides startApp(), which every Robolectric test here calls before using app services; it
 * returns the application after the startup provider has run.
 */
package com.selbelia.ils

import android.app.Application
import android.os.Environment
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers

/**
 * Does the host's part of a process start that Robolectric leaves out: the manifest's
 * androidx.startup provider, which runs the app's initializers.
 */
fun startApp(): Application {
    val app = RuntimeEnvironment.getApplication()
    // A new process has no AppInitializer yet; Robolectric keeps statics from earlier tests
    ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
    // As on a device; unmounted, the app's external cache path would be the host's root
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    // The authority is the package name plus .androidx-startup, the form the androidx.startup
    // provider is registered under.
    Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    return app
}
