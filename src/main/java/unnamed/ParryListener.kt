package unnamed

import java.util.UUID
import org.bukkit.Bukkit
import org.bukkit.Sound
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.plugin.java.JavaPlugin

class ParryListener private constructor(private val plugin: JavaPlugin) : Listener {

    private val parryWindows = mutableMapOf<UUID, Any>() // Players who are currently parrying, each with a token for their latest window
    private val silencedPlayers = mutableMapOf<UUID, Long>() // Players who are silenced and their silence expiration time

    fun activateParryWindow(player: Player, duration: Int) {
        val window = Any()
        parryWindows[player.uniqueId] = window
        // The parrier is silenced too, so they cannot deal damage while parrying.
        silencePlayer(player, duration) // Always silence on parry activation

        // Only the latest window's task ends the parry, so an earlier one cannot cut a renewed window short.
        Bukkit.getScheduler().runTaskLater(plugin, { parryWindows.remove(player.uniqueId, window) }, (duration * 20L))
    }

    fun silencePlayer(player: Player, duration: Int) {
        // Duration is in seconds; 5 gives 5000 ms here and 100 ticks below at 20 ticks per second.
        // A shorter silence never cuts a longer one short: the later expiry is kept.
        val expirationTime = maxOf(System.currentTimeMillis() + (duration * 1000L), silencedPlayers[player.uniqueId] ?: 0L)
        silencedPlayers[player.uniqueId] = expirationTime

        Bukkit.getScheduler().runTaskLater(plugin, {
            // Checking the stored expiry keeps an older task from clearing a newer silence, e.g. a
            // 2 s silence renewed to 5 s stays until the 5 s mark.
            if (System.currentTimeMillis() >= (silencedPlayers[player.uniqueId] ?: 0L)) {
                silencedPlayers.remove(player.uniqueId)
            }
        }, (duration * 20L)) // Schedule to remove the silence after the duration in ticks
    }

    @EventHandler
    fun onEntityDamageByEntity(event: EntityDamageByEntityEvent) {
        val damager = event.damager
        val damaged = event.entity

        // Handle attacks from silenced players
        if (damager is Player) {
            val expiration = silencedPlayers[damager.uniqueId]
            if (expiration != null && System.currentTimeMillis() < expiration) {
                event.isCancelled = true
                damager.sendMessage("You are silenced and cannot deal damage!")
                return
            } else if (expiration != null) {
                // An expired entry is dropped here as well as by the scheduled task.
                silencedPlayers.remove(damager.uniqueId)
            }
        }

        // Handle attacks on parrying players
        if (damaged is Player && parryWindows.contains(damaged.uniqueId)) {
            // Mobs and projectiles are not players, so their damage still lands during a parry.
            if (damager is Player) { // Ensure the damager is a player
                event.isCancelled = true
                damager.sendMessage("Your attack was parried! You are silenced for 5 seconds.")

                // Play shield break sound at a low pitch
                damager.world.playSound(damager.location, Sound.ITEM_SHIELD_BREAK, 1.0f, 0.1f)

                silencePlayer(damager, 5)
            }
        }
    }

    companion object {
        private var instance: ParryListener? = null

        fun initialize(plugin: JavaPlugin): ParryListener {
            // Registers the listener once; later calls return the first instance and ignore their
            // plugin.
            if (instance == null) {
                instance = ParryListener(plugin)
                plugin.server.pluginManager.registerEvents(instance!!, plugin)
            }
            return instance!!
        }

        fun getInstance(): ParryListener {
            return instance ?: throw IllegalStateException("ParryListener has not been initialized!")
        }
    }
}
