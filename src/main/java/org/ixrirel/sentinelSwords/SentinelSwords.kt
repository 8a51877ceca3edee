package org.ixrirel.sentinelSwords

import org.bukkit.NamespacedKey
import org.bukkit.inventory.ItemStack
import org.bukkit.persistence.PersistentDataType
import org.bukkit.plugin.java.JavaPlugin

/**
 * True only for items holding a string under "custom_sword" in this plugin's namespace. Null or
 * meta-less items are false.
 */
fun isCustomSword(itemStack: ItemStack?, plugin: JavaPlugin): Boolean {
    if (itemStack == null || !itemStack.hasItemMeta()) return false
    val meta = itemStack.itemMeta
    val dataContainer = meta.persistentDataContainer
    val key = NamespacedKey(plugin, "custom_sword")
    return dataContainer.has(key, PersistentDataType.STRING)
}
