/*
 * Fixed request codes shared between the app and its web pages.
 */
package com.selbelia.ils.constants

/**
 * 与app对应的request code
 */
object JsReqCode {

        const val CODE_FIRST = 1025
        const val CODE_SECOND = 1026
        const val CODE_THIRD = 1027
}
