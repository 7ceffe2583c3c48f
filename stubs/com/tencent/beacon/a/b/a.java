package com.tencent.beacon.a.b;

import com.tencent.beacon.base.util.ELog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the Tencent Beacon SDK's executor (not served): runs tasks in order on one background thread. */
public final class a {
    private static final a INSTANCE = new a();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "beacon-executor");
        thread.setDaemon(true);
        return thread;
    });

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public void a(Runnable task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (Throwable throwable) {
                // 任务异常不影响后续任务
                ELog.printStackTrace(throwable);
            }
        });
    }
}
