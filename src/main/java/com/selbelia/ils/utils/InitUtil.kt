/*
 * Gates work behind an initialized flag. runWhenInitialized runs a block at once when the flag is
 * set, and otherwise queues it until runPending runs the queue in insertion order and clears it.
 */
package com.selbelia.ils.utils

import androidx.startup.AppInitializer
import com.blankj.utilcode.util.Utils
import com.selbelia.ils.initializer.PrivacyInitializer

object InitUtil {
    private val pendingActions = mutableListOf<() -> Unit>()
    fun runPending() {
        pendingActions.forEach {
            it.invoke()
        }
        pendingActions.clear()
    }

    fun isInitialized() = initialized
    private var initialized = false
    fun init() {
        // The flag is set before PrivacyInitializer starts, and queued blocks are not run here.
        initialized = true
        AppInitializer.getInstance(Utils.getApp()).initializeComponent(PrivacyInitializer::class.java)
    }

    fun setInitialized(value: Boolean) {
        initialized = value
    }
    fun runWhenInitialized(block: () -> Unit) {
        if (initialized) {
            block.invoke()
        } else {
            pendingActions.add(block)
        }
    }
}
