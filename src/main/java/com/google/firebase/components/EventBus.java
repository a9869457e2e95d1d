package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements com.google.firebase.events.Publisher, com.google.firebase.events.Subscriber {

    private final Executor c;

    private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.events.EventHandler<Object>, Executor>> a = new HashMap();

    // Holds events published before a() is called; null once they have been delivered.
    private Queue<com.google.firebase.events.Event<?>> b = new ArrayDeque();

    EventBus(Executor executor) {
        this.c = executor;
    }

    // Hands one event to the subscriber stored as the entry's key.
    static void access$700(Map.Entry entry, com.google.firebase.events.Event event) {
        ((com.google.firebase.events.EventHandler) entry.getKey()).handle(event);
    }

    private synchronized Set<Map.Entry<com.google.firebase.events.EventHandler<Object>, Executor>> b(com.google.firebase.events.Event<?> event) {
        Map<com.google.firebase.events.EventHandler<Object>, Executor> map;
        map = this.a.get(event.getType());
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    /**
     * Delivers the queued events once. The queue is detached under the lock but delivered outside
     * it. Events published meanwhile skip the queue and go straight to dispatch. A second call
     * finds null and does nothing.
     */
    final void a() {
        Queue<com.google.firebase.events.Event<?>> queue;
        synchronized (this) {
            queue = null;
            if (this.b != null) {
                Queue<com.google.firebase.events.Event<?>> queue2 = this.b;
                this.b = null;
                queue = queue2;
            }
        }
        if (queue != null) {
            Iterator<com.google.firebase.events.Event<?>> it = queue.iterator();
            while (it.hasNext()) {
                publish(it.next());
            }
        }
    }

    /**
     * Before a() runs, events are only queued. After that, each entry registered for event.getType()
     * gets the event through its own executor.
     */
    public void publish(com.google.firebase.events.Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        for (Map.Entry<com.google.firebase.events.EventHandler<Object>, Executor> entry : b(event)) {
            entry.getValue().execute(p.a(entry, event));
        }
    }

    @Override
    public <T> void subscribe(Class<T> cls, com.google.firebase.events.EventHandler<? super T> handler) {
        // Registers with the executor given to the constructor.
        subscribe(cls, this.c, handler);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> cls, Executor executor, com.google.firebase.events.EventHandler<? super T> handler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        // The per-type map is created on first registration. It is concurrent because b(event)
        // returns its live entry set, which is iterated outside the lock while registrations may
        // still change it.
        if (!this.a.containsKey(cls)) {
            this.a.put(cls, new ConcurrentHashMap<>());
        }
        this.a.get(cls).put((com.google.firebase.events.EventHandler<Object>) handler, executor);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> cls, com.google.firebase.events.EventHandler<? super T> handler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(handler);
        if (this.a.containsKey(cls)) {
            ConcurrentHashMap<com.google.firebase.events.EventHandler<Object>, Executor> map = this.a.get(cls);
            map.remove(handler);
            if (map.isEmpty()) {
                this.a.remove(cls);
            }
        }
    }
}
