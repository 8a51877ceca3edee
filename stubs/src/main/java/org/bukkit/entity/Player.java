// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;

public class Player extends LivingEntity implements CommandSender, AnimalTamer, ProjectileSource {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private int foodLevel = 20;
    private float saturation = 5;

    public Player(String name, UUID uniqueId, Location location) {
        super(location, uniqueId);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void sendActionBar(String message) {
        show("action bar: " + message);
    }

    @Override
    public void sendMessage(String message) {
        show("chat: " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // A null subtitle throws here, while the Paper API accepts null for it.
        show("title: " + title + (subtitle.isEmpty() ? "" : " / " + subtitle));
    }

    private void show(String line) {
        getWorld().getServer().print("[" + name + "] " + line);
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public String toString() {
        return name;
    }
}
