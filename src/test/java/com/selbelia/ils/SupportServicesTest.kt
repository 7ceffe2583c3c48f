/*
 * Robolectric tests for the app's support services: page-duration and timing statistics, the crash
 * handler, concurrent calls on b.a() from many threads, and MMKV-backed settings. The statistics
 * tests first register a collector with reported(). They then run the code under test and call
 * drainBeacon() before reading the collected list, so events posted to the executor have been
 * handed over. Tests that touch app services call startApp() first so the app's initializers have
 * run.
 */
package com.selbelia.ils

import android.content.Intent
import com.selbelia.ils.lancher.module.CrashHandler
import com.selbelia.ils.statistic.StatisticConst.Key.BIZ_END_TIME
import com.selbelia.ils.statistic.StatisticConst.Key.BIZ_START_TIME
import com.selbelia.ils.statistic.StatisticUtil
import com.selbelia.ils.statistic.bean.PageInfo
import com.selbelia.ils.ui.SplashActivity
import com.selbelia.ils.utils.MMKVUtils
import com.tencent.beacon.a.a.b
import com.tencent.beacon.a.a.c
import com.tencent.beacon.a.a.d
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.mmkv.MMKV
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import com.tencent.beacon.a.b.a as BeaconExecutor

@RunWith(RobolectricTestRunner::class)
class SupportServicesTest {

    /** Params of the reported events with this code, as a listener on the Beacon bus gets them. */
    private fun reported(code: String): MutableList<Map<*, *>> {
        // Synchronized because the test thread reads the list while the callback given to d may
        // run on another thread. The list is returned live, so it keeps filling after this call
        // returns.
        val seen = Collections.synchronizedList(mutableListOf<Map<*, *>>())
        // Only events whose b map has code equal to the argument are kept, and only their params
        // map is stored.
        b.a().a(BeaconReport.EVENT_TYPE_REPORT, d { if (it.b["code"] == code) seen += it.b["params"] as Map<*, *> })
        return seen
    }

    /** Waits until the Beacon executor has delivered what was posted before. */
    private fun drainBeacon() {
        // A one-count latch opened by a task posted to BeaconExecutor.a(); the assertion fails the
        // test if that task has not run within five seconds.
        val latch = CountDownLatch(1)
        BeaconExecutor.a().a { latch.countDown() }
        assertTrue(latch.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun pageWithPageInfoReportsDuration() {
        // startApp runs first so the initializers are done before the user id is stored and
        // statistics are reported.
        val app = startApp()
        MMKVUtils.setUserId("u15")
        val seen = reported("biz_duration")
        val page = Intent(app, SplashActivity::class.java).putExtra("page_info", PageInfo("p15", "home"))
        // setup() drives create, start and resume, then pause() ends the page, so exactly one
        // start and one end event are expected for p15.
        Robolectric.buildActivity(SplashActivity::class.java, page).setup().pause()
        drainBeacon()
        val mine = seen.filter { it["biz_id"] == "p15" }
        // Each params map is classified by whether it holds the BIZ_START_TIME key; resume before
        // pause gives the order start, then end.
        assertEquals(listOf(BIZ_START_TIME, BIZ_END_TIME), mine.map { if (BIZ_START_TIME in it) BIZ_START_TIME else BIZ_END_TIME })
        assertTrue(mine.all { it["user_id"] == "u15" && it["biz_name"] == "home" })
        // a second live instance of the same activity reports its own page
        val other = Intent(app, SplashActivity::class.java).putExtra("page_info", PageInfo("p16", "mine"))
        Robolectric.buildActivity(SplashActivity::class.java, other).setup().pause()
        drainBeacon()
        // A start and an end event for p16 show the second instance reports its own PageInfo, not
        // the first one's.
        assertEquals(2, seen.count { it["biz_id"] == "p16" })
        // a listener registered later gets the retained events
        assertEquals(mine, reported("biz_duration").filter { it["biz_id"] == "p15" })
    }

    @Test
    fun timingReportsElapsedDurationOnce() {
        startApp()
        val seen = reported("load_page")
        // The timing is keyed by the event code load_page, and the elapsed time is reported under
        // the param key wait.
        StatisticUtil.startTiming("load_page", "wait")
        Thread.sleep(200) // wall-clock time, which the app reads unshadowed
        StatisticUtil.reportDuration("load_page")
        // The repeated report must add nothing, so the first reportDuration consumes the timing.
        StatisticUtil.reportDuration("load_page")
        drainBeacon()
        assertEquals(1, seen.size)
        // The value arrives as a string of milliseconds: at least the 200 ms slept, with 5000 as
        // headroom for a slow host.
        assertTrue((seen[0]["wait"] as String).toLong() in 200..5000)
    }

    @Test
    fun crashIsLoggedAndPassedOn() {
        startApp()
        // A local function, so each call rereads the log, including entries written after install.
        fun logs() = ShadowLog.getLogsForTag(CrashHandler.TAG).map { it.msg }
        val passed = Collections.synchronizedList(mutableListOf<Throwable>())
        // the previous handler may end the process, so the log is written before it runs
        Thread.setDefaultUncaughtExceptionHandler { _, e -> if (logs().any { e.toString() in it }) passed += e }
        CrashHandler.install()
        val crashes = listOf(IllegalStateException("boom"), OutOfMemoryError("oom"))
        // Each throw runs on its own thread, joined before the next, so the crashes arrive in list
        // order; an Error is covered as well as an exception.
        crashes.forEach { e -> Thread { throw e }.apply { start(); join() } }
        assertEquals(crashes, passed)
        assertTrue(logs().any { it.startsWith("errMsg==java.lang.IllegalStateException: boom\n") })
        assertTrue(logs().any { it.contains("java stacktrace:") })
    }

    @Test
    fun beaconBusKeepsEveryTypeUnderConcurrentUse() {
        val bus = b.a()
        val got = AtomicInteger()
        val failed = Collections.synchronizedList(mutableListOf<Throwable>())
        // 8 threads each own 300 distinct types: thread t gets 100000 + t*1000 + 0..299, e.g.
        // thread 2 has 102000..102299, so no two threads share a type.
        val types = (0 until 8).map { t -> (0 until 300).map { 100_000 + t * 1000 + it } }
        types.map { mine ->
            Thread {
                try {
                    mine.forEach { type ->
                        bus.a(type, d { got.incrementAndGet() })
                        bus.b(c(type, mapOf("type" to type)))
                    }
                } catch (e: Throwable) {
                    failed += e
                }
            }.apply { start() }
        }.forEach { it.join() }
        // Throwables from worker threads are collected and asserted here, because an exception on
        // another thread would not fail the test by itself.
        assertEquals(emptyList<Throwable>(), failed)
        // 8 × 300 = 2400: one delivery for every type.
        assertEquals(2400, got.get())
        // each type kept its event for a later listener
        types.flatten().forEach { bus.a(it, d { got.incrementAndGet() }) }
        // Another listener per type adds a further 2400 deliveries, so reaching 4800 shows every
        // type's event was kept for a listener added afterwards.
        assertEquals(4800, got.get())
    }

    @Test
    fun mmkvValuesPersist() {
        startApp()
        with(MMKVUtils) {
            setUserId("u17"); setPushToken("tok"); setLastVersion(3); setLaunchType(2)
            setLaunchAlias("a.Splash"); setRelaunchApp(true); setAgreePrivacy(true)
            assertEquals(
                listOf("u17", "tok", 3, 2, "a.Splash", true, true),
                listOf(getUserId(), getPushToken(), getLastVersion(), getLaunchType(), getLaunchAlias(), isRelaunchApp(), isAgreePrivacy())
            )
        }
        // Read straight from the default MMKV instance under the key userId, so setUserId is shown
        // to store there.
        assertEquals("u17", MMKV.defaultMMKV().decodeString("userId"))
    }
}
