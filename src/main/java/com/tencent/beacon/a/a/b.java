/*
 * Keeps one process-wide registry of listeners and events, keyed by an int type taken from the
 * event's a field. b(c) stores a copy of the event and delivers it to the current listeners.
 * a(int, d) adds a listener and replays that type's stored events to it, and a(int) drops the
 * stored events. Each type has a lock, created on demand, while arraysLock guards the sparse
 * arrays. The type lock is always taken before arraysLock, never the other way round.
 */
package com.tencent.beacon.a.a;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.tencent.beacon.a.b.g;
import com.tencent.beacon.base.util.ELog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class b {
    private static volatile b instance = null;
    // 各类型的锁互不排斥，listeners、retainedEvents 两个数组本身的读写都在此锁下
    private final Object arraysLock = new Object();
    private AtomicBoolean dispatchErrorReported = new AtomicBoolean(false);
    // 按事件类型登记的监听器
    private final SparseArray<List<d>> listeners = new SparseArray<>();
    // 按事件类型保留的事件，供之后注册的监听器接收
    private final SparseArray<List<c>> retainedEvents = new SparseArray<>();
    // 每个事件类型各自的锁对象
    private final SparseArray<Object> typeLocks = new SparseArray<>();

    private b() {
    }

    /**
     * Double-checked locking; the field is volatile so other threads only see a fully built
     * instance.
     */
    public static b a() {
        if (instance == null) {
            synchronized (b.class) {
                if (instance == null) {
                    instance = new b();
                }
            }
        }

        return instance;
    }

    /**
     * Empty hook, called first in dispatch before the type lock is taken.
     */
    private void beforeDispatch(c event) {
    }

    /**
     * Listeners run on the caller's thread while the type lock is held; a Throwable is logged and
     * the loop goes on to the next listener.
     */
    private void dispatch(c event) {
        this.beforeDispatch(event);
        // The type comes from the event's a field, so this is the same lock b and a(int, d) take
        // for that type.
        Object lock = this.typeLock(event.a);
        // When called from b this lock is already held. Java monitors are reentrant, so taking it
        // again does not block.
        synchronized (lock) {
            List<d> listeners = this.listenersOf(event.a);
            // listenersOf returns null for a missing or empty list, so an event with no listeners
            // is only stored.
            if (listeners == null) {
                return;
            }
            Iterator<d> iterator = listeners.iterator();

            while (iterator.hasNext()) {
                d listener = iterator.next();

                try {
                    listener.a(event);
                } catch (Throwable throwable) {
                    ELog.printStackTrace(throwable);
                    // 只上报第一次分发失败
                    if (this.dispatchErrorReported.compareAndSet(false, true)) {
                        g.e().a("512", "dispatchEvent error", throwable);
                    }
                }
            }
        }

    }

    public void a(int type, d newListener) {
        Object lock = this.typeLock(type);

        // Holding the type lock across the add and the replay stops b from posting an event of
        // this type in between.
        synchronized (lock) {
            List<d> listener;
            synchronized (this.arraysLock) {
                listener = this.listeners.get(type);
                if (listener == null) {
                    listener = new ArrayList<>();
                    this.listeners.put(type, listener);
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
            List<c> eventArrayList;
            synchronized (this.arraysLock) {
                eventArrayList = this.retainedEvents.get(type);
            }
            if (eventArrayList != null) {
                // The retained list is iterated outside arraysLock. b appends to it only while
                // holding this type's lock, which is held here.
                Iterator<c> eventIterator = eventArrayList.iterator();

                while (eventIterator.hasNext()) {
                    c event = eventIterator.next();

                    try {
                        // A throw during replay is only logged, never passed to g.e() as in
                        // dispatch. The remaining events are still replayed.
                        newListener.a(event);
                    } catch (Throwable throwable) {
                        ELog.printStackTrace(throwable);
                    }
                }

                // For types 6 and 12, retained events are dropped after the first replay, so later
                // listeners receive none.
                if (type == 6 || type == 12) {
                    // The drop happens only when a list existed. For example, two type-6 events
                    // posted before any listener registers go to the first listener and are then
                    // gone.
                    this.a(type);
                }
            }
        }

    }

    public void b(@NonNull c event) {
        Object lock = this.typeLock(event.a);
        synchronized (lock) {
            // The stored event is a new object built from fields a and b, so the caller's object
            // is not retained.
            c copyEvent = new c(event.a, event.b);
            List<c> listEvent;
            synchronized (this.arraysLock) {
                listEvent = this.retainedEvents.get(copyEvent.a);
                if (listEvent == null) {
                    listEvent = new ArrayList<>();
                    this.retainedEvents.put(copyEvent.a, listEvent);
                }
            }

            // Each posted event stays until a(int) removes it, so for types other than 6 and 12
            // this list grows with every post.
            listEvent.add(copyEvent);
            // Storing and dispatching both happen under the type lock that registration also
            // takes, so a listener gets each event by replay or by dispatch, never both.
            this.dispatch(event);
        }

    }

    /**
     * Locks are created under arraysLock, so two threads asking for the same type always get the
     * same lock.
     */
    private Object typeLock(int type) {
        synchronized (this.arraysLock) {
            Object typeLock = this.typeLocks.get(type);
            if (typeLock == null) {
                typeLock = new Object();
                this.typeLocks.put(type, typeLock);
            }

            return typeLock;
        }
    }

    private List<d> listenersOf(int type) {
        List<d> eventListener;
        synchronized (this.arraysLock) {
            eventListener = this.listeners.get(type);
        }
        // An empty list counts as no listeners.
        return eventListener != null && !eventListener.isEmpty() ? eventListener : null;
    }

    /**
     * Does not store or dispatch here. It wraps this instance and the event in a new a and passes
     * that to com.tencent.beacon.a.b.a.a().a.
     */
    public void a(@NonNull c event) {
        com.tencent.beacon.a.b.a.a().a(new a(this, event));
    }

    /**
     * Only the retained events are dropped; the registered listeners stay.
     */
    public void a(int type) {
        // Taking the type lock first makes the removal wait for any replay or post of this type
        // that is in progress.
        Object lock = this.typeLock(type);
        synchronized (lock) {
            synchronized (this.arraysLock) {
                this.retainedEvents.remove(type);
            }
        }

    }
}
