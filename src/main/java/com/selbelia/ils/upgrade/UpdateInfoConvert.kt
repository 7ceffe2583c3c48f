package com.selbelia.ils.upgrade

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes

/**
 * Copies the version, link and size fields of a ClientUpgradeRes into an UpdateInfo, returning
 * null for a null response; resultStatus and other fields are not carried over.
 */
class UpdateInfoConvert {
    companion object {
        fun convert(res: ClientUpgradeRes?): UpdateInfo? {
            res ?: return null
            return UpdateInfo(
                res.newestVersion,
                res.upgradeVersion,
                res.downloadURL,
                res.fileSize
            )
        }
    }
}
