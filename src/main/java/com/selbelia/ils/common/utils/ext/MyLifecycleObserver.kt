/*
 * Adapts annotation-driven lifecycle callbacks to optional lambdas. Each ON_* event calls the
 * matching stored listener and passes it a function that detaches this observer from the lifecycle
 * it was built with, so a listener can unsubscribe itself from inside any event. Listeners are set
 * through the setters, and calling a setter again replaces the earlier listener. On destroy the
 * listener runs first, and then the observer removes itself when autoRemove is true.
 */
package com.selbelia.ils.common.utils.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class MyLifecycleObserver (
    private val lifecycle: Lifecycle,
    private val autoRemove: Boolean = true
) : LifecycleObserver {

    /**
     * Each listener receives the remove function as its argument; a null listener means the event
     * is ignored.
     */
    private var onCreateListener: ((() -> Unit) -> Unit)? = null
    private var onStartListener: ((() -> Unit) -> Unit)? = null
    private var onResumeListener: ((() -> Unit) -> Unit)? = null
    private var onPauseListener: ((() -> Unit) -> Unit)? = null
    private var onStopListener: ((() -> Unit) -> Unit)? = null
    private var onDestroyListener: ((() -> Unit) -> Unit)? = null


    private fun remove() {
        lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreate() {
        onCreateListener?.invoke(::remove)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        onDestroyListener?.invoke(::remove)
        // This runs after the listener, so the destroy callback is still delivered before
        // automatic removal.
        if (autoRemove) remove()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        onPauseListener?.invoke(::remove)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        onResumeListener?.invoke(::remove)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        onStartListener?.invoke(::remove)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        onStopListener?.invoke(::remove)
    }

    fun setOnCreateListener(listener: (() -> Unit) -> Unit) {
        onCreateListener = listener
    }

    fun setOnDestroyListener(listener: (() -> Unit) -> Unit) {
        onDestroyListener = listener
    }

    fun setOnPauseListener(listener: (() -> Unit) -> Unit) {
        onPauseListener = listener
    }

    fun setOnResumeListener(listener: (() -> Unit) -> Unit) {
        onResumeListener = listener
    }

    fun setOnStartListener(listener: (() -> Unit) -> Unit) {
        onStartListener = listener
    }

    fun setOnStopListener(listener: (() -> Unit) -> Unit) {
        onStopListener = listener
    }
}
