/*
 * Size and focus settings read by createPopupWindow, defaulting to wrap content.
 */
package com.selbelia.ils.common.base

import com.selbelia.ils.common.utils.ext.wrapContent

data class PopUpAttr(
    val width: Int = wrapContent,
    val height: Int = wrapContent,
    val focusable: Boolean = true
)
