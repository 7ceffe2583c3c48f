/*
 * Base fragment that builds its view binding by reflection from the subclass's type argument, runs
 * setup hooks in a fixed order and can show itself inside a BaseDialog. onCreateView inflates the
 * binding. onViewCreated runs initView, initObservers, initListeners and then
 * onShownChanged(true). The first onResume runs initData, onLazyLoad and onFirstResume. A
 * main-looper Handler passes messages to onHandleMessage, and coroutines run in the lifecycle's
 * scope. Hidden state is saved and reapplied on restore.
 */
package com.selbelia.ils.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.whenCreated
import androidx.lifecycle.whenResumed
import androidx.lifecycle.whenStarted
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.FragmentUtils
import com.mpaas.mas.adapter.api.MPLogger
import com.selbelia.ils.common.base.BaseDialog
import com.selbelia.ils.common.utils.ext.callWhenViewCreated
import com.selbelia.ils.ui.BaseActivity
import java.lang.reflect.ParameterizedType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
abstract class BaseFragment<T : ViewBinding?> : Fragment(), CoroutineScope {
    /**
     * Set after the first onResume, so the first-resume hooks run once per instance, even when the
     * view is recreated.
     */
    private var initialized: Boolean = false

    /**
     * Stays null when the type argument cannot be resolved to a class; setBinding can replace it.
     */
    private var binding: T? = null
    private var dialog: BaseDialog<ViewBinding>? = null
    open fun onBackPressed(): Boolean = false
    /**
     * Uses the main looper, so onHandleMessage runs on the UI thread; queued messages are dropped
     * in onDestroyView.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            onHandleMessage(msg)
        }
    }

    /**
     * The lifecycle's coroutineScope is cancelled when the fragment is destroyed, which cancels
     * every job launched from this class.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycle.coroutineScope.coroutineContext

    open fun onFirstResume() {}

    private fun runDelayed(f: BaseFragment<*>) {
        f.onDelayed()
    }

    open fun isWaitingToResume(): Boolean = false

    open fun onHandleMessage(msg: Message) {}

    open fun initView() {}

    open fun initListeners() {}

    open fun onDelayed() {}

    open fun initObservers() {}

    open fun initData() {}

    open fun onLazyLoad() {
    }

    open fun onShownChanged(visible: Boolean) {
        // override in subclass
    }

    open fun prepareDialog(
        fm: FragmentManager,
        attr: BaseDialog.Attr,
        afterPrepared: (() -> Unit)? = null
    ) {
        // Without a dialog, one is built once the view exists; with one, only a differing attr is
        // reapplied.
        if (dialog == null) {
            callWhenViewCreated(fm) {
                // Checked again inside the callback because the activity may be gone, or another
                // call may have made the dialog, by the time it runs.
                if (activity != null && dialog == null) {
                    // default binding callback of the dialog: does nothing
                    val onBinding: ViewBinding.(Dialog) -> Unit = {}
                    val newDialog = object : BaseDialog<ViewBinding>(requireActivity(), attr, binding) {}
                    newDialog.binder?.let { onBinding(it, newDialog) }
                    dialog = newDialog
                    // Runs only on this creation path, never when a dialog already exists.
                    afterPrepared?.invoke()
                }
            }
        } else if (attr != dialog?.attr) {
            dialog?.apply { applyAttr(attr) }
        }
    }

    /**dialog mode only */
    open fun showDialog() {
        dialog?.show()
    }

    /**dialog mode only */
    open fun showAsDialog(
        fm: FragmentManager,
        attr: BaseDialog.Attr
    ) {
        // If a dialog already exists, prepareDialog only updates its attr and skips the callback,
        // so this call does not show it.
        prepareDialog(fm, attr) { showDialog() }
    }

    fun hideFragment() {
        fragmentManager?.let {
            it.beginTransaction().hide(this).commit()
        }
    }

    fun release() {
        FragmentUtils.remove(this)
        dialog = null
    }

    /**dialog mode only */
    fun dismissAsDialog(release: Boolean = false) {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        // Clearing the dialog makes the next prepareDialog build a fresh one.
        if (release) release()
    }

    fun getBinding(): T? {
        return binding
    }

    fun getHandler(): Handler {
        return handler
    }

    fun showFragment() {
        fragmentManager?.let {
            it.beginTransaction().show(this).commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        MPLogger.info("AppLife", "onCreateView: ${this.javaClass.name}")
        inflateBinding(inflater)
        // Falls back to super when no binding was inflated.
        return binding?.root ?: super.onCreateView(inflater, container, savedInstanceState)
    }

    // Inflates the binding class given as the first type argument via its static inflate(LayoutInflater)
    private fun inflateBinding(inflater: LayoutInflater) {
        // Only the direct superclass is read. For class B : A() where A : BaseFragment<X>, B's
        // superclass is the plain class A, so the cast yields null and no binding is set.
        val genericClass = this.javaClass.genericSuperclass
        ((genericClass as? ParameterizedType)?.actualTypeArguments?.getOrNull(0) as? Class<*>)
            ?.let { clazz ->
                val obj = clazz.getDeclaredMethod(
                    "inflate", LayoutInflater::class.java
                ).invoke(null, inflater)
                // getDeclaredMethod throws if the class has no inflate(LayoutInflater), and
                // nothing here catches it.
                setBinding((obj as? ViewBinding) as T?)
            }
    }

    fun setBinding(bd: T?) {
        this.binding = bd
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Cleared before super so messages posted earlier never reach onHandleMessage after the
        // view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        MPLogger.info("AppLife", "onDestroyView: ${this.javaClass.name}")
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        if (isWaitingToResume()) {
            (activity as? BaseActivity<*>)?.setStatusBarEnabled(false)
            // Posted so onDelayed runs after this onResume returns.
            handler.post { runDelayed(this) }
        }
        super.onResume()
        if (!initialized) {
            initData()
            onLazyLoad()
            onFirstResume()
            initialized = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            // Stored so onViewStateRestored can reapply visibility after recreation.
            putBoolean(KEY_HIDDEN, isHidden)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initObservers()
        initListeners()
        onShownChanged(true)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Only a mismatch between the saved flag and the current isHidden commits a hide or show
        // transaction.
        savedInstanceState?.get(KEY_HIDDEN)?.let { hidden ->
            if (hidden != isHidden) {
                if (hidden == true) hideFragment() else showFragment()
            }
        }
    }

    fun hasDialog() = dialog != null

    companion object {
        private const val KEY_HIDDEN = "hidden"
    }

    /**
     * The block suspends until the fragment lifecycle reaches CREATED; the other helpers wait for
     * RESUMED or STARTED the same way.
     */
    fun launchWhenCreated(block: suspend CoroutineScope.() -> Unit): Job = launch {
        lifecycle.whenCreated(block)
    }

    fun launchWhenResumed(block: suspend CoroutineScope.() -> Unit): Job = launch {
        lifecycle.whenResumed(block)
    }

    fun launchWhenStarted(block: suspend CoroutineScope.() -> Unit): Job = launch {
        lifecycle.whenStarted(block)
    }

    /**
     * Waits on the view's lifecycle rather than the fragment's, while the job still belongs to the
     * fragment's scope.
     */
    fun launchWhenViewCreated(block: suspend CoroutineScope.() -> Unit): Job = launch {
        // viewLifecycleOwner throws when no view exists. The job then ends without running block;
        // what block throws is not caught here.
        val owner = try {
            viewLifecycleOwner
        } catch (e: IllegalStateException) {
            return@launch
        }
        owner.whenCreated(block)
    }
}
