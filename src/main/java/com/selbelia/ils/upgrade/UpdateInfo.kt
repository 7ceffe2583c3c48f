/*
 * Holds nullable version, link and size fields copied from an upgrade response; the getters return
 * them unchanged, and hasNewVersion checks only that newestVersion is non-null.
 */
package com.selbelia.ils.upgrade

data class UpdateInfo(
    val newestVersion: String? = null,

    val upgradeVersion: String? = null,

    val downloadURL: String? = null,

    val fileSize: Long? = null
) {
    fun getDownloadLink(): String? {
        return downloadURL
    }

    fun getSize(): Long? {
        return fileSize
    }

    /**
     * 获取线上最新的版本号
     */
    fun getNewestVer(): String? {
        return newestVersion
    }

    /**
     * 获取当前用户的升级版本号
     */
    fun getUpgradeVer(): String? {
        return upgradeVersion
    }

    /**
     * 是否存在可更新版本
     */
    fun hasNewVersion(): Boolean {
        return newestVersion != null
    }
}
