// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.entity;

import org.bukkit.Location;

public class Cat extends Tameable {
    public Cat(Location location) {
        super(location);
    }
}
