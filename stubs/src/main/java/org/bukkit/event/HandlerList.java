// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.event;

import org.bukkit.Bukkit;

/** The handlers of one event type, kept by the server's plugin manager. */
public class HandlerList {
    private final Class<? extends Event> type;

    public HandlerList(Class<? extends Event> type) {
        this.type = type;
    }

    public void unregister(Listener listener) {
        Bukkit.getServer().getPluginManager().unregister(listener, type);
    }

    public static void unregisterAll(Listener listener) {
        Bukkit.getServer().getPluginManager().unregister(listener, Event.class);
    }
}
