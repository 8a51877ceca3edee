// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;

public class Tameable extends LivingEntity {
    private AnimalTamer owner;
    private boolean tamed;

    public Tameable(Location location) {
        super(location, UUID.randomUUID());
    }

    public AnimalTamer getOwner() {
        return owner;
    }

    public void setOwner(AnimalTamer owner) {
        this.owner = owner;
    }

    public boolean isTamed() {
        return tamed;
    }

    public void setTamed(boolean tamed) {
        this.tamed = tamed;
    }
}
