@file:JvmName("BaseDialogKt")

package com.selbelia.ils.common.base

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ActivityUtils

/**
 * The default context is the top activity at call time. The callback runs only when a binding
 * exists.
 */
inline fun <reified B : ViewBinding> dialog(
    context: Context = ActivityUtils.getTopActivity(),
    attr: BaseDialog.Attr = BaseDialog.Attr(),
    binding: B? = null,
    noinline function: ((B, Dialog) -> Unit)? = null
): Dialog {
    // The empty body creates a subclass whose superclass keeps the reified B, which the base
    // class's reflection needs.
    return object : BaseDialog<B>(context, attr, binding){}.apply {
        binder?.let { function?.invoke(it, this) }
    }
}

inline fun <reified B : ViewBinding> createPopupWindow(
    context: Context = ActivityUtils.getTopActivity(),
    attr: PopUpAttr = PopUpAttr(),
    binding: B? = null,
    noinline function: ((B, PopupWindow) -> Unit)? = null
): PopupWindow {

    // Inflation failure leaves a null binding, which gives an empty popup with no callback.
    val binder: B? = binding ?: try {
        val method = B::class.java.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.javaPrimitiveType
        )
        val r = method.invoke(
            null,
            LayoutInflater.from(context),
            null,
            false
        )
        r as B
    } catch (e: Exception) {
        null
    }
    return PopupWindow(context).apply {
        contentView = binder?.root
        width = attr.width
        height = attr.height
        setBackgroundDrawable(BitmapDrawable()) // 使背景色生效
        isFocusable = attr.focusable
        binder?.let { function?.invoke(it, this) }
    }
}
