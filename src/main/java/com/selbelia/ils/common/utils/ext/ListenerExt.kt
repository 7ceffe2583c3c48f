/*
 * Wraps Android listener registration in Kotlin extension functions. The lifecycle and text-change
 * helpers build a configurable observer or watcher, let the caller's lambda fill in its callbacks,
 * register it, and return a lambda that unregisters it. The click helpers each install their own
 * View.OnClickListener, which keeps its own last-click time from SystemClock.elapsedRealtime, so
 * every view has separate timing state. The tap counter defers its callback through the supplied
 * Handler. The network helper unregisters its NetworkUtils listener when the owner is destroyed,
 * using the lifecycle helper.
 */
package com.selbelia.ils.common.utils.ext

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.NetworkUtils

/*
  MyLifecycleObserver
* */
fun Lifecycle.addObserver(
    autoRemove: Boolean = true,
    listener: MyLifecycleObserver.() -> Unit
): () -> Unit {
    val lifecycleObserver = MyLifecycleObserver(this, autoRemove)
    // The configuration lambda runs before registration, so the listeners it sets are already in
    // place when addObserver replays the lifecycle's current state.
    listener(lifecycleObserver)
    addObserver(lifecycleObserver)
    return {
        removeObserver(lifecycleObserver)
    }
}

/*
  TextWatcher
* */
inline fun EditText.onTextChange(block: MyTextWatcher.() -> Unit): () -> Unit {
    val myTextWatcher = MyTextWatcher()
    block(myTextWatcher)
    addTextChangedListener(myTextWatcher)
    return {
        removeTextChangedListener(myTextWatcher)
    }
}


/**
 * 双击触发
 * */
fun View?.setOnDoubleClickListener(callback: () -> Unit) {
    this?.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L
        override fun onClick(v: View?) {
            val tempTime = SystemClock.elapsedRealtime()
            // A second click within 500 ms fires the callback and resets lastClickTime to 0, so a
            // third quick click starts a new pair instead of firing again. For clicks at t, t+300
            // and t+500 ms, the callback fires once, at t+300.
            if (tempTime - lastClickTime < 500) {
                callback()
                lastClickTime = 0L
                return
            }
            lastClickTime = tempTime
        }
    })
}

/**
 * 单击（只防抖）
 */
fun View?.setOnSingleClickListener(callback: () -> Unit) {
    this?.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L
        override fun onClick(view: View?) {
            val currentClickTime: Long = SystemClock.elapsedRealtime()
            val elapsedTime: Long = currentClickTime - lastClickTime
            // lastClickTime is updated on every click, including ignored ones. Clicks that keep
            // coming 400 ms apart therefore fire only the first time.
            if (elapsedTime > 500) {
                callback()
            }
            lastClickTime = currentClickTime
        }
    })
}

/**
 * 点击次数监听
 */
fun View?.onTapCount(handler: Handler, callback: (Int) -> Unit) {
    this?.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L
        private var tapCount = 1
        private val tapMessageWhat = 10010
        private val cb: () -> Unit = {
            callback(tapCount)
        }

        override fun onClick(view: View?) {
            // Each click cancels the pending report, so only the last click of a burst delivers
            // its count.
            handler.removeMessages(tapMessageWhat)
            val tempTime = SystemClock.elapsedRealtime()

            //判断500毫秒为有效点击次数，适当连续延长
            if (tempTime - lastClickTime < 500){
                tapCount++
            }else{
                tapCount = 1
            }

            //500毫秒内点击次数有效
            handler.sendMessageDelayed(Message.obtain(handler, cb).apply {
                what = tapMessageWhat
            }, 500)

            lastClickTime = tempTime
        }
    })
}

/**
 * 网络状态变化监听，生命周期销毁时注销
 */
@SuppressLint("MissingPermission")
fun LifecycleOwner.onNetworkStatusChange(onStatusChanged: (NetworkUtils.NetworkType?) -> Unit) {
    val listener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onConnected(networkType: NetworkUtils.NetworkType?) {
            onStatusChanged(networkType)
        }
        override fun onDisconnected() {
            onStatusChanged(null)
        }
    }
    NetworkUtils.registerNetworkStatusChangedListener(listener)
    lifecycle.addObserver {
        setOnDestroyListener {
            // The check keeps the code from unregistering a listener that is no longer registered.
            if (NetworkUtils.isRegisteredNetworkStatusChangedListener(listener)){
                NetworkUtils.unregisterNetworkStatusChangedListener(listener)
            }
        }
    }
}
