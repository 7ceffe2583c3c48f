package com.tencent.beacon.a.a;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.tencent.beacon.a.b.g_2;
import com.tencent.beacon.base.util.ELog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class b_2 {
    private static volatile b_2 a_3 = null;
    // 各类型的锁互不排斥，b、d 两个数组本身的读写都在此锁下
    private final Object c = new Object();
    private AtomicBoolean f = new AtomicBoolean(false);
    // 按事件类型登记的监听器
    private final SparseArray<List<d_2>> b = new SparseArray<>();
    // 按事件类型保留的事件，供之后注册的监听器接收
    private final SparseArray<List<c_2>> d = new SparseArray<>();
    // 每个事件类型各自的锁对象
    private final SparseArray<Object> e = new SparseArray<>();

    private b_2() {
    }

    /**
     * Double-checked locking; the field is volatile so other threads only see a fully built
     * instance.
     */
    public static b_2 a() {
        if (a_3 == null) {
            synchronized (b_2.class) {
                if (a_3 == null) {
                    a_3 = new b_2();
                }
            }
        }

        return a_3;
    }

    private void d(c_2 event) {
    }

    /**
     * Listeners run on the caller's thread while the type lock is held; a Throwable is logged and
     * the loop goes on to the next listener.
     */
    private void c(c_2 event) {
        this.d(event);
        Object lock = this.b(event.a);
        synchronized (lock) {
            List<d_2> listeners = this.c(event.a);
            if (listeners == null) {
                return;
            }
            Iterator<d_2> iterator = listeners.iterator();

            while (iterator.hasNext()) {
                d_2 listener = iterator.next();

                try {
                    listener.a(event);
                } catch (Throwable throwable) {
                    ELog.printStackTrace(throwable);
                    // 只上报第一次分发失败
                    if (this.f.compareAndSet(false, true)) {
                        g_2.e().a("512", "dispatchEvent error", throwable);
                    }
                }
            }
        }

    }

    public void a(int type, d_2 newListener) {
        Object lock = this.b(type);

        synchronized (lock) {
            List<d_2> listener;
            synchronized (this.c) {
                listener = this.b.get(type);
                if (listener == null) {
                    listener = new ArrayList<>();
                    this.b.put(type, listener);
                }
            }

            // A duplicate registration is ignored, so no listener is replayed the same events
            // twice.
            if (listener.contains(newListener)) {
                return;
            }

            listener.add(newListener);
            // A new listener first receives every retained event of its type, in the order they
            // were posted.
            List<c_2> eventArrayList;
            synchronized (this.c) {
                eventArrayList = this.d.get(type);
            }
            if (eventArrayList != null) {
                Iterator<c_2> eventIterator = eventArrayList.iterator();

                while (eventIterator.hasNext()) {
                    c_2 event = eventIterator.next();

                    try {
                        newListener.a(event);
                    } catch (Throwable throwable) {
                        ELog.printStackTrace(throwable);
                    }
                }

                // For types 6 and 12, retained events are dropped after the first replay, so later
                // listeners receive none.
                if (type == 6 || type == 12) {
                    this.a(type);
                }
            }
        }

    }

    public void b(@NonNull c_2 event) {
        Object lock = this.b(event.a);
        synchronized (lock) {
            // The stored event is a new object built from fields a and b, so the caller's object
            // is not retained.
            c_2 copyEvent = new c_2(event.a, event.b);
            List<c_2> listEvent;
            synchronized (this.c) {
                listEvent = this.d.get(copyEvent.a);
                if (listEvent == null) {
                    listEvent = new ArrayList<>();
                    this.d.put(copyEvent.a, listEvent);
                }
            }

            listEvent.add(copyEvent);
            // Storing and dispatching both happen under the type lock that registration also
            // takes, so a listener gets each event by replay or by dispatch, never both.
            this.c(event);
        }

    }

    /**
     * Locks are created under c, so two threads asking for the same type always get the same lock.
     */
    private Object b(int type) {
        synchronized (this.c) {
            Object typeLock = this.e.get(type);
            if (typeLock == null) {
                typeLock = new Object();
                this.e.put(type, typeLock);
            }

            return typeLock;
        }
    }

    private List<d_2> c(int type) {
        List<d_2> eventListener;
        synchronized (this.c) {
            eventListener = this.b.get(type);
        }
        // An empty list counts as no listeners.
        return eventListener != null && !eventListener.isEmpty() ? eventListener : null;
    }

    public void a(@NonNull c_2 event) {
        com.tencent.beacon.a.b.a.a().a(new a(this, event));
    }

    /**
     * Only the retained events are dropped; the registered listeners stay.
     */
    public void a(int type) {
        Object lock = this.b(type);
        synchronized (lock) {
            synchronized (this.c) {
                this.d.remove(type);
            }
        }

    }
}
