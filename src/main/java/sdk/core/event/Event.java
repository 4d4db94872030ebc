/*
 * Wraps a dispatched payload with a consumed flag; calling consume stops EventBus from delivering
 * the event to the remaining listeners.
 */
package sdk.core.event;

public class Event {
    public final Object data;
    boolean consumed;

    Event(Object data) {
        this.data = data;
    }

    public void consume() {
        consumed = true;
    }

    public interface EventListener {
        void onEvent(Event event);
    }
}
