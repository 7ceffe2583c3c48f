/*
 * Picks the home base URL once, on first access: dev and test environments get the staging host,
 * and every other environment gets the production host.
 */
package com.selbelia.ils.constants

import com.selbelia.ils.common.utils.AppConfig

object LocalApp {
    const val TEST_BASE_URL = "https://staging.example/"
    const val BASE_URL = "https://home.example/" // 正式

    val URL_HOME: String by lazy {
        when (AppConfig.env) {
            AppConfig.ENV_DEV,
            AppConfig.ENV_TEST,
                -> TEST_BASE_URL

            else -> BASE_URL
        }
    }

}
