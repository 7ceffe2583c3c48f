package com.selbelia.ils.upgrade

import com.sankuai.waimai.router.Router

interface UpgradeService {
    /**
     * Implements the interface by forwarding each call to the router's "default" UpgradeService.
     * If no service is found, nothing happens and the obtainUpdateInfo block is never invoked.
     */
    companion object : UpgradeService {
        override fun checkNewVersion(userClick: Boolean) {
            Router.getService(UpgradeService::class.java, "default")?.checkNewVersion(userClick)
        }

        override fun obtainUpdateInfo(block: (response: UpdateInfo?) -> Unit) {
            Router.getService(UpgradeService::class.java, "default")?.obtainUpdateInfo(block)
        }
    }

    fun checkNewVersion(userClick: Boolean = false)

    fun obtainUpdateInfo(block: (response: UpdateInfo?) -> Unit)
}
