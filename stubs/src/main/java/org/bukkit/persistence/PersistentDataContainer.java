// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;

/**
 * Keeps values in an insertion-ordered map by key alone; the type argument is ignored, unlike
 * Paper, where has also checks the stored type.
 */
public class PersistentDataContainer implements Cloneable {
    private Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return values.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        return (C) values.get(key);
    }

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        values.put(key, value);
    }

    @Override
    public PersistentDataContainer clone() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values = new LinkedHashMap<>(values);
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
