package unnamed

import org.bukkit.Sound
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.HandlerList
import org.bukkit.event.Listener
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.plugin.Plugin
import org.bukkit.scheduler.BukkitRunnable

/**
 * Registers itself on creation. For 6 seconds it heals player by a quarter of the damage they deal
 * to any entity.
 */
class JesterEffectTracker(private val player: Player, private val plugin: Plugin) : Listener {
    private val startTime: Long = System.currentTimeMillis()

    init {
        plugin.server.pluginManager.registerEvents(this, plugin)

        // Set a task to unregister this listener after the effect expires (6 seconds)
        object : BukkitRunnable() {
            override fun run() {
                HandlerList.unregisterAll(this@JesterEffectTracker)  // Unregister listener
                JesterManager.jesterEffectListeners.remove(player, this@JesterEffectTracker)
                player.sendMessage("§7Health Leech effect has worn off.")
            }
        }.runTaskLater(plugin, 6 * 20L) // 6 seconds = 120 ticks
    }

    @EventHandler
    fun onEntityDamageByEntity(event: EntityDamageByEntityEvent) {
        // Check if the player has hit another entity and that the effect hasn't expired
        if (event.damager == player && System.currentTimeMillis() - startTime < 6000) { // 6000ms = 6 seconds
            // Example: a hit of 8.0 damage heals 2.0.
            val healAmount = event.damage * 0.25
            // Capped so health never exceeds maxHealth.
            player.health = (player.health + healAmount).coerceAtMost(player.maxHealth)

            // Play a sound to indicate healing
            player.world.playSound(player.location, Sound.BLOCK_AMETHYST_BLOCK_CHIME, 0.5f, 1.2f)
        }
    }
}
