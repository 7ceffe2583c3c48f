package com.selbelia.ils

import android.app.Application
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Does the host's part of a process start that Robolectric leaves out: the manifest's
 * androidx.startup provider, which runs the app's initializers.
 */
fun startApp(): Application {
    val app = RuntimeEnvironment.getApplication()
    Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    return app
}
