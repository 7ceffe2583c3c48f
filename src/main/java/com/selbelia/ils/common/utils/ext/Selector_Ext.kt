/*
 * Collects pairs of state arrays and drawables in insertion order and holds an optional change
 * listener. The resource variants load the drawable through ContextCompat with the context from
 * UtilsInitializer, which can give null. The single-state variants wrap the state in a one-element
 * array.
 */
package com.selbelia.ils.common.utils.ext

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.selbelia.ils.common.initializer.UtilsInitializer

class Selector_Ext : ViewState {
    /**
     * The listener is only stored here; nothing in this class calls it.
     */
    var stateListener: (() -> Unit)? = null
    val stateDrawables: MutableList<Pair<IntArray, Drawable?>> = mutableListOf()

    fun addResourceForState(@DrawableRes resId: Int, state: Int) {
        stateDrawables.add(intArrayOf(state) to ContextCompat.getDrawable(UtilsInitializer.context, resId))
    }

    fun addResourceForStates(@DrawableRes resId: Int, state: IntArray) {
        stateDrawables.add(state to ContextCompat.getDrawable(UtilsInitializer.context, resId))
    }

    fun addDrawableForState(drawable: Drawable?, state: Int) {
        stateDrawables.add(intArrayOf(state) to drawable)
    }

    fun addDrawableForStates(drawable: Drawable?, state: IntArray) {
        stateDrawables.add(state to drawable)
    }

    fun setOnChangeListener(listener: () -> Unit) {
        stateListener = listener
    }
}
