/*
 * Implements TextWatcher by passing each of its three callbacks to an optional lambda with the
 * same arguments, so callers set only the phases they need. A setter replaces any earlier lambda,
 * and a phase with no lambda does nothing.
 */
package com.selbelia.ils.common.utils.ext

import android.text.Editable
import android.text.TextWatcher

class MyTextWatcher : TextWatcher {
    private var beforeTextListener: ((CharSequence?, Int, Int, Int) -> Unit)? = null
    private var onTextListener: ((CharSequence?, Int, Int, Int) -> Unit)? = null
    private var afterTextListener: ((Editable?) -> Unit)? = null

    fun setAfterTextListener(block: (Editable?) -> Unit) {
        this.afterTextListener = block
    }

    override fun afterTextChanged(s: Editable?) {
        afterTextListener?.invoke(s)
    }

    fun setBeforeTextListener(block: (CharSequence?, Int, Int, Int) -> Unit) {
        this.beforeTextListener = block
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        beforeTextListener?.invoke(s, start, count, after)
    }

    fun setOnTextListener(block: (CharSequence?, Int, Int, Int) -> Unit) {
        this.onTextListener = block
    }

    /**
     * The argument order follows TextWatcher: before is the length of the replaced text and count
     * is the length of the inserted text.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextListener?.invoke(s, start, before, count)
    }
}
