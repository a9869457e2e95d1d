/*
 * Routes each published event to the handlers registered for its exact event class, and runs each
 * handler on the executor it was registered with. Events published before
 * enablePublishingAndFlushPending() are only queued. That call detaches the queue and replays it
 * through publish(), which from then on dispatches at once. The instance lock guards the handler
 * map and the queue switch, while handler code runs outside the lock on each handler's executor.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements Publisher, Subscriber {

    private final Executor defaultExecutor;

    /**
     * Keyed by the event class exactly as getType() returns it, so a handler for a superclass
     * never sees subclass events. Each handler appears once per class; subscribing it again only
     * replaces its executor.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap();

    // Holds events published before enablePublishingAndFlushPending() is called; null once they
    // have been delivered.
    private Queue<Event<?>> pendingEvents = new ArrayDeque();

    EventBus(Executor executor) {
        this.defaultExecutor = executor;
    }

    // Hands one event to the subscriber stored as the entry's key.
    static void lambda$publish$0(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    /**
     * The lock covers only the lookup. The live entry set it returns is iterated later without the
     * lock.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        Map<EventHandler<Object>, Executor> map = this.handlerMap.get(event.getType());
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    /**
     * Delivers the queued events once. The queue is detached under the lock but delivered outside
     * it. Events published meanwhile skip the queue and go straight to dispatch. A second call
     * finds null and does nothing.
     */
    final void enablePublishingAndFlushPending() {
        Queue<Event<?>> queue;
        synchronized (this) {
            // Reset on every call so that a second call, which finds pendingEvents already null,
            // delivers nothing.
            queue = null;
            if (this.pendingEvents != null) {
                queue = this.pendingEvents;
                this.pendingEvents = null;
            }
        }
        if (queue != null) {
            Iterator<Event<?>> it = queue.iterator();
            while (it.hasNext()) {
                // pendingEvents is already null here, so publish() dispatches instead of adding
                // the event back to the queue being iterated. ArrayDeque keeps first-in, first-out
                // order, so events go out in the order they were published.
                publish(it.next());
            }
        }
    }

    /**
     * Before enablePublishingAndFlushPending() runs, events are only queued. After that, each entry
     * registered for event.getType() gets the event through its own executor.
     */
    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        // The check and the enqueue share the lock with the flush's swap, so no event can land in
        // a queue that has already been detached and would never be delivered.
        synchronized (this) {
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            // One task per handler, each on its own executor. Order across handlers follows the
            // concurrent map's iteration and is not fixed.
            entry.getValue().execute(EventBus$$Lambda$1.lambdaFactory$(entry, event));
        }
    }

    @Override
    public <T> void subscribe(Class<T> cls, EventHandler<? super T> handler) {
        // Registers with the executor given to the constructor.
        subscribe(cls, this.defaultExecutor, handler);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> cls, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        // The per-type map is created on first registration. It is concurrent because
        // getHandlers(event) returns its live entry set, which is iterated outside the lock while
        // registrations may still change it.
        if (!this.handlerMap.containsKey(cls)) {
            this.handlerMap.put(cls, new ConcurrentHashMap<>());
        }
        // The unchecked cast lets handlers of any T share one map typed on Object. Delivery only
        // ever passes them events whose getType() equals cls.
        this.handlerMap.get(cls).put((EventHandler<Object>) handler, executor);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> cls, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(handler);
        // Unsubscribing a class or handler that was never registered changes nothing.
        if (this.handlerMap.containsKey(cls)) {
            ConcurrentHashMap<EventHandler<Object>, Executor> map = this.handlerMap.get(cls);
            map.remove(handler);
            // The emptied per-type map is dropped, and the next subscribe for that class creates a
            // fresh one.
            if (map.isEmpty()) {
                this.handlerMap.remove(cls);
            }
        }
    }
}
