/*
 * Sends analytics events through the shared BeaconReport reporter and measures how long actions
 * last. Each event gets the stored user ID plus any caller parameters. Timing works in two steps:
 * startTiming saves a start time and a parameter name per event key in pendingStarts, then
 * reportDurationWithParams reports the elapsed milliseconds and clears the entry.
 * trackStayDuration instead measures the time between a lifecycle owner's resume and its pause.
 * initBeacon configures the reporter and starts it with the key chosen for the environment.
 */
package com.selbelia.ils.statistic

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.selbelia.ils.common.utils.AppConfig
import com.selbelia.ils.common.utils.ext.addObserver
import com.selbelia.ils.utils.MMKVUtils
import com.selbelia.ils.utils.MyUtils
import com.tencent.beacon.event.open.BeaconConfig
import com.tencent.beacon.event.open.BeaconEvent
import com.tencent.beacon.event.open.BeaconReport

object StatisticUtil {

    private const val prodAppKey = "YOUR_PROD_APP_KEY"
    private const val testAppKey = "YOUR_TEST_APP_KEY"
    private const val reportUrl = "https://analytics-report.example/logserver/analytics/v2_upload"

    /**
     * The key is chosen once, on first read, so AppConfig.env must already be set when initBeacon
     * runs.
     */
    private val appKey: String by lazy {
        if (AppConfig.env == AppConfig.ENV_PROD) prodAppKey else testAppKey
    }

    // event key -> (duration parameter name, start time in ms)
    private val pendingStarts = HashMap<String, Pair<String, Long>>()

    @JvmStatic
    fun cancelTiming(key: String) {
        pendingStarts.remove(key)
    }

    @JvmStatic
    fun reportDuration(
        key: String,
    ) {
        reportDurationWithParams(key, null)
    }

    @JvmStatic
    fun reportDurationWithParams(
        key: String,
        params: Map<String, String>?,
    ) {
        // A key with no pending start (never started, cancelled or already reported) sends
        // nothing, so a second report for the same key is dropped.
        if (!pendingStarts.containsKey(key)) {
            return
        }
        val timedMap = HashMap<String, String>()
        pendingStarts[key]?.let {
            // For example, a start saved at 1000 and a current time of 3500 give "2500", stored
            // under the name passed to startTiming.
            timedMap[it.first] = (System.currentTimeMillis() - it.second).toString()
        }
        // Caller parameters go in after the duration, so a caller key equal to the duration name
        // replaces the measured value.
        params?.let { timedMap.putAll(it) }
        reportEventParams(key, timedMap)
        // Removing the entry after sending means each start gives at most one duration event.
        cancelTiming(key)
    }

    @JvmStatic
    fun reportEventByKey(key: String) {
        sendBeaconEvent(key, null, null)
    }

    @JvmStatic
    fun reportEventParams(key: String, params: Map<String, String>?) {
        sendBeaconEvent(key, params, null)
    }

    @JvmStatic
    fun sendBeaconEvent(key: String, params: Map<String, String>?, appKey: String?) {
        // The user ID goes in first so that a caller parameter with the same key replaces it.
        val blendedParams = hashMapOf(StatisticConst.Key.USER_ID to MMKVUtils.getUserId())
        params?.let {
            blendedParams.putAll(it)
        }
        val beaconEvent = BeaconEvent.builder()
            .withCode(key)
            .withParams(blendedParams)
            .withAppKey(appKey)
            .build()
        BeaconReport.getInstance().report(beaconEvent)
    }

    @JvmStatic
    fun reportEventWithParams(key: String, params: Map<String, String>? = null) {
        reportEventParams(key, params)
    }

    @JvmStatic
    fun startConsumeTiming(key: String) {
        startTiming(key, StatisticConst.Key.CONSUME)
    }

    @JvmStatic
    fun startTiming(key: String, paramName: String) {
        // Starting again for the same key replaces the earlier start time and parameter name.
        pendingStarts[key] = Pair(paramName, System.currentTimeMillis())
    }

    @JvmStatic
    fun trackStayDuration(owner: LifecycleOwner, onDuration: (Long) -> Unit) {
        // Every resume resets this captured value and every pause reports from it, so each
        // resume-to-pause span is reported separately.
        var start = 0L
        owner.lifecycle.addObserver {
            setOnResumeListener {
                start = SystemClock.elapsedRealtime()
            }
            setOnPauseListener {
                onDuration(SystemClock.elapsedRealtime() - start)
            }
        }
    }

    fun initBeacon(context: Context?) {
        context ?: return
        val strategy = BeaconConfig.builder().apply {
            setIsSocketMode(false)
            setAndroidID(MyUtils.getUtdid())
            setUploadHost(reportUrl)
        }.build()

        BeaconReport.getInstance().apply {
            setAppVersion(AppUtils.getAppVersionName())
            setModel(DeviceUtils.getModel())
            setLogAble(AppConfig.isDebugEnabled())
            setUserID(MMKVUtils.getUserId())
            // The reporter is started only after the version, model, logging and user ID are set.
            start(context, appKey, strategy)
        }
    }

    fun setBeaconUserId(userId: String?) {
        BeaconReport.getInstance().setUserID(userId)
    }

    fun setPhoneUserId(userId: String?, telephone: String?) {
        BeaconReport.getInstance().setUserID("phone:$telephone")
    }
}
