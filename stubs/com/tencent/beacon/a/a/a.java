package com.tencent.beacon.a.a;

/** Stand-in for the Tencent Beacon SDK's post task (not served): stores and dispatches one event on the bus. */
final class a implements Runnable {
    private final b bus;
    private final c event;

    a(b bus, c event) {
        this.bus = bus;
        this.event = event;
    }

    @Override
    public void run() {
        bus.b(event);
    }
}
