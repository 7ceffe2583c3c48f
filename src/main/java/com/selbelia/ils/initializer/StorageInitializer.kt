/*
 * A startup initializer with no dependencies that sets up MMKV storage for the process. The
 * context must be the Application, since it is cast to one before use.
 */
package com.selbelia.ils.initializer

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.selbelia.ils.utils.MMKVUtils

/**
 * 存储工具初始化
 */
class StorageInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        initStorage(context)
    }

    fun initStorage(context: Context) {
        MMKVUtils.init(context as Application)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
