// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit;

public enum Material {
    AIR, STICK, GLOWSTONE, GLOW_INK_SAC, BLAZE_POWDER, MAGMA_CREAM, NETHERITE_INGOT, TRIDENT, DIAMOND_SWORD, SADDLE
}
