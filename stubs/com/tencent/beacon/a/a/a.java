package com.tencent.beacon.a.a;

/** Stand-in for the Tencent Beacon SDK's post task (not served): stores and dispatches one event on the bus. */
final class a implements Runnable {
    private final b_2 bus;
    private final c_2 event;

    a(b_2 bus, c_2 event) {
        this.bus = bus;
        this.event = event;
    }

    @Override
    public void run() {
        bus.b(event);
    }
}
