/*
 * Hooks statistics setup into AndroidX App Startup. After UtilsInitializer runs, it hands
 * InitUtil.runWhenInitialized a block that starts the beacon and then page reporting.
 */
package com.selbelia.ils.statistic

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.mpaas.mas.adapter.api.MPLogger
import com.selbelia.ils.common.initializer.UtilsInitializer
import com.selbelia.ils.utils.InitUtil

class StatisticInit : Initializer<Unit> {
    override fun create(context: Context) {
        InitUtil.runWhenInitialized {
            MPLogger.info("StatisticInit", "init")
            StatisticUtil.initBeacon(context)
            // If the context is not an Application, the cast yields null and page reporting is
            // skipped.
            PageInfoReporter.init(context as? Application)
        }
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(UtilsInitializer::class.java)
    }
}
