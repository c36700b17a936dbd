/*
 * Keeps one shared registry of message listeners, each filed under an integer id and held only
 * through a weak reference, and sends message events to the live listeners of an id. Adding and
 * removing lock the entry list, first drop entries whose listener was collected, and match
 * listeners by the hash code taken when they were added. Each dispatch copies the id's live
 * listeners under the lock, then calls them outside it.
 */
package app.callback;

import com.galvivo.plugin.chat.MessageException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.chat.Message;
import app.chat.MessageListener;

public class ObserverRegistry {
    /**
     * Volatile so that the double-checked creation in getInstance shows other threads a fully
     * built registry.
     */
    private static volatile ObserverRegistry instance;
    /**
     * Guarded by locking on the list itself; findRef takes no lock and is only called from
     * addEntry, which already holds it.
     */
    private List<Entry> entries = new ArrayList<>();

    /**
     * Matches on the stored hash alone, ignoring id, and returns the first match's referent, which
     * is null if it was collected, so null does not always mean no match.
     */
    private MessageListener findRef(MessageListener ref) {
        for (int index = 0; index < entries.size(); index++) {
            Entry entry = entries.get(index);

            if (entry.reference != null && entry.hash == ref.hashCode())
                return entry.reference.get();
        }

        return null;
    }

    private List<MessageListener> getRefsById(int id) {
        List<MessageListener> list = new ArrayList<>();

        // The copy lets listeners run without the lock held, so a listener may add or remove
        // entries during dispatch.
        synchronized (entries) {
            for (Entry entry : entries) {
                if (entry.id == id) {
                    if (entry.reference != null && entry.reference.get() != null) {
                        list.add(entry.reference.get());
                    }
                }
            }
        }

        return list;
    }

    private List<MessageListener> forEachById(int id, Callback callback) {
        List<MessageListener> list = getRefsById(id);

        for (int index = 0; index < list.size(); index++) {
            callback.accept(list.get(index));
        }

        return list;
    }

    private Entry createEntry(int id, MessageListener ref) {
        return new Entry(id, new WeakReference<>(ref));
    }

    public static ObserverRegistry getInstance() {
        if (instance == null) {
            synchronized (ObserverRegistry.class) {
                if (instance == null) {
                    instance = new ObserverRegistry();
                }
            }
        }

        return instance;
    }

    /**
     * Calls onMessage with both the message and the exception on each live listener for the id; an
     * id with no listeners does nothing.
     */
    public void dispatchMessage(int id, final Message model, final MessageException e) {
        forEachById(id, new Callback() {
            @Override
            public void accept(MessageListener ref) {
                ref.onMessage(model, e);
            }
        });
    }

    /**
     * Reentrant locking lets the add and remove methods call this while they already hold the list
     * lock.
     */
    public void removeCleared() {
        synchronized (entries) {
            Iterator<Entry> iterator = entries.iterator();

            while (iterator.hasNext()) {
                Entry entry = iterator.next();

                if (entry.reference == null || entry.reference.get() == null) {
                    iterator.remove();
                }
            }
        }
    }

    public void dispatchException(int id, final MessageException e) {
        forEachById(id, new Callback() {
            @Override
            public void accept(MessageListener ref) {
                ref.onError(e);
            }
        });
    }

    public void dispatchFinish(int id) {
        forEachById(id, new Callback() {
            @Override
            public void accept(MessageListener ref) {
                ref.onFinish();
            }
        });
    }

    public void dispatchRequest(int id, final Message model) {
        forEachById(id, new Callback() {
            @Override
            public void accept(MessageListener ref) {
                ref.onRequest(model);
            }
        });
    }

    public void dispatchResult(int id, final Message data) {
        forEachById(id, new Callback() {
            @Override
            public void accept(MessageListener ref) {
                ref.onResult(data);
            }
        });
    }

    public void dispatchUpdate(int id, final Message data) {
        forEachById(id, new Callback() {
            @Override
            public void accept(MessageListener ref) {
                ref.onUpdate(data);
            }
        });
    }

    /**
     * Removes every entry for the id, whether or not its listener is still live.
     */
    public synchronized void removeById(int id) {
        synchronized (entries) {
            removeCleared();

            Iterator<Entry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Entry entry = iterator.next();

                if (entry.id == id) iterator.remove();
            }
        }
    }

    /**
     * Adds nothing if any entry, under any id, already has this listener's hash: adding under id 3
     * and then under id 5 leaves it filed only under 3.
     */
    public synchronized void addEntry(int id, MessageListener ref) {
        synchronized (entries) {
            removeCleared();

            if (findRef(ref) == null)
                entries.add(createEntry(id, ref));
        }
    }

    /**
     * Removes entries under every id whose stored hash equals the listener's current hashCode.
     */
    public synchronized void removeByObject(MessageListener ref) {
        synchronized (entries) {
            removeCleared();

            Iterator<Entry> iterator = entries.iterator();

            while (iterator.hasNext()) {
                Entry entry = iterator.next();

                if (entry.hash == ref.hashCode()) iterator.remove();
            }
        }
    }

    public interface Callback {
        void accept(MessageListener ref);
    }

    public class Entry {
        public int id = -1;
        public WeakReference<MessageListener> reference;

        // Hash of the referent, kept so entries can be matched after it is cleared
        public int hash;

        public Entry(int id, WeakReference<MessageListener> ref) {
            this.id = id;
            reference = ref;
            // Needs the weak reference to still hold its referent; createEntry builds it from a
            // listener the caller still holds.
            hash = ref.get().hashCode();
        }
    }
}
