// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.HorseInventory;

public class Horse extends Tameable {
    private final HorseInventory inventory = new HorseInventory();
    private boolean adult;

    public Horse(Location location) {
        super(location);
        attributes.put(Attribute.GENERIC_MOVEMENT_SPEED, new AttributeInstance(0.225));
    }

    public void setAdult() {
        adult = true;
    }

    public boolean isAdult() {
        return adult;
    }

    public HorseInventory getInventory() {
        return inventory;
    }
}
