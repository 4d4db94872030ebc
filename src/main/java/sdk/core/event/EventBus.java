/*
 * Process-wide registry that maps event names to listener lists kept sorted by priority. dispatch
 * wraps the data in a single Event shared by all listeners and calls the listeners in list order
 * on the caller's thread. Delivery stops as soon as one listener consumes the event.
 */
package sdk.core.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    private static final EventBus instance = new EventBus();

    private final Map<String, List<Entry>> listeners = new HashMap<>();

    private static class Entry {
        final int priority;
        final Event.EventListener listener;

        Entry(int priority, Event.EventListener listener) {
            this.priority = priority;
            this.listener = listener;
        }
    }

    public static EventBus getInstance() {
        return instance;
    }

    // Ascending priority; equal priorities in the order they were added.
    public void addListener(String name, int priority, Event.EventListener listener) {
        List<Entry> entries = listeners.get(name);
        if (entries == null) {
            entries = new ArrayList<>();
            listeners.put(name, entries);
        }
        int i = 0;
        // Scanning past equal priorities places the new entry after them. For example, adding
        // priorities 5, 0 and then 5 gives the order 0, first 5, second 5.
        while (i < entries.size() && entries.get(i).priority <= priority) {
            i++;
        }
        entries.add(i, new Entry(priority, listener));
    }

    public void dispatch(String name, Object data) {
        List<Entry> entries = listeners.get(name);
        // An unknown name is ignored without error.
        if (entries == null) {
            return;
        }
        Event event = new Event(data);
        // Iteration is over the live list, so a listener that adds a listener for the same name
        // during dispatch causes a ConcurrentModificationException.
        for (Entry entry : entries) {
            entry.listener.onEvent(event);
            if (event.consumed) {
                break;
            }
        }
    }
}
