/*
 * Keeps process-wide environment and debug settings, and lets non-prod builds persist a
 * user-chosen environment in SharedPreferences. setCurrentEnv should run first: it fixes the build
 * environment, derives nonProd from it and seeds the stored choice. Later reads of env depend on
 * nonProd.
 */
package com.selbelia.ils.common.utils

import android.content.Context
import androidx.core.content.edit
import com.blankj.utilcode.util.Utils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object AppConfig {

    // 当前编译的环境
    private var currentEnv = ENV_PROD

    // 当前编译是非正式环境
    private var nonProd = false

    // 用户动态选择的环境
    var env: String by object : ReadWriteProperty<Any, String> {

        // 本地配置，非业务配置内容，弄用SP存储
        private val sp by lazy { Utils.getApp().getSharedPreferences("ils", Context.MODE_PRIVATE) }

        // In prod builds the stored choice is ignored and the compiled environment is returned.
        // Otherwise the stored value is returned, or empty if nothing was written yet.
        override fun getValue(thisRef: Any, property: KProperty<*>): String {
            return if (isNonProd()) {
                sp.getString("env", "") ?: ""
            } else {
                currentEnv
            }
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            // commit = true writes synchronously, so the value is persisted before setValue
            // returns.
            sp.edit(commit = true) {
                putString("env", value)
            }
        }
    }

    // 是否打印调试信息
    private var debugEnabled = false

    fun getEnv2(): String {
        return env
    }

    fun isNonProd(): Boolean {
        return nonProd
    }

    fun isDebugEnabled(): Boolean {
        return debugEnabled
    }

    fun setCurrentEnv(env: String) {
        currentEnv = env
        // For example, setCurrentEnv("test") makes nonProd true, so env is then read from storage.
        nonProd = currentEnv != ENV_PROD
        // Seeds the stored value only when it is empty, so an earlier user choice survives later
        // calls.
        if (this.env.isEmpty()) {
            this.env = currentEnv
        }
    }

    fun setNonProd(value: Boolean) {
        nonProd = value
    }

    fun setDebugEnabled(value: Boolean) {
        debugEnabled = value
    }

    const val ENV_PROD = "prod"
    const val ENV_TEST = "test"
    const val ENV_DEV = "dev"
}
