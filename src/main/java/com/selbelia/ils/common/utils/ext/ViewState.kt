/*
 * Gives implementers named shortcuts to the platform state attributes, for building selector and
 * color state arrays.
 */
package com.selbelia.ils.common.utils.ext

interface ViewState {
    val selectedState
        get() = android.R.attr.state_selected
    val pressedState
        get() = android.R.attr.state_pressed
    val checkableState
        get() = android.R.attr.state_checkable
    val focusedState
        get() = android.R.attr.state_focused
    val enabledState
        get() = android.R.attr.state_enabled
    /**
     * Zero stands for no state attribute.
     */
    val noneState get() = 0
}
