package com.google.firebase.components;

import java.util.Map;

// The task that EventBus.publish hands to a subscriber's executor: delivers one event to one entry.
final class p implements Runnable {

    private final Map.Entry a;

    private final com.google.firebase.events.Event b;

    private p(Map.Entry entry, com.google.firebase.events.Event event) {
        this.a = entry;
        this.b = event;
    }

    static Runnable a(Map.Entry entry, com.google.firebase.events.Event event) {
        return new p(entry, event);
    }

    @Override
    public void run() {
        EventBus.access$700(this.a, this.b);
    }
}
