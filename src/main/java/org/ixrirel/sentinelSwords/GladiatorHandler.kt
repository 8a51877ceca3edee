/*
 * Runs a one-on-one duel between two players. startBattle teleports both players to an arena and
 * then registers this object as a death listener. When either duelist dies, a ten-second countdown
 * is shown to both, after which the winner is sent back and the listener is removed. Arena spots
 * come from the plugin config under arena<n>.p1 and arena<n>.p2, and the attacker's world spawn is
 * the fallback. Return points are read from the shared playerOriginalLocations map.
 */
package org.ixrirel.sentinelSwords

import java.util.UUID

import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.entity.EntityDeathEvent
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitRunnable

class GladiatorHandler(
    private val plugin: JavaPlugin,
    val attacker: Player,
    val attacked: Player,
    private var playerOriginalLocations: MutableMap<UUID, Location>,
    ongoingBattles: MutableSet<Pair<Player, Player>>
) : Listener
{
    // Spots picked by the last teleportToArena call. Both are non-null once it returns, because
    // missing config spots are replaced by fallbacks.
    var loc1: Location?=null
    var loc2: Location?=null

    init
    {
        // Consumes the attacker's pending activation, so SentinelSwords.gladiatorActivations must
        // already exist when a handler is built.
        SentinelSwords.gladiatorActivations.remove(attacker.uniqueId)
    }

    fun register()
    {
        plugin.server.pluginManager.registerEvents(this, plugin)
    }

    fun unregister()
    {
        // Only EntityDeathEvent is handled, so leaving that one handler list detaches the listener
        // completely.
        EntityDeathEvent.getHandlerList().unregister(this)
    }

    @Suppress("UNUSED")
    @EventHandler
    fun onEntityDeath(event: EntityDeathEvent)
    {
        if (event.entity == attacked || event.entity == attacker)
        {
            // Whoever of the two died, the other wins. Deaths of any other entity fall through the
            // check above.
            val winner = if (event.entity == attacked) attacker else attacked

            // The timer fires at once and then every 20 ticks. Titles show 10 down to 1 at ticks 0
            // through 180, and at tick 200 secondsLeft is 0, so the winner goes back about ten
            // seconds after the death.
            object : BukkitRunnable() {
                var secondsLeft = 10

                override fun run() {
                    if (secondsLeft == 0)
                    {
                        // Perform the winner logic when the countdown hits 0
                        teleportBack(winner)
                        unregister()
                        cancel() // Stop the countdown
                    }
                    else
                    {
                        // Update the title and decrement the counter
                        attacker.sendTitle(secondsLeft.toString(), "", 0, 20, 0)
                        attacked.sendTitle(secondsLeft.toString(), "", 0, 20, 0)
                        secondsLeft--
                    }
                }
            }.runTaskTimer(plugin, 0L, 20L)
        }
    }

    fun startBattle()
    {
        // The players are teleported first, so deaths only count once both are in the arena.
        teleportToArena(attacker, attacked)

        register()
    }

    fun teleportToArena(attacker: Player, attacked: Player) {
        SentinelSwords.instance.logger.info("Inside teleportToArena method")

        // Find an available arena
        val arena = findAvailableArena()
        SentinelSwords.instance.logger.info("Selected arena: $arena")

        loc1 = getLocationFromConfig("arena$arena.p1")
        loc2 = getLocationFromConfig("arena$arena.p2")

        SentinelSwords.instance.logger.info("loc1: ${loc1?.toString() ?: "null"}")
        SentinelSwords.instance.logger.info("loc2: ${loc2?.toString() ?: "null"}")

        // If either spot is missing, both are replaced: p1 becomes the attacker's world spawn and
        // p2 a point 10 blocks along +x from it. clone leaves the world's spawn Location itself
        // unchanged.
        if (loc1 == null || loc2 == null) {
            SentinelSwords.instance.logger.severe("Failed to retrieve arena locations from config for arena $arena")
            // Provide fallback locations if the config locations are invalid
            val fallbackWorld = attacker.world
            loc1 = fallbackWorld.spawnLocation
            loc2 = fallbackWorld.spawnLocation.clone().add(10.0, 0.0, 0.0)
            SentinelSwords.instance.logger.warning("Using fallback locations for arena $arena")
        }

        attacker.teleport(loc1!!)
        attacked.teleport(loc2!!)
        SentinelSwords.instance.logger.info("Players teleported to arena $arena")
    }

    // Returns null when the world key is absent or names a world that is not loaded. Missing
    // numbers read as 0.0, so a spot with only a world set resolves to 0, 0, 0 with yaw 0.
    private fun getLocationFromConfig(path: String): Location? {
        // Retrieve the world from the configuration
        val worldName = plugin.config.getString("$path.world") ?: return null
        val world = Bukkit.getWorld(worldName) ?: return null

        val x = plugin.config.getDouble("$path.x")
        val y = plugin.config.getDouble("$path.y")
        val z = plugin.config.getDouble("$path.z")
        val yaw = plugin.config.getDouble("$path.yaw").toFloat()
        val pitch = plugin.config.getDouble("$path.pitch").toFloat()

        return Location(world, x, y, z, yaw, pitch)
    }

    private fun isValidLocation(location: Location): Boolean {
        return location.world != null && !location.x.isInfinite() && !location.x.isNaN() &&
                !location.y.isInfinite() && !location.y.isNaN() &&
                !location.z.isInfinite() && !location.z.isNaN()
    }

    fun teleportBack(player: Player) {
        // Falls back to the player's current world spawn when nothing was stored. The stored entry
        // stays in the map.
        val originalLocation = playerOriginalLocations[player.uniqueId] ?: player.world.spawnLocation
        player.teleport(originalLocation)
    }
    // Returns the first of 1..3 whose "arena<i>.p1" location has no entities nearby. Returns 1 if none
    // qualifies or none is configured.
    fun findAvailableArena(): Int
    {
        for (i in 1..3)
        {
            val location = getLocationFromConfig("arena$i.p1") // Accessing the configuration
            if (location != null && location.world != null)
            {
                // The sizes are half-widths, so any entity inside a 60-block cube around p1 marks
                // that arena as busy.
                val nearbyEntities = location.world!!.getNearbyEntities(location, 30.0, 30.0, 30.0)
                if (nearbyEntities.isEmpty())
                {
                    return i
                }
            }
        }
        return 1
    }
}
