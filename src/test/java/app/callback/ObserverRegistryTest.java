/*
 * Tests the shared ObserverRegistry singleton, which keys MessageListener objects by int id and
 * forwards each dispatch call to the listeners of that id, and also the caching in AdConfig and
 * Factory. The registry outlives each test, so every test removes what it added, and each test
 * uses its own ids so that leftovers cannot leak into another.
 */
package app.callback;

import static org.junit.Assert.assertEquals;

import com.galvivo.plugin.chat.MessageException;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.chat.Message;
import app.chat.MessageListener;
import app.config.AdConfig;
import app.singleton.Factory;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class ObserverRegistryTest {
    /**
     * Logs each callback as a string in call order, so a single list comparison checks both which
     * callbacks ran and in what order.
     */
    static class Recorder implements MessageListener {
        final List<String> calls = new ArrayList<>();

        public void onMessage(Message message, MessageException e) { calls.add("message " + message.content); }
        public void onError(MessageException e) { calls.add("error " + e.getMessage()); }
        public void onFinish() { calls.add("finish"); }
        public void onRequest(Message message) { calls.add("request " + message.content); }
        public void onResult(Message message) { calls.add("result " + message.content); }
        public void onUpdate(Message message) { calls.add("update " + message.content); }
    }

    private final ObserverRegistry registry = ObserverRegistry.getInstance();

    @Test
    public void dispatchReachesOnlyTheListenersOfItsId() {
        Recorder first = new Recorder(), other = new Recorder();
        registry.addEntry(1, first);
        registry.addEntry(2, other);
        Message message = new Message("hi");
        registry.dispatchMessage(1, message, null);
        registry.dispatchException(1, new MessageException("bad"));
        registry.dispatchFinish(1);
        registry.dispatchRequest(1, message);
        registry.dispatchResult(1, message);
        registry.dispatchUpdate(1, message);
        assertEquals(List.of("message hi", "error bad", "finish", "request hi", "result hi", "update hi"), first.calls);
        // The listener under id 2 heard none of the six dispatches to id 1.
        assertEquals(List.of(), other.calls);
        registry.removeById(1);
        registry.removeById(2);
    }

    @Test
    public void listenerIsAddedOnceAndRemovedByIdOrObject() {
        Recorder kept = new Recorder(), byId = new Recorder(), byObject = new Recorder();
        registry.addEntry(3, kept);
        // kept is added under ids 3 and 4, yet it hears only one finish from the two dispatches
        // below, so the registry holds a listener object only once.
        registry.addEntry(4, kept);
        registry.addEntry(5, byId);
        registry.addEntry(3, byObject);
        registry.removeById(5);
        // Removing by object drops byObject, while kept, under the same id 3, still hears the
        // dispatch.
        registry.removeByObject(byObject);
        registry.dispatchFinish(3);
        registry.dispatchFinish(4);
        registry.dispatchFinish(5);
        assertEquals(List.of("finish"), kept.calls);
        assertEquals(List.of(), byId.calls);
        assertEquals(List.of(), byObject.calls);
        registry.removeByObject(kept);
    }

    @Test
    public void dispatchWhileAnotherThreadAddsAndRemoves() throws InterruptedException {
        Recorder listener = new Recorder();
        registry.addEntry(6, listener);
        // This thread keeps adding and removing listeners under id 7 while the test thread keeps
        // dispatching to id 6; there is no assertion, so the test passes when dispatching throws
        // nothing.
        Thread changer = new Thread(() -> {
            for (int round = 0; round < 20000; round++) {
                Recorder passing = new Recorder();
                registry.addEntry(7, passing);
                registry.removeByObject(passing);
            }
        });
        changer.start();
        while (changer.isAlive()) {
            registry.dispatchFinish(6);
        }
        registry.removeById(6);
    }

    @Test
    public void adConfigIsParsedOnce() {
        assertEquals("ca-app-pub-0000000000000000/0000000000", AdConfig.getConfig().get("admobAdSplash"));
        assertEquals("000000", AdConfig.getConfig().get("mtAppId"));
        // Two calls return the same map instance, which shows the config is parsed once and then
        // cached.
        assertSame(AdConfig.getConfig(), AdConfig.getConfig());
    }

    @Test
    public void factoryKeepsOneItemPerIndexAndADefault() {
        // Each index maps to one cached item, and the default item is cached apart from index 0.
        assertSame(Factory.getItem(0), Factory.getItem(0));
        assertNotSame(Factory.getItem(0), Factory.getItem(1));
        assertSame(Factory.getDefaultItem(), Factory.getDefaultItem());
        assertNotSame(Factory.getDefaultItem(), Factory.getItem(0));
    }
}
