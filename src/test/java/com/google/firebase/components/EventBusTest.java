/*
 * Checks that events published before the flush are held back, then delivered once each, in order,
 * through the executor their subscriber registered with, and that later events go straight out.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;

import com.google.firebase.events.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class EventBusTest {

    @Test
    public void queuedEventsReachTheirTypesSubscribersOnceThroughTheirExecutors() {
        final List<String> log = new ArrayList<>();
        Executor busExecutor = runnable -> {
            log.add("bus executor");
            runnable.run();
        };
        Executor ownExecutor = runnable -> {
            log.add("own executor");
            runnable.run();
        };
        EventBus bus = new EventBus(busExecutor);
        bus.subscribe(String.class, event -> log.add("text " + event.getPayload()));
        bus.subscribe(Integer.class, ownExecutor, event -> log.add("number " + event.getPayload()));

        bus.publish(new Event<>(String.class, "antes"));
        bus.publish(new Event<>(Integer.class, 1));
        assertEquals(new ArrayList<String>(), log);

        bus.enablePublishingAndFlushPending();
        // The second flush must deliver nothing again; a repeat would show up as duplicate entries
        // in the log.
        bus.enablePublishingAndFlushPending();
        bus.publish(new Event<>(String.class, "depois"));
        // No handler is registered for Long, so this event adds nothing. The expected log shows
        // each executor's entry just before its handler's.
        bus.publish(new Event<>(Long.class, 2L));
        assertEquals(Arrays.asList("bus executor", "text antes", "own executor", "number 1", "bus executor", "text depois"), log);
    }
}
