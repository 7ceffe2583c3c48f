/*
 * Runs at startup through androidx.startup. It hands the application to the utilcode library and
 * keeps the context in a static field for later use. Log output is switched on only in debug
 * builds.
 */
package com.selbelia.ils.common.initializer

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.selbelia.ils.common.utils.AppConfig

@SuppressLint("StaticFieldLeak")
class UtilsInitializer : Initializer<Unit> {

    companion object {
        lateinit var context: Context
    }

    override fun create(context: Context) {
        initUtils(context)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()

    private fun initUtils(context: Context) {
        // The cast assumes the startup library passes the Application itself; any other Context
        // type throws ClassCastException.
        Utils.init(context as Application)
        UtilsInitializer.context = context
        LogUtils.getConfig().setLogSwitch(AppConfig.isDebugEnabled())
    }
}
