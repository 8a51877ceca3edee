// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.potion;

public enum PotionEffectType {
    ABSORPTION, BLINDNESS, GLOWING, INVISIBILITY, MINING_FATIGUE, RESISTANCE, SLOW_FALLING, SLOWNESS, SPEED, WEAKNESS
}
