/*
 * Dialog offering a camera choice and a picture choice. In init it sets a transparent background,
 * cancels on an outside tap, and sits at the bottom with an 18 dp offset. Callers register a
 * handler for each choice after construction; a tap runs that handler with the dialog and then
 * dismisses it.
 */
package com.selbelia.ils.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.selbelia.ils.common.utils.ext.dp
import com.selbelia.ils.common.utils.ext.screenHeight
import com.selbelia.ils.common.utils.ext.setOnSingleClickListener
import com.selbelia.ils.home.databinding.DialogImgBinding

class ImgDialog(context: Context) : Dialog(context) {

    /**
     * Lazy, but setContentView in init forces it, so both click methods bind to the views already
     * shown.
     */
    private val mBinding by lazy {
        DialogImgBinding.inflate(LayoutInflater.from(this@ImgDialog.context))
    }

    init{
        setContentView(mBinding.root)
        setCanceledOnTouchOutside(true)
        window?.run {
            setBackgroundDrawable(ColorDrawable(android.R.color.transparent))
            val params: WindowManager.LayoutParams? = attributes
            if (params != null) {
                params.width = screenHeight - 48.dp
                attributes = params
                setGravity(Gravity.BOTTOM)
                params.y = 18.dp
            }
        }
    }

    /**
     * The callback runs before dismiss(), so it receives the dialog while it is still showing.
     */
    fun onCameraClick(callback:(ImgDialog)->Unit){
        mBinding.tvCamera.setOnSingleClickListener {
            callback(this)
            dismiss()
        }
    }
    fun onPictureClick(callback:(ImgDialog)->Unit){
        mBinding.tvPicture.setOnSingleClickListener {
            callback(this)
            dismiss()
        }
    }
}
