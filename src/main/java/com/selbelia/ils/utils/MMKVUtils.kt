/*
 * Wraps the default MMKV instance with typed getters and setters, each tied to a single
 * KeyConstants key.
 */
package com.selbelia.ils.utils

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.selbelia.ils.constants.KeyConstants
import com.selbelia.ils.constants.LaunchType
import com.tencent.mmkv.MMKV

object MMKVUtils {

    /**
     * Resolved on first use; if fetching the default instance throws, MMKV is initialized with the
     * application and the fetch is retried once.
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
        // Returns 0 when the key has never been written.
        return kv.decodeInt(KeyConstants.lastVersionKey)
    }

    fun getLaunchAlias(): String {
        // The fallback class name is returned both when the key is missing and when the decode
        // yields null.
        return kv.decodeString(
            KeyConstants.launchAliasKey,
            "com.selbelia.hrplus.splash.ui.SplashActivity"
        ) ?: "com.selbelia.hrplus.splash.ui.SplashActivity"
    }

    fun getLaunchType(): Int {
        // Falls back to launchTypeFirst until a launch type has been stored.
        return kv.decodeInt(KeyConstants.launchTypeKey, LaunchType.launchTypeFirst)
    }

    fun getPushToken(): String {
        return kv.decodeString(KeyConstants.pushTokenKey, "") ?: ""
    }

    fun isRelaunchApp(): Boolean {
        // Returns false when the flag has never been written.
        return kv.decodeBool(KeyConstants.relaunchAppKey)
    }

    fun getUserId(): String {
        return kv.decodeString(KeyConstants.userIdKey, "") ?: ""
    }

    fun init(application: Application?) {
        // Initializing here ahead of the first read means kv never needs its fallback branch.
        MMKV.initialize(application)
    }

    fun isAgreePrivacy(): Boolean {
        return kv.decodeBool(KeyConstants.privacyAgreedKey, false)
    }

    fun setAgreePrivacy(agree: Boolean) {
        kv.encode(KeyConstants.privacyAgreedKey, agree)
    }

    fun setLastVersion(lastVersion: Int) {
        kv.encode(KeyConstants.lastVersionKey, lastVersion)
    }

    fun setLaunchAlias(alias: String) {
        kv.encode(KeyConstants.launchAliasKey, alias)
    }

    fun setLaunchType(launchType: Int) {
        kv.encode(KeyConstants.launchTypeKey, launchType)
    }

    fun setPushToken(token: String) {
        kv.encode(KeyConstants.pushTokenKey, token)
    }

    fun setRelaunchApp(relaunch: Boolean) {
        kv.encode(KeyConstants.relaunchAppKey, relaunch)
    }

    fun setUserId(id: String) {
        kv.encode(KeyConstants.userIdKey, id)
    }

}
