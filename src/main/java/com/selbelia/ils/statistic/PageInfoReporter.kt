/*
 * Reports page stay events by listening to the lifecycle of every Activity, once init has
 * registered a callback. On each resume and pause the callback resolves a PageInfo for the
 * activity. It then sends a BIZ_DURATION event through StatisticUtil with the current time as
 * start or end time, plus the page's id, name, url, tag and category. A resolved PageInfo is
 * cached per Activity instance from its first success until that instance is destroyed. Activities
 * with no PageInfo are logged but not reported.
 */
package com.selbelia.ils.statistic

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alipay.mobile.quinox.ActivityLifecycleCallback
import com.blankj.utilcode.util.TimeUtils
import com.mpaas.mas.adapter.api.MPLogger
import com.selbelia.ils.statistic.StatisticConst.Event.BIZ_DURATION
import com.selbelia.ils.statistic.StatisticConst.Key.BIZ_CATEGORY
import com.selbelia.ils.statistic.StatisticConst.Key.BIZ_END_TIME
import com.selbelia.ils.statistic.StatisticConst.Key.BIZ_ID
import com.selbelia.ils.statistic.StatisticConst.Key.BIZ_NAME
import com.selbelia.ils.statistic.StatisticConst.Key.BIZ_START_TIME
import com.selbelia.ils.statistic.StatisticConst.Key.BIZ_TAG
import com.selbelia.ils.statistic.StatisticConst.Key.BIZ_URL
import com.selbelia.ils.statistic.bean.PageInfo

object PageInfoReporter {

    /**
     * Each call registers a new callback, so calling it twice would send every event twice; a null
     * application is ignored.
     */
    fun init(application: Application?) {
        application ?: return
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallback() {

            // Keyed by Activity instance, so each live instance keeps its own entry until destroyed.
            private val pageInfoCache = HashMap<Activity, PageInfo>()

            // 依次从 Activity、Intent、根 Fragment 获取页面信息，并按实例缓存
            private fun findPageInfo(activity: Activity): PageInfo? {
                // A cached value wins, so later changes in what the provider returns are not seen
                // for this instance.
                if (pageInfoCache.containsKey(activity)) {
                    return pageInfoCache[activity]
                }
                // Sources are tried in order: the activity's own getPageInfo, then the PageInfo
                // parcelable in the intent, then a fragment tagged root_fragment. For example, a
                // provider activity that returns null but whose intent has the extra gets the
                // intent's value.
                val pageInfo: PageInfo? = (if (activity is IPageInfoProvider) {
                    activity.getPageInfo()
                } else null)
                    ?: activity.intent?.getParcelableExtra<PageInfo>(PageInfo.EXTRA_PAGE_INFO)
                    ?: (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag(
                        "root_fragment"
                    )
                        .run {
                            // run is called on a fragment that may be null; a null fragment and a
                            // non-provider fragment both give null.
                            if (this is IPageInfoProvider) this.getPageInfo() else null
                        }
                // Only hits are cached, so a page without info is searched again on every resume
                // and pause, and a page that gains info later starts reporting then.
                if (pageInfo != null) {
                    pageInfoCache[activity] = pageInfo
                }
                return pageInfo
            }

            override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
                super.onActivityPostCreated(activity, savedInstanceState)
            }

            override fun onActivityResumed(activity: Activity) {
                super.onActivityResumed(activity)
                MPLogger.info("AppLife", "onActivityResumed: ${activity.javaClass.name}")
                // No duration is computed here: resume sends the start time and pause sends the
                // end time, as two separate events with the same page fields.
                val pageInfo = findPageInfo(activity) ?: return
                // event
                StatisticUtil.reportEventWithParams(
                    BIZ_DURATION,
                    params = mapOf(
                        BIZ_START_TIME to TimeUtils.getNowString(),
                        BIZ_ID to pageInfo.id,
                        BIZ_NAME to pageInfo.name,
                        BIZ_URL to pageInfo.url,
                        BIZ_TAG to pageInfo.tag,
                        BIZ_CATEGORY to pageInfo.category
                    )
                )
            }

            override fun onActivityPaused(activity: Activity) {
                super.onActivityPaused(activity)
                MPLogger.info("AppLife", "onActivityPaused: ${activity.javaClass.name}")
                val pageInfo = findPageInfo(activity) ?: return
                // event
                StatisticUtil.reportEventWithParams(
                    BIZ_DURATION,
                    params = mapOf(
                        BIZ_END_TIME to TimeUtils.getNowString(),
                        BIZ_ID to pageInfo.id,
                        BIZ_NAME to pageInfo.name,
                        BIZ_URL to pageInfo.url,
                        BIZ_TAG to pageInfo.tag,
                        BIZ_CATEGORY to pageInfo.category
                    )
                )
            }

            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                MPLogger.info("AppLife", "onActivityDestroyed: ${activity.javaClass.name}")
                // Clearing the entry keeps the destroyed instance from being held.
                pageInfoCache.remove(activity)
            }
        })
    }
}
