/*
 * Builds dialogs and popup windows whose content comes from a ViewBinding that is either passed in
 * or inflated by reflection through the binding class's static inflate(LayoutInflater, ViewGroup,
 * Boolean) method. BaseDialog resolves its binding lazily, sets the binding root as the content
 * view during construction, makes the window background transparent and then applies an Attr to
 * the cancel behaviour and window layout params. The dialog helper creates an anonymous subclass
 * so that reflection can see the binding type, then passes the binding and the dialog to an
 * optional callback. createPopupWindow inflates the same way using the reified type.
 */
package com.selbelia.ils.common.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ActivityUtils
import java.lang.reflect.ParameterizedType

open class BaseDialog<B : ViewBinding>(
    context: Context,
    val attr: Attr,
    val binding: B? = null
) : Dialog(context) {

    // Falls back to inflating the binding type given as the subclass's type argument
    private val lazyBind = lazy {
        binding ?: try {
            // Reads the first actual type argument of the direct superclass, which is only a
            // concrete class when a subclass such as object : BaseDialog<FooBinding> fixes it; for
            // a plain BaseDialog this is null.
            val clz = (((javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.getOrNull(
                0
            )) as? Class<B>)
            val method = clz?.getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.javaPrimitiveType
            )
            val r = method?.invoke(
                null,
                LayoutInflater.from(context),
                null,
                false
            )
            return@lazy r as? B
        } catch (e: Exception) {
            // Any reflection failure yields a null binding, so the dialog gets no content view and
            // the callbacks are skipped.
            return@lazy null
        }
    }

    init {
        lazyBind.value?.root?.let {
            setContentView(it)
        }
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        applyAttr(attr)
    }

    /**
     * 弹窗属性
     * @property width 弹窗宽度
     * @property height 弹窗高度
     * @property gravity 弹窗在宽和高明确的情况下,还有屏幕的位置
     * @property horizontalMargin 弹窗宽度不明确的情况下,还有水平边界的距离,最小0.0,最大1.0
     * @property verticalMargin 弹窗高度不明确的情况下,还有垂直边界的距离,最小0.0,最大1.0
     * @property horizontalWeight 弹窗宽度不明确的情况下,占据水平宽度的比例,最小0.0,最大1.0
     * @property verticalWeight 弹窗高度不明确的情况下,占据垂直高度的比例,最小0.0,最大1.0
     * @property cancelable 是否可返回关闭?
     * @property cancelableOutside 是否背景外部关闭?
     * @property dimAmount 背景变暗程度,0.0为完全透明,1.0为完全变暗
     */
    data class Attr(
        val width: Int = WindowManager.LayoutParams.MATCH_PARENT,
        val height: Int = WindowManager.LayoutParams.WRAP_CONTENT,
        val gravity: Int = Gravity.CENTER,
        val horizontalMargin: Float = 0.0f,
        val verticalMargin: Float = 0.0f,
        val horizontalWeight: Float = 0f,
        val verticalWeight: Float = 0f,
        val cancelable: Boolean = false,
        val cancelableOutside: Boolean = false,
        val dimAmount: Float = 0.5f
    )

    val binder
        get() = lazyBind.value

    /**
     * Can be called again after construction to change the size, position, dim amount and cancel
     * settings.
     */
    fun applyAttr(attr: Attr) {
        setCancelable(attr.cancelable)
        setCanceledOnTouchOutside(attr.cancelableOutside)
        window?.attributes?.apply {
            width = attr.width
            height = attr.height
            horizontalMargin = attr.horizontalMargin
            verticalMargin = attr.verticalMargin
            horizontalWeight = attr.horizontalWeight
            verticalWeight = attr.verticalWeight
            gravity = attr.gravity
            dimAmount = attr.dimAmount
            // Assigning the edited attributes back to the window is what makes the window apply
            // them.
            window?.attributes = this
        }
    }
}

inline fun <reified B : ViewBinding> dialog(
    context: Context = ActivityUtils.getTopActivity(),
    attr: BaseDialog.Attr = BaseDialog.Attr(),
    binding: B? = null,
    noinline function: ((B, Dialog) -> Unit)? = null
): Dialog {
    // The empty anonymous subclass records B as the actual type argument of its generic
    // superclass, which lazyBind depends on; the callback only runs when a binding was resolved.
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

    // Uses the reified B directly, so no subclass is needed; on failure binder is null and the
    // popup gets a null content view.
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
