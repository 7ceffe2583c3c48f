/*
 * Builds a Dialog from the common_dialog_content layout, with a title, body text and two buttons,
 * and shows it on demand. init must run before show, and show does nothing until then. Each init
 * builds a new dialog and replaces the one held, without dismissing the earlier one.
 */
package com.selbelia.ils.common.widget.rationel

import android.app.Dialog
import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.selbelia.ils.common.R

/**
 * 标题、内容、取消与确定按钮的通用弹窗
 */
class CommonDialogContent {

    private var dialog: Dialog? = null

    /**
     * A button click runs its listener, then closes the dialog.
     */
    fun init(
        context: Context,
        title: CharSequence?,
        content: CharSequence?,
        positive: Pair<String, View.OnClickListener>,
        negative: Pair<String, View.OnClickListener>
    ): CommonDialogContent {
        // The layout is inflated with no parent; setContentView below attaches it to the dialog.
        val view = LayoutInflater.from(context).inflate(R.layout.common_dialog_content, null)
        val newDialog = Dialog(context, R.style.CommonContentDialogStyle)
        view.findViewById<TextView>(R.id.cdcTitleTv).text = title
        view.findViewById<TextView>(R.id.cdcContentTv).text = content
        view.findViewById<TextView>(R.id.cdcBottomPositiveTv).apply {
            text = positive.first
            // The listener runs before dismiss, so the dialog is still showing while it runs. If
            // the listener throws, the dismiss is skipped.
            setOnClickListener {
                positive.second.onClick(it)
                newDialog.dismiss()
            }
        }
        view.findViewById<TextView>(R.id.cdcBottomNegativeTv).apply {
            text = negative.first
            setOnClickListener {
                negative.second.onClick(it)
                newDialog.dismiss()
            }
        }
        newDialog.setContentView(view)
        dialog = newDialog
        return this
    }

    fun show() {
        dialog?.show()
    }
}
