/*
 * Sets the activity's class loader on a restored state Bundle, and on each nested Bundle stored
 * under the saved-state registry key. This happens only on API 28 or 29 (P or Q), and only for
 * devices allowed by fixModels. fixBundleClassLoader is the entry point and consults needsFix
 * before touching anything. A null Bundle, as on a first launch, returns at once.
 */
package com.selbelia.ils.common.fix

import android.content.Context
import android.os.Build
import android.os.Bundle

object FragmentStateFixer {
    /**
     * 设置需要修复的机型
     */
    private val fixModels: String = "all"



    /**
     * Returns true only on P or Q. "all" enables every device; any other value is split on commas,
     * and Build.MODEL must equal one entry exactly, since spaces are not trimmed.
     */
    private fun needsFix(context: Context): Boolean {
        val sdk = Build.VERSION.SDK_INT
        if (sdk == Build.VERSION_CODES.Q || sdk == Build.VERSION_CODES.P) {
            if (fixModels == "all") {
                return true
            } else {
                val model = fixModels.split(",")
                return model.contains(Build.MODEL)
            }
        }
        return false
    }

    /**
     * 为恢复的Bundle及其中保存的各状态Bundle设置ClassLoader
     * @param context                       activity 上下文
     * @param savedInstanceState            saveInstance恢复Bundle
     */
    fun fixBundleClassLoader(context: Context, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            return
        }
        if (!needsFix(context)) {
            return
        }
        savedInstanceState.classLoader = context.javaClass.classLoader
        val viewModelState = savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")
        if (viewModelState != null) {
            for (key in viewModelState.keySet()) {
                // Values under the registry Bundle that are not Bundles are skipped by the safe
                // cast.
                val state = viewModelState[key] as? Bundle ?: continue
                state.classLoader = context.javaClass.classLoader
            }
        }
    }
}
