/*
 * Lets an Activity or its root fragment supply its own PageInfo to PageInfoReporter.
 */
package com.selbelia.ils.statistic

import com.selbelia.ils.statistic.bean.PageInfo

interface IPageInfoProvider {

    /**
     * 这里直接返回，外边做监听
     */
    fun getPageInfo(): PageInfo?
}
