/*
 * A startup initializer with no dependencies whose only work is asking InitUtil to run its pending
 * tasks during app startup.
 */
package com.selbelia.ils.initializer

import android.content.Context
import androidx.startup.Initializer
import com.selbelia.ils.utils.InitUtil

/**
 * 用户协议与隐私政策
 */
class PrivacyInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        initPrivacy(context)
    }

    fun initPrivacy(context: Context) {
        InitUtil.runPending()
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
