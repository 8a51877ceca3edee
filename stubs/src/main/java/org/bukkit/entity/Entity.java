// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDismountEvent;
import org.bukkit.event.entity.EntityMountEvent;
import org.bukkit.util.Vector;

public class Entity {
    private final UUID uniqueId;
    private Location location;
    private Vector velocity = new Vector();
    private boolean invulnerable;
    private boolean removed;
    private String customName;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(Location location, UUID uniqueId) {
        this.location = location.clone();
        this.uniqueId = uniqueId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Always moves the entity and returns true, and leaves any vehicle as it is, whereas the Paper
     * API dismounts a riding entity before teleporting it.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public boolean teleport(Entity to) {
        return teleport(to.getLocation());
    }

    public void setRotation(float yaw, float pitch) {
        location = new Location(location.getWorld(), location.getX(), location.getY(), location.getZ(), yaw, pitch);
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isDead() {
        return removed;
    }

    public boolean isValid() {
        return !isDead();
    }

    public void remove() {
        for (Entity passenger : getPassengers()) {
            passenger.dismount();
        }
        removed = true;
        getWorld().removeEntity(this);
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public List<Entity> getPassengers() {
        return new ArrayList<>(passengers);
    }

    /** Seats the passenger and calls EntityMountEvent. */
    public boolean addPassenger(Entity passenger) {
        // Always seats the rider and returns true, even if a listener cancels EntityMountEvent; in
        // Paper that event can be cancelled and the call then returns false.
        passengers.add(passenger);
        passenger.vehicle = this;
        getWorld().getServer().getPluginManager().callEvent(new EntityMountEvent(passenger, this));
        return true;
    }

    /** The host's: the rider leaves its vehicle; EntityDismountEvent is called first. */
    public void dismount() {
        if (vehicle != null) {
            getWorld().getServer().getPluginManager().callEvent(new EntityDismountEvent(this, vehicle));
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> found = getWorld().getNearbyEntities(location, x, y, z);
        found.remove(this);
        return found;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + (customName == null ? "" : " '" + customName + "'");
    }
}
