/*
 * Tests small UI helpers from the common module: activity-extra delegates, the single-click
 * listener, the lifecycle observer builder, binding-based dialogs, popups and fragments, text
 * ellipsizing, and a utdid lookup gated on privacy consent. ExtraActivity and HintFragment are
 * minimal hosts for the delegate and for BaseFragment. Most tests build an activity with
 * Robolectric and advance the main looper by hand to control time-based behavior.
 */
package com.selbelia.ils.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleRegistry
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil
import com.selbelia.ils.common.base.BaseDialog
import com.selbelia.ils.common.base.PopUpAttr
import com.selbelia.ils.common.base.createPopupWindow
import com.selbelia.ils.common.base.dialog
import com.selbelia.ils.common.databinding.CommonDialogHintBinding
import com.selbelia.ils.common.utils.ext.addObserver
import com.selbelia.ils.common.utils.ext.bindActivityExtra
import com.selbelia.ils.common.utils.ext.ellipsizeText
import com.selbelia.ils.common.utils.ext.setOnSingleClickListener
import com.selbelia.ils.startApp
import com.selbelia.ils.ui.fragment.BaseFragment
import com.selbelia.ils.utils.MyUtils
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

class ExtraActivity : Activity() {
    /**
     * The key defaults to the property name id; name reads key n; missing has no such entry and
     * falls back to none.
     */
    val id: Int? by bindActivityExtra()
    val name: String? by bindActivityExtra(key = "n")
    val missing: String? by bindActivityExtra("none")
}

class HintFragment : BaseFragment<CommonDialogHintBinding>()

@RunWith(RobolectricTestRunner::class)
class UiHelpersTest {
    private val app = startApp()
    private val looper = shadowOf(Looper.getMainLooper())

    @Test
    fun bindActivityExtraReadsExtrasThenUriQuery() {
        // Extras take precedence over the URI query, so n comes from the extra. id exists only in
        // the query, and its string 42 comes back as Int 42.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("ils://app/web?id=42&n=query")).putExtra("n", "extra")
        val a = Robolectric.buildActivity(ExtraActivity::class.java, intent).create().get()
        assertEquals(42, a.id)
        assertEquals("extra", a.name)
        assertEquals("none", a.missing)
    }

    @Test
    fun singleClickIgnoresClicksWithin500ms() {
        var clicks = 0
        val v = View(app).apply { setOnSingleClickListener { clicks++ } }
        // Moving the clock a second first lets the first click count.
        looper.idleFor(Duration.ofSeconds(1))
        v.performClick()
        looper.idleFor(Duration.ofMillis(300))
        v.performClick()
        looper.idleFor(Duration.ofMillis(300))
        v.performClick() // 300 ms after the ignored one: still ignored
        looper.idleFor(Duration.ofMillis(600))
        // This click counts: with clicks at 1000, 1300, 1600 and 2200 ms, only the first and last
        // count, so every click restarts the 500 ms window, ignored ones included.
        v.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun lifecycleObserverCallbacksThenRemovesItself() {
        val events = mutableListOf<String>()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        // Resume fires on each resume and destroy once; the observer then removes itself, leaving
        // the registry with no observers.
        controller.get().lifecycle.addObserver {
            setOnResumeListener { events += "resume" }
            setOnDestroyListener { events += "destroy" }
        }
        controller.start().resume().pause().resume().pause().stop().destroy()
        assertEquals(listOf("resume", "resume", "destroy"), events)
        assertEquals(0, (controller.get().lifecycle as LifecycleRegistry).observerCount)
    }

    @Test
    fun dialogAndPopupInflateBindingAndApplyAttr() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var bound: CommonDialogHintBinding? = null
        // The binding passed to the lambda becomes the dialog's content, and the Attr gravity, dim
        // amount and cancelable flag land on the window.
        val d = dialog<CommonDialogHintBinding>(activity, BaseDialog.Attr(gravity = Gravity.BOTTOM, cancelable = true,
            dimAmount = 0.2f)) { b, _ -> bound = b }
        d.show()
        assertSame(d.window!!.decorView, bound!!.root.rootView) // content is the inflated binding
        assertEquals(Gravity.BOTTOM, d.window!!.attributes.gravity)
        assertEquals(0.2f, d.window!!.attributes.dimAmount)
        assertTrue(shadowOf(d).isCancelable)

        // The popup's content view is the inflated binding root, with width 300 and focusable
        // false taken from PopUpAttr.
        val popup = createPopupWindow<CommonDialogHintBinding>(activity, PopUpAttr(width = 300, focusable = false)) { b, _ ->
            bound = b
        }
        assertSame(bound!!.root, popup.contentView)
        assertEquals(300, popup.width)
        assertEquals(false, popup.isFocusable)
    }

    @Test
    fun baseFragmentDialogModeShowsItsView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val f = HintFragment()
        f.showAsDialog(activity.supportFragmentManager, BaseDialog.Attr(gravity = Gravity.TOP))
        // The looper must run before the dialog exists, since showAsDialog goes through the
        // fragment manager.
        looper.idle()
        val shown = ShadowDialog.getLatestDialog()
        assertTrue(shown.isShowing)
        assertSame(f.view, f.getBinding()!!.root)
        assertSame(shown.window!!.decorView, f.view!!.rootView)
        assertEquals(Gravity.TOP, shown.window!!.attributes.gravity)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun ellipsizeTextNarrowerThanItsEndKeepsOnlyTheEnd() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tv = TextView(activity).apply { text = "hello world" }
        activity.setContentView(FrameLayout(activity).apply { addView(tv, FrameLayout.LayoutParams(1, 100)) })
        looper.idle()
        tv.ellipsizeText()
        looper.idle()
        assertEquals("...", tv.text.toString())
    }

    @Test
    fun utdidOnlyAfterPrivacyAgreed() {
        // Clearing the privacy preferences undoes any earlier agreement, and getUtdid then returns
        // an empty string. After the agree broadcast it returns a non-empty id that stays the same
        // across calls.
        app.getSharedPreferences("mpaas_quinoxless_privacy", 0).edit().clear().commit()
        assertEquals("", MyUtils.getUtdid())
        QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(app)
        val id = MyUtils.getUtdid()
        assertNotEquals("", id)
        assertEquals(id, MyUtils.getUtdid())
    }
}
