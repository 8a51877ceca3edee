// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.bukkit.entity.Cat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;

public class World {
    private final String name;
    private final Server server;
    private final List<Entity> entities = new ArrayList<>();
    /** Particles spawned so far, by kind. */
    public final Map<Particle, Integer> particles = new TreeMap<>();

    public World(String name, Server server) {
        this.name = name;
        this.server = server;
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return players;
    }

    /** Entities inside the box of these half-sizes around the location. */
    public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            Location at = entity.getLocation();
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z) {
                found.add(entity);
            }
        }
        return found;
    }

    /** The host's: puts an entity into the world and prints it. */
    public <T extends Entity> T addEntity(T entity) {
        entities.add(entity);
        server.print("spawned " + entity + " at " + entity.getLocation());
        return entity;
    }

    /** The host's: takes an entity out of the world and prints it. */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) {
            server.print("removed " + entity);
        }
    }

    public Entity spawnEntity(Location location, EntityType type) {
        return addEntity(type == EntityType.CAT ? new Cat(location) : new Horse(location));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("sound " + sound + " at " + location);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        particles.merge(particle, count, Integer::sum);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double speed) {
        spawnParticle(particle, location, count);
    }

    public void strikeLightning(Location location) {
        server.print("lightning at " + location);
    }
}
