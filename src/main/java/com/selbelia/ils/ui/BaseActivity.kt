/*
 * Inflates the view binding named by a subclass's type argument and sets it as the content. Then
 * it runs initData, initViews, initListeners and onPostInit in that fixed order. It also acts as a
 * lifecycle-bound coroutine scope and sends every message on its main-looper handler to onMessage.
 */
package com.selbelia.ils.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.whenCreated
import androidx.lifecycle.whenResumed
import androidx.lifecycle.whenStarted
import androidx.viewbinding.ViewBinding
import com.selbelia.ils.common.fix.FragmentStateFixer
import com.selbelia.ils.common.utils.StatusBarUtil
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity(), CoroutineScope {
    /**
     * Because coroutines started with launch here use the lifecycle scope's context, they are
     * cancelled when the activity is destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycle.coroutineScope.coroutineContext

    /**
     * This is null until initBinding succeeds and null again after onDestroy.
     */
    private var binding: T? = null
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            onMessage(msg)
        }
    }
    private var statusBarEnabled = true

    fun setBinding(value: T?) { binding = value }

    fun getBinding(): T? = binding

    fun getHandler(): Handler = handler

    fun isStatusBarEnabled(): Boolean = statusBarEnabled
    fun setStatusBarEnabled(value: Boolean) { statusBarEnabled = value }

    // Inflates the binding through the static inflate(LayoutInflater) of the generic binding type
    private fun initBinding() {
        // This is the superclass as seen from the concrete class, for example
        // BaseActivity<ActivitySplashBinding>. If it is not parameterized with a class, clazz is
        // null, binding stays null and init sets no content view.
        val type = javaClass.genericSuperclass
        val clazz = if (type is ParameterizedType) {
            type.actualTypeArguments.getOrNull(0) as? Class<*>
        } else {
            null
        }

        clazz?.let {
            // getDeclaredMethod throws if the binding class lacks inflate(LayoutInflater). The
            // invoke call passes a null receiver because that method is static.
            val method = it.getDeclaredMethod("inflate", LayoutInflater::class.java)
            @Suppress("UNCHECKED_CAST")
            binding = method.invoke(null, layoutInflater) as? T
        }
    }

    open fun initViews() {}

    open fun initData() {}

    open fun initListeners() {}

    open fun applyStatusBar() {
        StatusBarUtil.setStatusBarColor(this, Color.WHITE)
    }

    open fun onPostInit(savedInstanceState: Boolean) {}

    open fun onMessage(msg: Message) {}

    fun launchWhenCreated(block: suspend CoroutineScope.() -> Unit): Job = launch { lifecycle.whenCreated(block) }

    fun launchWhenResumed(block: suspend CoroutineScope.() -> Unit): Job = launch { lifecycle.whenResumed(block) }

    fun launchWhenStarted(block: suspend CoroutineScope.() -> Unit): Job = launch { lifecycle.whenStarted(block) }

    open fun init() {
        initBinding()
        binding?.let {
            setContentView(it.root)
        }
        initData()
        initViews()
        initListeners()
        // onPostInit always receives true here, whether or not state is being restored.
        onPostInit(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, which restores fragments from savedInstanceState, so
        // any change to the bundle takes effect before that restore.
        FragmentStateFixer.fixBundleClassLoader(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onDestroy() {
        // Dropping every pending message and callback means none reaches onMessage after
        // destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        // This runs on every resume, before super.onResume. Subclasses can turn it off with
        // setStatusBarEnabled(false).
        if (statusBarEnabled) {
            applyStatusBar()
        }
        super.onResume()
    }

    fun finishAct(
        resultCode: Int? = null,
        bundle: Bundle? = null
    ) {
        // With no resultCode, no result is set and the bundle is ignored. With a code but no
        // bundle, the result carries a null data Intent.
        resultCode?.let { setResult(it, if (bundle != null) Intent().putExtras(bundle) else null) }
        finish()
    }
}
