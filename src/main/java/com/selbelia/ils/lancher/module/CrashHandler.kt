/*
 * Acts as the process-wide default handler for uncaught exceptions, set by install, which first
 * saves the handler that was default before. On a crash it logs the exception text and stack
 * frames through MPLogger, and for an OutOfMemoryError it also logs the stacks of the other
 * threads from threadDumpOf. In debug mode it shows the stack trace in a Toast. It then passes the
 * crash to the saved handler, or kills the process when there is none.
 */
package com.selbelia.ils.lancher.module

import android.util.Log
import android.widget.Toast

import com.blankj.utilcode.util.Utils
import com.mpaas.mas.adapter.api.MPLogger
import com.selbelia.ils.common.utils.AppConfig

object CrashHandler : Thread.UncaughtExceptionHandler {

    const val TAG = "CrashHandler"

    /**
     * Holds the default handler captured by install; it stays null if install never ran or no
     * default existed.
     */
    private var previousHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * 保存原有的默认处理器，并将自身设为默认未捕获异常处理器
     */
    fun install() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, ex: Throwable) {
        // Logged before the crash is passed on, which may end the process.
        // For out-of-memory crashes, the stacks of all other threads are logged as well.
        if (ex is OutOfMemoryError) {
            MPLogger.error(TAG, threadDumpOf(t))
        }
        // Builds ex.toString() followed by one stack frame per line of this throwable only.
        val builderLine = StringBuilder(ex.toString())
        for (line in ex.stackTrace) {
            builderLine.append("\n").append(line.toString())
        }
        MPLogger.error(TAG, "errMsg==$builderLine")
        if (AppConfig.isDebugEnabled()) Toast.makeText(Utils.getApp(), Log.getStackTraceString(ex), Toast.LENGTH_LONG).show()
        if (previousHandler != null) {
            previousHandler?.uncaughtException(t, ex)
        } else {
            // With no earlier handler to pass the crash to, the process ends itself by its own
            // pid.
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    /**
     * 格式化线程堆栈信息
     */
    private fun threadDumpOf(crashedThread: Thread?): String {
        val dumpBuilder = StringBuilder()
        var dumpedThreadCount = 0

        // Dump the other threads.
        val allStackTraces = Thread.getAllStackTraces()
        for ((thread, ste) in allStackTraces) {
            // Threads are skipped by name, so any thread that shares the crashed thread's name is
            // left out as well; a null crashedThread becomes the string "null".
            if (thread.name == crashedThread?.name.toString()) {
                continue
            }
            dumpBuilder.append("------------\n")
            dumpBuilder.append("tid: ").append(thread.id)
                .append(", name: ").append(thread.name).append(" <<<\n")
            dumpBuilder.append("\n")
            dumpBuilder.append("java stacktrace:\n")
            for (item in ste) {
                dumpBuilder.append("    at ").append(item.toString()).append("\n")
            }
            dumpBuilder.append("\n")
            dumpedThreadCount++
        }
        // The footer counts every thread except one: with 5 threads in the map it reports total 4,
        // against the number actually dumped. When nothing was dumped, a separator opens the
        // footer.
        if (allStackTraces.size > 1) {
            if (dumpedThreadCount == 0) {
                dumpBuilder.append("------------\n")
            }
            dumpBuilder.append("total JVM threads (exclude the crashed thread): ")
                .append(allStackTraces.size - 1).append("\n")
            dumpBuilder.append("dumped JVM threads:").append(dumpedThreadCount).append("\n")
            dumpBuilder.append("------------\n")
        }
        return dumpBuilder.toString()
    }
}
