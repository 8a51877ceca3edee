// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private record Handler(Listener listener, Method method, Plugin plugin) {
    }

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    /** Adds every @EventHandler method of the listener; a listener registered twice is called twice. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, plugin));
            }
        }
    }

    /** The host's: hands the event to each handler whose parameter takes it, in registration order. */
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    handler.plugin.getLogger().severe("Could not pass event " + event.getClass().getSimpleName()
                            + " to " + handler.listener.getClass().getSimpleName() + ": " + cause);
                }
            }
        }
    }

    /** The host's: drops the listener's handlers of this event type and its subtypes. */
    public void unregister(Listener listener, Class<? extends Event> type) {
        handlers.removeIf(handler -> handler.listener == listener
                && type.isAssignableFrom(handler.method.getParameterTypes()[0]));
    }
}
