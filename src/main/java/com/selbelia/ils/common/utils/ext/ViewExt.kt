/*
 * View and resource helpers: unit conversion, visibility and layout-param setters, drawable and
 * color-state builders, text fitting and ellipsizing, tinting, clickable spans and touch helpers.
 * Most helpers change a view or drawable in place, and the null-receiver ones do nothing on null.
 * Width-dependent text work and the touch-area setup are posted to the view's message queue so
 * that they run after layout has given the view a real size. Resources come from
 * UtilsInitializer.context, which must be set before any of these calls.
 */
package com.selbelia.ils.common.utils.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.SystemClock
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Size
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.selbelia.ils.common.initializer.UtilsInitializer
import kotlin.math.max
import kotlin.math.min

/**
 * Rounds through SizeUtils.dp2px to whole pixels.
 */
val Number.dp: Int get() = SizeUtils.dp2px(this.toFloat())

inline val Number.dpF: Float get() = SizeUtils.dp2px(this.toFloat()).toFloat()

inline val matchParent: Int get() = ViewGroup.LayoutParams.MATCH_PARENT

val wrapContent: Int get() = ViewGroup.LayoutParams.WRAP_CONTENT

inline val screenHeight: Int // 屏幕高度
    get() = ScreenUtils.getScreenHeight()

inline val screenWidth: Int // 屏幕宽度
    get() = ScreenUtils.getScreenWidth()

inline val Activity.contentView: FrameLayout
    get() = findViewById(android.R.id.content)

/**
 * 占位隐藏
 */
fun View?.hideInvisible() {
    if (this != null && this.visibility != View.INVISIBLE) this.visibility = View.INVISIBLE
}

/**
 * 显示
 */
fun View?.show() {
    if (this != null && this.visibility != View.VISIBLE) this.visibility = View.VISIBLE
}

/**
 * 隐藏并释放占位
 */
fun View?.hideGone() {
    if (this != null && this.visibility != View.GONE) this.visibility = View.GONE
}

/**
 * 获取高度
 */
val View.layoutHeight: Int
    get() {
        // Returns the requested layout height, not the measured one, so MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) can come back; it is 0 when the view has no layout params yet.
        return layoutParams?.height ?: 0
    }

/**
 * 设置高度
 */
fun View.setLayoutHeight(value: Int) {
    val params = layoutParams
    params?.height = value
    // With no params yet, new ones are created with width WRAP_CONTENT so that the height can
    // still be applied.
    layoutParams = params ?: ViewGroup.LayoutParams(wrapContent, value)
}

/**
 * 获取宽度
 */
val View.layoutWidth: Int
    get() {
        return layoutParams?.width ?: 0
    }

/**
 * 设置宽度
 */
fun View.setLayoutWidth(value: Int) {
    val params = layoutParams
    params?.width = value
    layoutParams = params ?: ViewGroup.LayoutParams(value, wrapContent)
}

/**
 * The block fills the list of state/drawable pairs and may set a listener; the listener runs on
 * every state change, before the drawable picks its new state.
 */
fun createSelector(block: (Selector_Ext.() -> Unit)): Drawable {
    val selector = Selector_Ext()
    block(selector)
    val stateListDrawable: StateListDrawable = object : StateListDrawable() {
        override fun onStateChange(stateSet: IntArray?): Boolean {
            selector.stateListener?.invoke()
            return super.onStateChange(stateSet)
        }
    }
    // Pairs with a null drawable are skipped. StateListDrawable uses the first state set that
    // matches, so specific states must be added before broad or empty ones.
    selector.stateDrawables.forEach { state ->
        state.second?.let { stateListDrawable.addState(state.first, it) }
    }
    return stateListDrawable
}

fun createColorStateList(block: (ColorList_Ext.() -> Unit)): ColorStateList {
    val list = ColorList_Ext()
    block(list)
    // States and colors are split into two arrays of the same index, and ColorStateList also takes
    // the first matching state, so order matters here too.
    val state = list.getColorStates().map { it.first }.toTypedArray()
    val color = list.getColorStates().map { it.second }.toIntArray()
    return ColorStateList(state, color)
}

/**
 * 简单的背景圆角
 * @param radius 圆角半径
 * @param backgroundColor 背景颜色
 */
fun createBackgroundDrawable(
    backgroundColor: Int,
    radius: Float = 0f,
    radii: FloatArray? = null,
    strokeColor: Int = Color.TRANSPARENT,
    strokeWidth: Int = 0,
    size: Size = Size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
): Drawable {
    val drawable = GradientDrawable()
    drawable.setColor(backgroundColor)
    // A non-null radii array overrides radius; GradientDrawable expects 8 values, two per corner.
    if (radii == null) {
        drawable.cornerRadius = radius
    } else {
        drawable.cornerRadii = radii
    }
    if (strokeWidth > 0) {
        drawable.setStroke(strokeWidth, strokeColor)
    }
    // The default size is MATCH_PARENT (-1) on both axes.
    drawable.setSize(size.width, size.height)
    return drawable
}

private fun fitTextSize(layout: TextView, maxTextSize: Float) {
    // Needs the laid-out width, so it returns without change before layout gives a positive
    // content width.
    val availableWidth: Int = layout.width - layout.paddingLeft - layout.paddingRight
    if (availableWidth <= 0) return

    // A copy of the paint is measured so that the TextView is not resized at each step.
    val textPaint: TextPaint = TextPaint(layout.paint)
    var trySize: Float = textPaint.textSize
    val text = layout.text.toString()

    // Shrinks 1px per step and never grows. The floor is in sp, and the last step can land up to
    // 1px below it.
    while (textPaint.measureText(text) > availableWidth && trySize > maxTextSize.convertToPx(TypedValue.COMPLEX_UNIT_SP)) {
        trySize -= 1
        textPaint.textSize = trySize
    }
    layout.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize)
}

/**
 * Posted so that fitTextSize sees the width after layout.
 */
fun TextView.setAutoSize(maxTextSizeSp: Float = 10f) {
    post { fitTextSize(this, maxTextSizeSp) }
}

fun View?.setVisibilityFromBoolean(bool: Boolean? = true) {
    // true gives VISIBLE, false gives GONE, and null gives INVISIBLE.
    when (bool) {
        true -> if (this != null && this.visibility != View.VISIBLE) this.visibility = View.VISIBLE
        false -> if (this != null && this.visibility != View.GONE) this.visibility = View.GONE
        else -> if (this != null && this.visibility != View.INVISIBLE) this.visibility = View.INVISIBLE
    }
}

fun Number.convertToPx(unit: Int = TypedValue.COMPLEX_UNIT_DIP): Float {
    return SizeUtils.applyDimension(this.toFloat(), unit)
}

/**
 * 自动设置分隔线
 * @param tintColor 颜色
 * @param padding 分隔线外边距
 * @param width 分隔线宽
 */
fun LinearLayout.setLinearDividers(tintColor: Int = Color.TRANSPARENT, width: Int = 2, padding: Int = 0) {
    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
    val shape = GradientDrawable()
    shape.setColor(tintColor)
    // Width is used for both sides, so the divider is a square that works in both orientations.
    shape.setSize(width, width)
    dividerDrawable = shape
    dividerPadding = padding
}

/**
 * 自动设置分隔线
 * @param tintColor 颜色
 * @param padding 分隔线外边距
 * @param width 分隔线宽
 */
fun LinearLayoutCompat.setCompatDividers(tintColor: Int = Color.TRANSPARENT, width: Int = 2, padding: Int = 0) {
    // Same as setLinearDividers, for LinearLayoutCompat.
    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
    val shape = GradientDrawable()
    shape.setColor(tintColor)
    shape.setSize(width, width)
    dividerDrawable = shape
    dividerPadding = padding
}

/**
 * 文本过长处理，省略号
 * @param limitLines 限制行数
 * @param end 末尾尾巴
 */
fun TextView.ellipsizeText(limitLines: Int = 1, end: CharSequence = "...") {
    if (limitLines <= 0) return
    // Posted because the line breaks depend on the laid-out width.
    post { applyEllipsize(this, limitLines, end) }
}

private fun buildStaticLayout(value: TextView, text: CharSequence): StaticLayout {
    val width: Int = value.width - value.paddingLeft - value.paddingRight
    // Line breaks use the view's paint, content width and line spacing, so that the count matches
    // what the TextView would show.
    return StaticLayout(text, value.paint, width, Layout.Alignment.ALIGN_NORMAL, value.lineSpacingMultiplier, value.lineSpacingExtra, false)
}

private fun applyEllipsize(textView: TextView, limitLines: Int, endString: CharSequence) {
    var mText = textView.text
    val layout = buildStaticLayout(textView, mText)
    if (layout.lineCount > limitLines) {
        // Example: limitLines 2 on text that wraps to 4 lines cuts at the end offset of line index
        // 1, the second line.
        val endPos = layout.getLineEnd(limitLines - 1)
        // Trimming drops whitespace at the cut so the end string follows visible text directly.
        var subString = mText.subSequence(0, endPos).trim()
        var newText = SpannableStringBuilder.valueOf(subString).append(endString)
        // Drops one trailing character at a time until the text plus the end string fits within
        // limitLines, or no text is left.
        while (buildStaticLayout(textView, newText).lineCount > limitLines && subString.isNotEmpty()) {
            subString = subString.subSequence(0, subString.length - 1)
            newText = SpannableStringBuilder.valueOf(subString).append(endString)
        }
        mText = newText
    }
    // Only sets the text when it changed, which avoids an extra layout pass.
    if (mText != textView.text) textView.text = mText
}

/**
 * 改变着色
 */
fun ImageView.tintImage(color: Int) {
    // Does nothing when the ImageView has no drawable.
    if (drawable == null) return
    val result = drawable.tintDrawable(color)
    setImageDrawable(result)
}

/**
 * 着色drawable
 */
fun Drawable.tintDrawable(color: Int): Drawable {
    // mutate keeps the tint off other drawables that share this one's constant state.
    val tinted: Drawable = DrawableCompat.wrap(this).mutate()
    // Bounds are reset to the intrinsic size, which is -1 for drawables without one.
    tinted.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    DrawableCompat.setTint(tinted, color)
    return tinted
}

/**
 * 调整视图上下左右边距
 * @param value 数值
 */
fun View?.setLeftMargin(value: Int) {
    // Has an effect only when the params are MarginLayoutParams; otherwise, or on a null view,
    // nothing happens.
    val layoutParams = this?.layoutParams as? ViewGroup.MarginLayoutParams
    layoutParams?.leftMargin = value
}

fun View?.setRightMargin(value: Int) {
    val layoutParams = this?.layoutParams as? ViewGroup.MarginLayoutParams
    layoutParams?.rightMargin = value
}

fun View?.setTopMargin(value: Int) {
    val layoutParams = this?.layoutParams as? ViewGroup.MarginLayoutParams
    layoutParams?.topMargin = value
}

fun View?.setBottomMargin(value: Int) {
    val layoutParams = this?.layoutParams as? ViewGroup.MarginLayoutParams
    layoutParams?.bottomMargin = value
}

/**
 * 设置视图上下左右边距
 * @param value 数值
 */
fun View?.setPaddingLeft(value: Int) {
    // Keeps the other three sides; left and right are absolute, not start and end.
    this?.setPadding(value, this.paddingTop, this.paddingRight, this.paddingBottom)
}

fun View?.setPaddingRight(value: Int) {
    this?.setPadding(this.paddingLeft, this.paddingTop, value, this.paddingBottom)
}

fun View?.setPaddingTop(value: Int) {
    this?.setPadding(this.paddingLeft, value, this.paddingRight, this.paddingBottom)
}

fun View?.setPaddingBottom(value: Int) {
    this?.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, value)
}

val Context?.convertToActivity: Activity? //获取dialog,fragment所在activity
    get() = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.convertToActivity
        else -> null
    }

// 获取Color
fun getColor(colorRes: Int): Int {
    // Resolved through UtilsInitializer.context, not a caller's context.
    return ContextCompat.getColor(UtilsInitializer.context, colorRes)
}

// 获取String
fun Int.getStringRes(): String {
    return UtilsInitializer.context.getString(this)
}

// 获取Drawable
fun getDrawableRes(drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(UtilsInitializer.context, drawableRes)
}

fun Drawable.applyBounds(): Drawable {
    // Sets bounds to the intrinsic size, which drawables need before they are drawn outside a
    // view, for example in spans or compound drawables.
    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    return this
}

//alpha的范围为[0,1]
fun withAlpha(color: Int, alpha: Float): Int {
    //把输入的值修正在[0,1]之间
    val a = min(1.0f, max(0.0f, alpha))
    val baseColor = color and 0xFFFFFF //保留rgb,把高8位的alpha设为0
    val alphaInt = (a * 255.0f).toInt() shl 24 //参数值缩放到[0,255]之间后左移24位
    // The input's own alpha is discarded. Example: 0xFF123456 with 0.5 gives 127 (0x7F), so the
    // result is 0x7F123456.
    return baseColor or alphaInt
}

fun ViewPager2.reduceViewPagerSensitivity() {
    // 通过反射将内部 RecyclerView 的 mTouchSlop 放大 3 倍，降低滑动灵敏度，失败时忽略
    try {
        val mRecyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView").apply {
            isAccessible = true
        }
        val mRecyclerView = mRecyclerViewField.get(this) as RecyclerView
        val mTouchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop").apply {
            isAccessible = true
        }
        var mTouchSlop = mTouchSlopField.get(mRecyclerView) as Int
        // Each call multiplies again, so calling twice gives 9 times the original slop.
        mTouchSlop *= 3
        mTouchSlopField.set(mRecyclerView, mTouchSlop)
    } catch (e: Exception) {
    }
}

// 先移除再添加 fragment，在其视图创建后回调一次
fun Fragment.callWhenViewCreated(fm: FragmentManager, callback: (view: View) -> Unit) {
    // Registered before the commit so that the view creation is seen; false limits it to this
    // manager's own fragments, not nested ones.
    fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            if (f == this@callWhenViewCreated) {
                callback(v)
                // Unregisters after the first match, so the callback runs once.
                fm.unregisterFragmentLifecycleCallbacks(this)
            }
            super.onFragmentViewCreated(fm, f, v, savedInstanceState)
        }
    }, false)
    // commit is asynchronous, so the callback fires later, when the manager runs the transaction.
    fm.beginTransaction().remove(this).add(this, "view").commit()
}

/**
 * 设置链接，TextView必须设置：
 * textView.highlightColor = Color.TRANSPARENT //点击背景色
 * textView.movementMethod = LinkMovementMethod.getInstance() //必须设置方法
 */
fun SpannableStringBuilder.appendLink(
    text: CharSequence,
    color: Int? = null,
    underline: Boolean = false,
    onClick: () -> Unit
): SpannableStringBuilder {
    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick()
        }

        override fun updateDrawState(ds: TextPaint) {
            // A null color falls back to the paint's link color.
            ds.color = color ?: ds.linkColor
            ds.isUnderlineText = underline
        }
    }
    // start is taken before append so that the span covers exactly the new text.
    val start = length
    append(text)
    setSpan(clickableSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * 防抖线链接，TextView必须设置：
 * textView.highlightColor = Color.TRANSPARENT //点击背景色
 * textView.movementMethod = LinkMovementMethod.getInstance() //必须设置方法
 */
fun SpannableStringBuilder.appendDebouncedLink(
    text: CharSequence,
    color: Int? = null,
    underline: Boolean = false,
    onTap: () -> Unit
): SpannableStringBuilder {
    val clickableSpan = object : ClickableSpan() {
        private var lastClickTime: Long = 0
        override fun onClick(widget: View) {
            val curClickTime = SystemClock.elapsedRealtime()
            // lastClickTime is updated on ignored taps too. Taps at 0, 300 and 700 ms run only the
            // first, because each gap to the previous tap is under 500 ms.
            if ((curClickTime - lastClickTime) > 500) onTap()
            lastClickTime = curClickTime
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color ?: ds.linkColor
            ds.isUnderlineText = underline
        }
    }
    val start = length
    append(text)
    setSpan(clickableSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun View.expandClickArea(expandSize: Int = 15.dp) {
    // Returns when the parent is not a ViewGroup.
    val parentView = parent as? ViewGroup ?: return
    // Posted so that getHitRect reads the position after layout.
    parentView.post {
        val bounds = Rect()
        getHitRect(bounds)
        bounds.inset(-expandSize, -expandSize)
        // A parent holds one TouchDelegate, so calling this on a sibling replaces the earlier one.
        parentView.touchDelegate = TouchDelegate(bounds, this)
    }
}
