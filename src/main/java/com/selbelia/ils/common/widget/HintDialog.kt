/*
 * Shows a modal hint dialog as a white card with rounded corners, an optional title and up to two
 * bottom buttons. Callers construct it, then call setTitle and any of the left or right text and
 * click setters in any order before showing it. Each setter reveals its own button and the divider
 * lines, so no separate layout step is needed.
 */
package com.selbelia.ils.common.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.noober.background.drawable.DrawableCreator
import com.selbelia.ils.common.databinding.CommonDialogHintBinding
import com.selbelia.ils.common.utils.ext.dp
import com.selbelia.ils.common.utils.ext.dpF
import com.selbelia.ils.common.utils.ext.screenHeight
import com.selbelia.ils.common.utils.ext.hideGone
import com.selbelia.ils.common.utils.ext.setOnSingleClickListener
import com.selbelia.ils.common.utils.ext.show

/**
 * 提示弹窗
 */
class HintDialog(context: Context) : Dialog(context) {

    /**
     * Inflated lazily with the dialog's own context and first touched in init, so the view exists
     * before setContentView runs.
     */
    private val mBinding: CommonDialogHintBinding by lazy {
        CommonDialogHintBinding.inflate(LayoutInflater.from(this.context))
    }

    init {
        mBinding.root.background = DrawableCreator.Builder()
            .setSolidColor(Color.WHITE)
            .setCornersRadius(8.dpF)
            .build()
        setContentView(mBinding.root)
        setCanceledOnTouchOutside(false)
        // The window background is made transparent so the default dialog frame does not cover the
        // rounded corners drawn on the root view.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.window?.attributes?.apply {
            width = screenHeight - 48.dp
            // The changed attributes are assigned back to the window so that the new width takes
            // effect.
            this@HintDialog.window?.attributes = this
        }
    }

    fun onLeftClick(callback: (HintDialog) -> Unit) {
        mBinding.vLineH.show()
        mBinding.tvLeft.show()
        // The vertical divider appears only once both buttons are visible, so whichever left or
        // right setter runs second adds it.
        if (mBinding.tvRight.isVisible) {
            mBinding.vLineV.show()
        }
        // The dialog itself is passed to the callback so the caller can dismiss it.
        mBinding.tvLeft.setOnSingleClickListener {
            callback(this)
        }
    }

    fun onRightClick(callback: (HintDialog) -> Unit) {
        mBinding.vLineH.show()
        mBinding.tvRight.show()
        if (mBinding.tvLeft.isVisible) {
            mBinding.vLineV.show()
        }
        mBinding.tvRight.setOnSingleClickListener {
            callback(this)
        }
    }

    fun setLeftText(text: CharSequence) {
        mBinding.vLineH.show()
        mBinding.tvLeft.show()
        if (mBinding.tvRight.isVisible) {
            mBinding.vLineV.show()
        }
        mBinding.tvLeft.text = text
    }

    fun setRightText(text: CharSequence) {
        mBinding.vLineH.show()
        mBinding.tvRight.show()
        if (mBinding.tvLeft.isVisible) {
            mBinding.vLineV.show()
        }
        mBinding.tvRight.text = text
    }

    override fun setTitle(text: CharSequence?) {
        // A null or empty title hides the title view entirely instead of leaving a blank row.
        if (text.isNullOrEmpty()) {
            mBinding.tvTitle.hideGone()
        } else {
            mBinding.tvTitle.show()
        }
        mBinding.tvTitle.text = text
    }
}
