/*
 * Shared Kotlin helpers. One Koin view-model lookup turns any failure into null. Property
 * delegates read an activity extra or a fragment argument once and cache it. Other helpers give
 * fallbacks for null or empty strings and numbers, run code while swallowing exceptions, or launch
 * coroutines in a chosen scope. Each delegate starts from the UNINITIALIZED_VALUE marker. The
 * first read replaces that marker with a value, and a write replaces the cached value.
 */
package com.selbelia.ils.common.utils.ext

import android.app.Activity
import android.content.ComponentCallbacks
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import com.blankj.utilcode.util.ActivityUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

inline fun <reified T : ViewModel> ComponentCallbacks.lazyViewModelOrNull(
        qualifier: Qualifier? = null,
        noinline owner: (() -> ViewModelOwner)? = null,
        noinline parameters: (() -> ParametersHolder)? = null,
): Lazy<T?> = lazy(LazyThreadSafetyMode.NONE) {
    // Any exception, such as a missing definition or an owner that is not a ViewModelStoreOwner,
    // yields null. The lazy is not synchronized, so read it from one thread.
    try {
        // Without an owner, the receiver itself is cast to ViewModelStoreOwner. The
        // SavedStateRegistryOwner cast is optional and gives null when the receiver is not one.
        getViewModel(
                qualifier,
                T::class,
                owner
                        ?: { ViewModelOwner.from((this as ViewModelStoreOwner), (this as? SavedStateRegistryOwner)) },
                parameters
        )
    } catch (e: Exception) {
        null
    }
}

fun <F : Fragment> F.withArguments(vararg pairs: Pair<String, Any>): F {
    // This replaces the whole arguments bundle. Values must be types that bundleOf accepts.
    arguments = bundleOf(*pairs)
    return this
}

/**
 * 值为 null 时返回 null，否则将值传入 block 并返回 block 的结果
 *
 * */
inline fun <T, R> T?.letIfNotNull(block: (T) -> R): R? {
    if (this == null) {
        return null
    }
    return block(this)
}


inline fun <reified T : Any> Activity.bindActivityExtra(
        defaultValue: T? = null,
        key: String? = null,
): ReadWriteProperty<Activity, T?> = object : ReadWriteProperty<Activity, T?> {
    private var value: Any? = UNINITIALIZED_VALUE

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Activity, property: KProperty<*>): T? {
        // A value set through setValue, including null, takes the place of the extra and is never
        // re-read.
        if (value !== UNINITIALIZED_VALUE) return value as T?

        val key = key ?: property.name
        val value: Any? = (
                thisRef.intent?.extras?.get(key)
                        // if not found in extras, find in uri
                        ?: thisRef.intent.data?.getQueryParameter(key)
                                ?.let {
                                    // Query parameters are always strings. Only Int is converted,
                                    // so any other non-String T gets the default from a URI value.
                                    if (T::class == Int::class) it.toIntOrNull()
                                    else it
                                }
                )

        this.value = value as? T ?: defaultValue
        // The default is cached along with real values, and a value whose type is not T also falls
        // back to the default. Later changes to the intent are not seen after the first read.
        return value as? T ?: defaultValue
    }

    override fun setValue(thisRef: Activity, property: KProperty<*>, newValue: T?) {
        this.value = newValue
    }
}

inline fun <reified T : Any> Fragment.bindFragmentArgument(
        defaultValue: T? = null,
        key: String? = null,
): ReadWriteProperty<Fragment, T?> = object : ReadWriteProperty<Fragment, T?> {
    private var value: Any? = UNINITIALIZED_VALUE

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? {
        if (value !== UNINITIALIZED_VALUE) return value as T?

        val key = key ?: property.name
        // Only the arguments bundle is read; there is no URI fallback. A missing key, a null value
        // or a value of another type gives the default. That default is then cached, so later
        // changes to arguments are not seen.
        val value: Any? = thisRef.arguments?.get(key)
        this.value = value as? T ?: defaultValue
        return value as? T ?: defaultValue
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, newValue: T?) {
        this.value = newValue
    }
}

/**
 * isNullOrEmpty smart-casts the receiver to String, so the block gets a non-null value. A
 * whitespace-only string still runs it.
 */
inline fun String?.ifNotEmpty(block: (String) -> Unit) {
    if (!isNullOrEmpty()) {
        block(this)
    }
}

/**
 * For example, null and "" both give def, while " " is returned unchanged.
 */
fun String?.ifEmptyOr(def: String = ""): String {
    return if (this.isNullOrEmpty()) def else this
}


/**
 * Both null and 0 give an empty string.
 */
fun Int?.or0(): String {
    if (this == null || this == 0) {
        return ""
    } else {
        return this.toString()
    }
}

/**
 * Each of these returns the receiver unless it is null. Unlike or0, a zero value is kept as it is.
 */
fun Double?.or(def: Double = 0.0) = this ?: def
fun Float?.or(def: Float = 0f) = this ?: def
fun Int?.or(def: Int = 0) = this ?: def
fun Long?.or(def: Long = 0) = this ?: def
fun Boolean?.or(def: Boolean = false) = this ?: def

/**
 * Exceptions are printed and dropped so the caller goes on. An Error is not an Exception, so it
 * still propagates.
 */
fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

inline fun launchSafely(
        context: CoroutineContext = EmptyCoroutineContext,
        scope: CoroutineScope? = null,
        crossinline block: suspend CoroutineScope.() -> Unit,
): Job {
    // The scope is chosen in this order: the given scope, then the top activity if it is a
    // CoroutineScope, then GlobalScope. A GlobalScope job is not cancelled with any screen.
    val safeScope =
            scope ?: (ActivityUtils.getTopActivity() as? CoroutineScope)
            ?: GlobalScope

    // block is crossinline because it runs inside the coroutine lambda, where a non-local return
    // could not be allowed.
    return safeScope.launch(context) {
        block()
    }
}

fun <T> lazyWritable(lockOwner: Any? = null, initializer: () -> T): ReadWriteProperty<Any, T> = object : ReadWriteProperty<Any, T> {
    // The initializer runs on the first read; a value set before that read is returned instead.
    @Volatile private var value: Any? = UNINITIALIZED_VALUE
    // Without a lockOwner, the delegate locks on itself.
    private val lock = lockOwner ?: this
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // The volatile read lets reads skip the lock once a value exists. The check is repeated
        // inside the lock, so two threads racing on the first read run the initializer only once.
        if (value !== UNINITIALIZED_VALUE) {
            @Suppress("UNCHECKED_CAST") return value as T
        }
        return synchronized(lock) {
            if (value === UNINITIALIZED_VALUE) {
                value = initializer()
            }
            @Suppress("UNCHECKED_CAST") (value as T)
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        // Because this write takes the same lock, it lands either before the initializer check,
        // which then never runs, or after it, replacing its result.
        synchronized(lock) { this.value = value }
    }
}


// Returns ifTrue when the condition holds and ifTrue is not null, otherwise the fallback.
fun <T> Boolean.selectIf(ifTrue: T, otherwise: T): T {
    // When the condition holds but ifTrue is null, otherwise is returned. For example,
    // true.selectIf(null, 5) gives 5.
    return (if (this) ifTrue else null) ?: otherwise
}

/**
 * Only null becomes def. An empty string stays empty, unlike ifEmptyOr.
 */
fun String?.or(def: String = ""): String = this ?: def
