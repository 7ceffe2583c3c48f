/*
 * A startup initializer with no dependencies that hands the application to the mPaaS configuration
 * and then initializes Nebula. The cast requires the context given to create to be the
 * Application.
 */
package com.selbelia.ils.initializer

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.selbelia.ils.utils.MPaasInitConfig

/**
 * mpaas初始化
 */
class MPaasInit : Initializer<Unit> {
    override fun create(context: Context) {
        initMPaas(context)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }

    fun initMPaas(context: Context) {
        MPaasInitConfig.getInstance().setApplication(context as Application)
        MPaasInitConfig.getInstance().initNebula()
    }
}
