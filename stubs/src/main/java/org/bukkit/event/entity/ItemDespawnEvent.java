// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;

public class ItemDespawnEvent extends EntityEvent {
    public ItemDespawnEvent(Item item) {
        super(item);
    }

    @Override
    public Item getEntity() {
        return (Item) entity;
    }
}
