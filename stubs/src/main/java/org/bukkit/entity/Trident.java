// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class Trident extends Entity {
    private final ProjectileSource shooter;

    public Trident(Location location, ProjectileSource shooter) {
        super(location, UUID.randomUUID());
        this.shooter = shooter;
    }

    public ProjectileSource getShooter() {
        return shooter;
    }
}
