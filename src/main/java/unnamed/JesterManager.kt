package unnamed

import kotlin.math.cos
import kotlin.math.sin

import org.bukkit.Particle
import org.bukkit.Sound
import org.bukkit.entity.Player
import org.bukkit.event.Listener
import org.bukkit.plugin.Plugin
import org.bukkit.potion.PotionEffect
import org.bukkit.potion.PotionEffectType
import org.bukkit.scheduler.BukkitRunnable
import org.ixrirel.sentinelSwords.SentinelSwords
import org.ixrirel.sentinelSwords.SwordHelper

object JesterManager : Listener {    // --- Random Jester's Power Selection ---

    /**
     * Picks one effect now, announces it, and applies it 60 ticks (3 seconds) later.
     */
    fun applyJesterPower(player: Player, plugin: Plugin) {
        // Uniform in [0, 110): the effects' chances add up to 110.
        val rand = Math.random() * 110  // Random roll over all the chances
        // Branches are tested top to bottom, and the first bound the value falls under wins, so each
        // bound is the sum of the chances so far. For example, 6.0 gives Partial Health Leech, whose
        // chance is 13.0 - 5.0 = 8.0.
        val effect = when {
            rand < 0.0001 -> "Instant Death"
            rand < 5.0 -> "Divine Smite"
            rand < 13.0 -> "Partial Health Leech"
            rand < 25.0 -> "Warden Blast"
            rand < 35.0 -> "Inventory Chaos"
            rand < 45.0 -> "Warden Ride"
            rand < 45.5 -> "Self Damage"
            rand < 46.0 -> "Invulnerability"
            rand < 51.0 -> "Hunger Drain"
            rand < 55.0 -> "Blindness"
            rand < 80.0 -> "Speed Boost"
            rand < 105.0 -> "Speed Reduction"
            rand < 110.0 -> "Nullify Sword Powers"
            else -> "No Effect"
        }

        player.sendActionBar("§5§lJester's Spirit: §b$effect §5will activate in 3 seconds!")
        player.world.playSound(player.location, Sound.BLOCK_NOTE_BLOCK_BELL, 1.0f, 1.0f)

        // Delay the execution of the effect
        object : BukkitRunnable() {
            override fun run() {
                // Matched by exact text, so these labels must equal the ones chosen above.
                when (effect) {
                    "Instant Death" -> {
                        // One more than current health.
                        player.damage(player.health + 1)    // Kill the player
                    }
                    "Divine Smite" -> {
                        player.world.strikeLightning(player.location)  // Lightning effect
                    }
                    "Partial Health Leech" -> {
                        // Register the listener for health leech
                        // Keyed by player: a later leech replaces this entry, but the earlier
                        // tracker stays registered until its own 120-tick timer runs.
                        jesterEffectListeners[player] = JesterEffectTracker(player, plugin)
                    }
                    "Warden Blast" -> {
                        wardenBlast(player, plugin)
                    }
                    "Inventory Chaos" -> {
                        SwordHelper.scrambleInventory(player)
                    }


                    "Invulnerability" -> {
                        player.isInvulnerable = true
                        object : BukkitRunnable() {
                            override fun run() {
                                player.isInvulnerable = false
                                player.sendMessage("§7Invulnerability worn off.")
                            }
                        }.runTaskLater(plugin, 7 * 20L)
                    }
                    "Self Damage" -> {
                        player.damage(10.0)
                    }
                    "Hunger Drain" -> {
                        player.foodLevel = 0
                        player.saturation = 0.0F
                    }
                    "Blindness" -> {
                        // 400 ticks; amplifier 0 is level I.
                        player.addPotionEffect(PotionEffect(PotionEffectType.BLINDNESS, 20 * 20, 0)) // 20 seconds
                    }
                    "Speed Boost" -> {
                        // Amplifier 2 is level III, for 200 ticks.
                        player.addPotionEffect(PotionEffect(PotionEffectType.SPEED, 10 * 20, 2))
                    }
                    "Speed Reduction" -> {
                        player.addPotionEffect(PotionEffect(PotionEffectType.SLOWNESS, 10 * 20, 2))
                    }
                    "Nullify Sword Powers" -> {
                        SentinelSwords.nullifiedPlayers.add(player.uniqueId)
                    }
                }
            }
        }.runTaskLater(plugin, 3 * 20L)  // 3 seconds delay
    }

    /**
     * Damages other players within 15 blocks whose horizontal direction is within 7.5 degrees of
     * the player's facing, then draws particles.
     */
    fun wardenBlast(player: Player, plugin: Plugin){
        val playerLoc = player.location
        val playerYaw = Math.toRadians(playerLoc.yaw.toDouble())

        // Find other players within a 15-block range
        val nearbyPlayers = player.world.players.filter {
            // Candidates all come from the player's own world, which Location.distance requires.
            it != player && it.location.distance(playerLoc) <= 15
        }

        // Damage the nearby players standing in front of the player
        nearbyPlayers.forEach { targetPlayer ->
            // Calculate the angle between the player and target
            val direction = targetPlayer.location.toVector().subtract(playerLoc.toVector())
            // Vector.angle gives 0..π, so the difference is never negative. Both vectors are laid
            // flat, so the pitch does not count. A target straight above or below gives a zero
            // vector, normalize yields NaN, the check below is false, and no damage is dealt.
            val angleToTarget = direction.clone().setY(0).normalize().angle(playerLoc.direction.setY(0).normalize())
            val degreeDifference = Math.toDegrees(angleToTarget.toDouble())

            // If the player is within a 15-degree cone of the original player's facing direction
            if (Math.abs(degreeDifference) <= 7.5) {
                targetPlayer.damage(8.0)
                targetPlayer.world.spawnParticle(
                    Particle.SONIC_BOOM,
                    targetPlayer.location.add(0.0, 1.0, 0.0),
                    10, 0.5, 0.5, 0.5, 0.0
                )
            }
        }

        // Play sound to indicate the effect is active
        player.world.playSound(playerLoc, Sound.ENTITY_WARDEN_SONIC_BOOM, 1.0f, 1.0f)


        // Spawn particles in a 15-degree cone from the player's facing direction
        for (i in 0 until 20) {
            // Particles run from 0 to 19 blocks out.
            val distance = i.toDouble()
            val angle = Math.toRadians(7.5) // Half of the 15-degree cone, in radians

            // Calculate the points for the cone edges (yaw 0 faces +z, yaw 90 faces -x)
            val xOffsetLeft = distance * -sin(playerYaw - angle)
            val zOffsetLeft = distance * cos(playerYaw - angle)
            val xOffsetRight = distance * -sin(playerYaw + angle)
            val zOffsetRight = distance * cos(playerYaw + angle)

            // Spawn particles at the left and right edges of the cone
            val particleLocLeft = playerLoc.clone().add(xOffsetLeft, 0.5, zOffsetLeft)
            val particleLocRight = playerLoc.clone().add(xOffsetRight, 0.5, zOffsetRight)
            player.world.spawnParticle(Particle.SONIC_BOOM, particleLocLeft, 1)
            player.world.spawnParticle(Particle.SONIC_BOOM, particleLocRight, 1)
        }
    }

    // --- Listeners for Jester's Effects ---

    val jesterEffectListeners = mutableMapOf<Player, JesterEffectTracker>()
}
