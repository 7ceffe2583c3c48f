package com.selbelia.ils.utils

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.selbelia.ils.constants.LaunchType
import com.tencent.mmkv.MMKV

object MMKVUtils {

    /**
     * On first access it tries the default instance. If that throws, it initializes with the
     * application context and retries. Later accesses reuse the same instance.
     */
    val kv by lazy {
        try {
            MMKV.defaultMMKV()
        } catch (e: Exception) {
            MMKV.initialize(Utils.getApp())
            MMKV.defaultMMKV()
        }

    }

    fun getLastVersion(): Int {
        return kv.decodeInt("lastVersion")
    }

    fun getLaunchAlias(): String {
        // Null results fall back to the splash activity name as well, so callers always get a
        // non-null alias.
        return kv.decodeString(
            "launchAlias",
            "com.selbelia.hrplus.splash.ui.SplashActivity"
        ) ?: "com.selbelia.hrplus.splash.ui.SplashActivity"
    }

    fun getLaunchType(): Int {
        return kv.decodeInt("launchType", LaunchType.launchTypeFirst)
    }

    fun getPushToken(): String {
        return kv.decodeString("pushToken", "") ?: ""
    }

    fun isRelaunchApp(): Boolean {
        return kv.decodeBool("relaunch_app");
    }

    fun getUserId(): String {
        return kv.decodeString("userId", "") ?: ""
    }

    /**
     * Optional up-front setup; kv initializes on its own if this was skipped.
     */
    fun init(application: Application?) {
        MMKV.initialize(application)
    }

    fun isAgreePrivacy(): Boolean {
        return kv.decodeBool("isAgreePrivacy", false)
    }

    fun setAgreePrivacy(agree: Boolean) {
        kv.encode("isAgreePrivacy", agree)
    }

    fun setLastVersion(lastVersion: Int) {
        kv.encode("lastVersion", lastVersion)
    }

    fun setLaunchAlias(alias: String) {
        kv.encode("launchAlias", alias)
    }

    fun setLaunchType(launchType: Int) {
        kv.encode("launchType", launchType)
    }

    fun setPushToken(token: String) {
        kv.encode("pushToken", token)
    }

    fun setRelaunchApp(relaunch: Boolean) {
        kv.encode("relaunch_app", relaunch);
    }

    fun setUserId(id: String) {
        kv.encode("userId", id)
    }

}
