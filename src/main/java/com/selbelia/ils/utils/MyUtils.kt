/*
 * Returns the device UTDID only once the user has agreed to the privacy terms and the framework
 * has started, and returns an empty string in every other case, including when the lookup yields
 * null.
 */
package com.selbelia.ils.utils

import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil
import com.blankj.utilcode.util.Utils
import com.ut.device.UTDevice

object MyUtils {
    fun getUtdid(): String {
        //用户同意隐私协议且框架初始化成功后才获取，判空处理
        return if (QuinoxlessPrivacyUtil.isUserAgreed(Utils.getApp()) && QuinoxlessFramework.initSuccess()) UTDevice.getUtdid(
            Utils.getApp()
        ) ?: "" else ""
    }
}
