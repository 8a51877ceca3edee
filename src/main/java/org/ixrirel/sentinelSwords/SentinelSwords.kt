/*
 * Main plugin class: it hands out custom swords by command, fires their powers when a player
 * starts sneaking, and stores arena spots for duels. A sword is recognised by a "custom_sword"
 * string in its item's persistent data. The value of that string is matched against two name lists
 * to choose a power and a cooldown map, and most powers are delegated to SwordHelper or
 * JesterManager. Shared state lives in the companion object, and onEnable must run first because
 * it fills instance and gladiatorActivations, which other code reads. The class also handles cat
 * riding, protects dropped swords, and turns off fall damage for players listed by SwordHelper.
 */
package org.ixrirel.sentinelSwords

import java.util.UUID
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.entity.Cat
import org.bukkit.entity.Player
import org.bukkit.entity.Trident
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.entity.EntityDismountEvent
import org.bukkit.event.entity.EntityMountEvent
import org.bukkit.event.entity.ItemDespawnEvent
import org.bukkit.event.entity.ProjectileHitEvent
import org.bukkit.event.player.PlayerDropItemEvent
import org.bukkit.event.player.PlayerToggleSneakEvent
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.ShapedRecipe
import org.bukkit.persistence.PersistentDataType
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitRunnable
import unnamed.JesterManager
import unnamed.ParryListener

/**
 * True only when the item has meta and a "custom_sword" string entry under this plugin's
 * namespace. The stored value is not checked, so any tagged item counts, whether or not its name
 * is in the sword lists.
 */
fun isCustomSword(itemStack: ItemStack?, plugin: JavaPlugin): Boolean {
    if (itemStack == null || !itemStack.hasItemMeta()) return false
    val meta = itemStack.itemMeta
    val dataContainer = meta.persistentDataContainer
    val key = NamespacedKey(plugin, "custom_sword")
    return dataContainer.has(key, PersistentDataType.STRING)
}

class SentinelSwords : JavaPlugin(), Listener {

    /**
     * Set in onEnable from getConfig(), so it is the same object that GladiatorHandler reads
     * through plugin.config. Arena spots written here are therefore visible to the next battle
     * without a reload.
     */
    private lateinit var config: FileConfiguration
    /**
     * Maps a player's UUID to the epoch millisecond at which their primary power can be used
     * again. secondaryCooldowns and tridentCooldowns work the same way for the other power groups,
     * so the three timers run independently.
     */
    private val cooldowns: MutableMap<UUID, Long> = mutableMapOf()
    private val secondaryCooldowns: MutableMap<UUID, Long> = mutableMapOf()
    /**
     * Pending "modifiers fade" tasks, one per player. Berserk activation stores its task here so a
     * later activation can cancel it.
     */
    internal val activeEffects: MutableMap<UUID, BukkitRunnable> = mutableMapOf()
    private val tridentCooldowns: MutableMap<UUID, Long> = mutableMapOf()
    /**
     * Filled in onEnable. A tag value found in secondarySwordNames is tested first in
     * onPlayerSneak, so a name in both lists would take the secondary branch.
     */
    private val primarySwordNames = mutableListOf<String>()
    private val secondarySwordNames = mutableListOf<String>()

    /**
     * The flight task running for each ridden cat, keyed by the cat entity. Entries are removed on
     * dismount or when the task stops itself.
     */
    private val catTasks = mutableMapOf<Cat, BukkitRunnable>()

    companion object {
        lateinit var instance: SentinelSwords
        // Created in onEnable. It maps a player to the time they triggered the gladiator power,
        // and GladiatorHandler removes the entry when it is constructed.
        lateinit var gladiatorActivations: MutableMap<UUID, Long>
        // Shared with GladiatorHandler, which uses it to send the duel winner back.
        val playerOriginalLocations = mutableMapOf<UUID, Location>()
        val ongoingBattles = mutableSetOf<Pair<Player, Player>>()
        // While a player's UUID is in this set, onPlayerSneak refuses every power for them.
        // JesterManager adds to it.
        val nullifiedPlayers = mutableSetOf<UUID>()
    }

    override fun onEnable() {
        // Assigned before anything else, because GladiatorHandler logs through
        // SentinelSwords.instance.
        instance = this
        gladiatorActivations = mutableMapOf()

        // Add primary swords
        primarySwordNames.add("Brawler's Berserk Sword")
        primarySwordNames.add("Knight's Shield Sword")
        primarySwordNames.add("Witch's Bane Sword")
        primarySwordNames.add("Ocelot's Adrenaline Sword")
        primarySwordNames.add("Zephyrin's a Bitch Sword")
        primarySwordNames.add("Catlord's Special Sword")
        primarySwordNames.add("Gladiator's Triumph Sword")
        primarySwordNames.add("Jester's Spirit Sword")

        // Add secondary swords
        secondarySwordNames.add("Lucky Wind Feather Sword")
        secondarySwordNames.add("Rancher's Gift Sword")
        secondarySwordNames.add("Phantom's Insignia Sword")
        secondarySwordNames.add("Crow's Instinct Sword")
        secondarySwordNames.add("Nether's Soul Catcher")

        // Register event listeners
        server.pluginManager.registerEvents(this, this)
        server.pluginManager.registerEvents(SwordHelper, this)

        // Register ParryListener
        ParryListener.initialize(this)

        // Register commands
        getCommand("givefeather")!!.setExecutor(this)
        getCommand("giveberserker")!!.setExecutor(this)
        getCommand("giverancher")!!.setExecutor(this)
        getCommand("giveknights")!!.setExecutor(this)
        getCommand("givewitchs")!!.setExecutor(this)
        getCommand("givecrows")!!.setExecutor(this)
        getCommand("givenethers")!!.setExecutor(this)
        getCommand("a1p1")?.setExecutor(this)
        getCommand("a1p2")?.setExecutor(this)
        getCommand("a2p1")?.setExecutor(this)
        getCommand("a2p2")?.setExecutor(this)
        getCommand("a3p1")?.setExecutor(this)
        getCommand("a3p2")?.setExecutor(this)
        getCommand("givegladiators")?.setExecutor(this)

        // Save default config if not exists
        saveDefaultConfig()
        // Reload config to ensure we have the latest version
        reloadConfig()
        config = getConfig()

        // Save the config to create the file if it doesn't exist
        saveConfig()

        // Debug output
        debugConfig()

        // Register crafting recipes
        registerCrowInstinctRecipe()
        registerNetherSoulRecipe()
    }

    /**
     * Reads Location values stored under keys such as a1p1. When one is present, it is copied into
     * arena<n>.<...> by saveArenaLocation; when absent, that point is left alone. The in-memory
     * config, including spots set by the arena commands, is then written to disk.
     */
    override fun onDisable() {
        // Save arena locations when the plugin is disabled
        for (arena in 1..3) {
            val p1Location = config.getLocation("a${arena}p1")
            val p2Location = config.getLocation("a${arena}p2")
            if (p1Location != null) saveArenaLocation(arena, 1, p1Location)
            if (p2Location != null) saveArenaLocation(arena, 2, p2Location)
        }
        saveConfig()
        logger.info("SentinelSwords has been disabled!")
    }

    /**
     * Fires once when sneaking starts and once when it ends. Only the start, with isSneaking true,
     * reaches the powers below.
     */
    @EventHandler
    fun onPlayerSneak(event: PlayerToggleSneakEvent) {
        val player = event.player
        val item = player.inventory.itemInMainHand

        // This check comes before the vehicle check, so a nullified player gets the message even
        // while riding.
        if (nullifiedPlayers.contains(player.uniqueId)) {
            player.sendActionBar("§cNullified!")
            return
        }

        // Riders are ignored, so sneaking to get off a mount does not trigger a power.
        if (event.player.vehicle != null) {
            return
        }

        if (event.isSneaking && item.hasItemMeta()) {
            val meta = item.itemMeta ?: return
            val key = NamespacedKey(this, "custom_sword")
            if (meta.persistentDataContainer.has(key, PersistentDataType.STRING)) {
                val customSwordName = meta.persistentDataContainer.get(key, PersistentDataType.STRING)

                // Handle secondary sword power
                if (secondarySwordNames.contains(customSwordName)) {
                    val playerUUID = player.uniqueId
                    if (secondaryCooldowns.containsKey(playerUUID)) {
                        val cooldownTime = secondaryCooldowns[playerUUID]!!
                        // Integer division rounds toward zero, so less than one second left gives
                        // 0 and the power is allowed. For example, an 8000 ms cooldown checked
                        // 7500 ms later has 500 ms left, 500 / 1000 = 0, and the power fires
                        // again.
                        val timeLeft = (cooldownTime - System.currentTimeMillis()) / 1000
                        if (timeLeft > 0) {
                            player.sendActionBar("§cYou must wait $timeLeft more seconds to use this power again!")
                            return
                        }
                    }

                    when (customSwordName) {
                        null -> {
                            logger.info("Expected valid sword name, but found null.")
                        }
                        "Lucky Wind Feather Sword" -> {
                            // The hunger check runs before any cooldown is set, so a refused use
                            // costs nothing.
                            if (player.foodLevel < 6) {
                                player.sendActionBar("§cYou need at least 6 hunger points to use this power!")
                                return
                            }
                            SwordHelper.applyFeatherPower(player, this)
                            player.sendActionBar("§6Feather Power Activated!")
                            // The cooldown is stamped after the power is applied, measured from
                            // the current time.
                            secondaryCooldowns[playerUUID] = System.currentTimeMillis() + 8000 // 8 sec cooldown
                        }
                        "Rancher's Gift Sword" -> {
                            SwordHelper.applyRancherPower(player, this)
                            player.sendActionBar("§6You've summoned a loyal steed!")
                            secondaryCooldowns[playerUUID] = System.currentTimeMillis() + 60000 // 1min cooldown
                        }
                        "Phantom's Insignia Sword" -> {
                            SwordHelper.applyPhantomPower(player, this)
                            player.sendActionBar("§6Phantom Power Activated!")
                            secondaryCooldowns[playerUUID] = System.currentTimeMillis() + 225000 // 3.75min cooldown
                        }
                        "Crow's Instinct Sword" -> {
                            SwordHelper.applyCrowPower(player)
                            player.sendActionBar("§6Crow's Instinct Activated!")
                            secondaryCooldowns[playerUUID] = System.currentTimeMillis() + 60000 // 1 minute cooldown
                        }
                        else -> {
                            logger.info("Sword name not found despite having custom tag.")
                        }
                    }
                } else if (primarySwordNames.contains(customSwordName)) {
                    val playerUUID = player.uniqueId
                    if (cooldowns.containsKey(playerUUID)) {
                        val cooldownTime = cooldowns[playerUUID]!!
                        val timeLeft = (cooldownTime - System.currentTimeMillis()) / 1000
                        if (timeLeft > 0) {
                            player.sendActionBar("§cYou must wait $timeLeft more seconds to use this power again!")
                            return
                        }
                    }

                    when (customSwordName) {
                        null -> {
                            logger.info("Expected valid sword name, but found null.")
                        }
                        "Gladiator's Triumph Sword" -> {
                            // The activation time is recorded before applyGladiatorPower receives
                            // the map. The cooldown is set afterwards whatever that call did.
                            gladiatorActivations[playerUUID] = System.currentTimeMillis()
                            SwordHelper.applyGladiatorPower(
                                player,
                                this,
                                gladiatorActivations,
                                playerOriginalLocations,
                                ongoingBattles
                            )
                            cooldowns[playerUUID] = System.currentTimeMillis() + 300000 // 5 min cooldown
                        }
                        "Catlord's Special Sword" -> {
                            player.sendActionBar("§6HUH????????")
                            SwordHelper.applyCatlordPower(player, this)
                            // Only 200 ms, and the whole-second check above gives 0 for any value
                            // under 1000 ms, so this sword never shows a wait message.
                            cooldowns[playerUUID] = System.currentTimeMillis() + 200
                        }
                        "Jester's Spirit Sword" -> {
                            player.sendActionBar("§5Jester's Spirit Activated!")
                            // JesterManager announces the chosen effect and applies it 3 seconds
                            // later. The cooldown starts now, not when the effect lands.
                            JesterManager.applyJesterPower(player, this)
                            cooldowns[playerUUID] = System.currentTimeMillis() + 60000 // 1 minute cooldown
                        }
                        "Ocelot's Adrenaline Sword" -> {
                            if (player.foodLevel < 6) {
                                player.sendActionBar("§cYou need at least 6 hunger points to use this power!")
                                return
                            }
                            SwordHelper.applyOcelotPower(player, item, this)
                            player.sendActionBar("§6Adrenaline Power Activated!")
                            cooldowns[playerUUID] = System.currentTimeMillis() + 40000 // 40 sec cooldown
                        }
                        "Witch's Bane Sword" -> {
                            SwordHelper.applyWitchBaneEffect(player, this)
                            player.sendActionBar("§6Witch's Bane unleashed!")
                            cooldowns[playerUUID] = System.currentTimeMillis() + 200000 // 3 min 20 sec cooldown
                        }
                        "Knight's Shield Sword" -> {
                            SwordHelper.applyKnightShieldPower(player)
                            player.sendActionBar("§6Knight's Shield Power Activated!")
                            cooldowns[playerUUID] = System.currentTimeMillis() + 250000 // 4 min 10 sec cooldown

                            // Schedule removal of temporary modifiers after 16 seconds
                            object : BukkitRunnable() {
                                override fun run() {
                                    SwordHelper.removeTemporaryModifiers(player, item)
                                    player.sendActionBar("§7The power of the sword fades...")
                                    activeEffects.remove(playerUUID)
                                }
                            }.runTaskLater(this, 320L) // 320 ticks = 16 seconds
                        }
                        "Rancher's Gift Sword" -> {
                            SwordHelper.applyRancherPower(player, this)
                            player.sendActionBar("§6You've summoned a loyal steed!")
                            secondaryCooldowns[playerUUID] = System.currentTimeMillis() + 60000 // 1min cooldown
                        }
                        "Phantom's Insignia Sword" -> {
                            SwordHelper.applyPhantomPower(player, this)
                            player.sendActionBar("§6Phantom Power Activated!")
                            secondaryCooldowns[playerUUID] = System.currentTimeMillis() + 225000 // 3.75min cooldown
                        }
                        "Zephyrin's a Bitch Sword" -> {
                            SwordHelper.applyAeroconPower(player, this, "Zephyrin's a bitch <@000000000000000000>")
                            player.sendActionBar("§6kys quillon")
                            cooldowns[playerUUID] = System.currentTimeMillis() + 3000 // 3 sec cooldown
                        }
                        "Brawler's Berserk Sword" -> {
                            SwordHelper.applyBerserkPower(player, item)
                            player.sendActionBar("§6Berserk Power Activated!")
                            cooldowns[playerUUID] = System.currentTimeMillis() + 183000 // 3 min 3 sec cooldown

                            // Cancel any existing task for this player
                            activeEffects[playerUUID]?.cancel()

                            // Schedule removal of temporary modifiers after 20 seconds
                            val task = object : BukkitRunnable() {
                                override fun run() {
                                    // Exceptions are caught and logged inside the task. If
                                    // removeTemporaryModifiers throws, the activeEffects entry is
                                    // not removed.
                                    try {
                                        logger.info("Attempting to remove temporary modifiers for player ${player.name}")
                                        SwordHelper.removeTemporaryModifiers(player, item)
                                        player.sendActionBar("§7The power of the sword fades...")
                                        activeEffects.remove(playerUUID)
                                        logger.info("Temporary modifiers removed for player ${player.name}")
                                    } catch (e: Exception) {
                                        logger.severe("Error in berserk task for player ${player.name}: ${e.message}")
                                        e.printStackTrace()
                                    }
                                }
                            }
                            task.runTaskLater(this, 400L) // 20 seconds
                            // Stored after scheduling, replacing the entry of the task cancelled
                            // above.
                            activeEffects[playerUUID] = task
                        }
                        else -> {
                            logger.info("Sword name not found despite having custom tag.")
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    fun onPlayerFallDamage(event: EntityDamageEvent) {
        if (event.entity is Player) {
            val player = event.entity as Player
            // Only fall damage is cancelled, and only for players whose UUID is a key in
            // SwordHelper.noFallDamagePlayers. Other damage causes pass through.
            if (event.cause == EntityDamageEvent.DamageCause.FALL && SwordHelper.noFallDamagePlayers.containsKey(player.uniqueId)) {
                event.isCancelled = true
            }
        }
    }

    @EventHandler
    fun onTridentHit(event: ProjectileHitEvent) {
        val projectile = event.entity
        // The shooter's main-hand item at the moment of impact is checked, not the trident that
        // was thrown. The cooldown is checked and set only when a hit happens.
        if (projectile is Trident && projectile.shooter is Player) {
            val shooter = projectile.shooter as Player
            val item = shooter.inventory.itemInMainHand

            if (isCustomSword(item, this)) {
                val playerUUID = shooter.uniqueId
                if (tridentCooldowns.containsKey(playerUUID)) {
                    val cooldownTime = tridentCooldowns[playerUUID]!!
                    val timeLeft = (cooldownTime - System.currentTimeMillis()) / 1000
                    if (timeLeft > 0) {
                        shooter.sendActionBar("§cYou must wait $timeLeft more seconds to use this power again!")
                        return
                    }
                }

                val hitEntity = event.hitEntity as Player

                SwordHelper.applyNetherPower(shooter, hitEntity)
                // The 225000 ms cooldown starts at the hit, and is measured with the same
                // whole-second rounding as the sneak powers.
                tridentCooldowns[playerUUID] = System.currentTimeMillis() + 225000 // 225 sec cooldown
            }
        }
    }

    /**
     * Dispatches on the lowercased label typed by the sender, so a label matching no branch, such
     * as an alias, goes to else. Every give branch returns false, which Bukkit treats as a failed
     * command and answers with the usage text from plugin.yml. Only the arena branch returns true.
     */
    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        // The console and other non-player senders get false with no action, since every branch
        // needs an inventory or a location.
        if (sender !is Player) return false

        when (label.lowercase()) {
            "givegladiators" -> {
                val gladiatorsSword = SwordHelper.createCustomSword(
                    "Gladiator's Triumph Sword",
                    arrayOf(
                        "§7Challenge another player to a duel!",
                        "§6Sneak to activate the sword.",
                        "§eThe first player to die loses."
                    ),
                    7.5, 1.6, this, 1010
                )
                sender.inventory.addItem(gladiatorsSword)
                sender.sendActionBar("§6You have been given the Gladiator's Triumph Sword!")
                return false
            }
            "giverancher" -> {
                val rancherSword = SwordHelper.createCustomSword("Rancher's Gift Sword", arrayOf("§7Summons a cute horsey!", "§6Sneak to ride a speed 3 horse.", "§eThe horse despawns after 40 seconds."), 7.0, 1.6, this, 1003)
                sender.inventory.addItem(rancherSword)
                sender.sendActionBar("§6You have been given the Rancher's Gift Sword!")
                return false
            }
            "givewitchs" -> {
                val witchsBaneSword = SwordHelper.createCustomSword(
                    "Witch's Bane Sword",
                    arrayOf(
                        "§7A cursed sword that bends reality.",
                        "§6Sneak to scramble inventories and",
                        "§6slow everyone around you for 20s.",
                        "§eExcludes the wielder."
                    ),
                    7.5, 1.6, this, 1005
                )
                sender.inventory.addItem(witchsBaneSword)
                sender.sendActionBar("§6You have been given the Witch's Bane Sword!")
                return false
            }
            "givenethers" -> {
                    val netherSword = SwordHelper.createCustomTrident(
                        "Nether's Soul Catcher",
                        arrayOf("§7Absorb the souls of your enemies.", "§6Sneak to activate the power and", "§6gain 1 heart per kill for 30s.", "§eCooldown: 225 seconds."),
                        9.0, 1.6, this, 1012
                    )
                    sender.inventory.addItem(netherSword)
                    sender.sendActionBar("§6You have been given the Nether's Soul Catcher!")
                return false
            }
            "givephantoms" -> {
                val phantomSword = SwordHelper.createCustomSword("Phantom's Insignia Sword",
                    arrayOf("§7A relic of the phantoms, giving the", "§6user invulnerability for 6 seconds.", "§eYou cannot deal damage for 11 seconds."),
                    7.0, 1.6, this, 1006)
                sender.inventory.addItem(phantomSword)
                sender.sendActionBar("§6You have been given the Phantom's Insignia Sword!")
                return false
            }
            "a1p1", "a1p2", "a2p1", "a2p2", "a3p1", "a3p2" -> {
                // The digits are read by position in the label. For example, "a2p1" gives label[1]
                // = '2' and label[3] = '1', so arena 2, player 1.
                val arenaNum = label[1].toString().toInt()
                val playerNum = label[3].toString().toInt()
                // Each spot keeps its own world, where GladiatorHandler reads it.
                config.set("arena${arenaNum}.p${playerNum}.world", sender.world.name)
                config.set("arena${arenaNum}.p${playerNum}.x", sender.location.x)
                config.set("arena${arenaNum}.p${playerNum}.y", sender.location.y)
                config.set("arena${arenaNum}.p${playerNum}.z", sender.location.z)
                config.set("arena${arenaNum}.p${playerNum}.yaw", sender.location.yaw)
                config.set("arena${arenaNum}.p${playerNum}.pitch", sender.location.pitch)
                // The values go into the shared config object, so the next battle can use them,
                // and saveConfig also writes them to disk at once.
                saveConfig()
                sender.sendMessage("§aArena $arenaNum Player $playerNum location set!")
                return true
            }
            "givejesters" -> {
                val jesterSword = SwordHelper.createCustomSword(
                    "Jester's Spirit Sword",
                    arrayOf("§7Let the jester decide your fate.", "§6Sneak for a random effect after 3 seconds.", "§eCooldown: 60 seconds."),
                    7.5, 1.6, this, 1013
                )
                sender.inventory.addItem(jesterSword)
                sender.sendActionBar("§6You have been given the Jester's Spirit Sword!")
                return false
            }
            "giveocelots" -> {
                val ocelotSword = SwordHelper.createCustomSword(
                    "Ocelot's Adrenaline Sword",
                    arrayOf(
                        "§7Gain the speed and agility of an ocelot!",
                        "§6Sneak to gain Speed 3 and faster swings.",
                        "§eCosts 2 hearts."
                    ),
                    7.5, 1.6, this, 1007
                )
                sender.inventory.addItem(ocelotSword)
                sender.sendActionBar("§6You have been given the Ocelot's Adrenaline Sword!")
                return false
            }
            "givefeather" -> {
                val featherSword = SwordHelper.createCustomSword(
                    "Lucky Wind Feather Sword",
                    arrayOf("§7Nyoooom!", "§6Sneak to dash forward.", "§eNo fall damage from the flight."),
                    7.0, 1.6, this, 1002
                )
                sender.inventory.addItem(featherSword)
                sender.sendActionBar("§6You have been given the Lucky Wind Feather Sword!")
                return false
            }
            "giveberserker" -> {
                val berserkerSword = SwordHelper.createCustomSword(
                    "Brawler's Berserk Sword",
                    arrayOf("§7Beat em' up.", "§6Sneak to go berserk and deal increased damage.", "§e+30% damage for 20s, but swing slower."),
                    7.5, 1.6, this, 1001
                )
                sender.inventory.addItem(berserkerSword)
                sender.sendActionBar("§6You have been given the Brawler's Berserk Sword!")
                return false
            }
            "givecatlords" -> {
                val catlordSword = SwordHelper.createCustomSword("Catlord's Special Sword",
                    arrayOf("§7Ride the mystical Catlord's cat!", "§6While riding, you are invincible!", "§eDismount to remove the cat.", "The cat is invincible too."),
                    7.5, 1.6, this, 1009)
                sender.inventory.addItem(catlordSword)
                sender.sendActionBar("§6You have been given Catlord's Special Sword!")
                return false
            }
            "givezephyrins" -> {
                val aeroconSword = SwordHelper.createCustomSword(
                    "Zephyrin's a Bitch Sword",
                    arrayOf("§7This sword has no gameplay-related effects.", "§6Sneak to call Zephyrin a bitch.", "§eCooldown: 3 seconds."),
                    7.5, 1.6, this, 1008
                )
                sender.inventory.addItem(aeroconSword)
                sender.sendActionBar("§6You have been given the Zephyrin's a Bitch Sword!")
                return false
            }
            "giveknights" -> {
                val shieldSword = SwordHelper.createCustomSword("Knight's Shield Sword",
                    arrayOf("§7Sword of the knight.", "§6Sneak to gain powerful defensive buffs.", "§e+Resistance, Absorption, but you will slow down."),
                    7.5, 1.6, this, 1004)
                sender.inventory.addItem(shieldSword)
                sender.sendActionBar("§6You have been given the Knight's Shield Sword!")
                return false
            }
            "givecrows" -> {
                val crowSword = SwordHelper.createCustomSword(
                    "Crow's Instinct Sword",
                    arrayOf(
                        "§7Gain the insight of the crow.",
                        "§6Sneak to activate the power and",
                        "§6see through walls for 20s.",
                        "§eCooldown: 60 seconds."
                    ),
                    7.0, 1.6, this, 1011
                )
                sender.inventory.addItem(crowSword)
                sender.sendActionBar("§6You have been given the Crow's Instinct Sword!")
                return false
            }
            else -> return false
        }
    }
    @EventHandler
    fun onPlayerDismount(event: EntityDismountEvent) {
        // dismounted is the entity that was left and entity is the rider. Only a player leaving a
        // cat is handled.
        val dismounted = event.dismounted
        val entity = event.entity
        if (dismounted is Cat && entity is Player) {
            catTasks[dismounted]?.cancel()
            catTasks.remove(dismounted)
            entity.isInvulnerable = false
            // The cat is removed 60 ticks (3 seconds) after the dismount. The rider's
            // invulnerability is cleared straight away.
            Bukkit.getScheduler().runTaskLater(this, Runnable {
                dismounted.remove()
            }, 60L)
        }
    }
    @EventHandler
    fun onPlayerMount(event: EntityMountEvent) {
        val mounted = event.mount
        val entity = event.entity
        // Any cat mounted by a player starts a flight task, not just one summoned by a sword.
        if (mounted is Cat && entity is Player) {
            startCatFlight(mounted, entity)
        }
    }
    /**
     * Every 3 ticks, sets the cat's velocity to the player's look direction times 0.5 and matches
     * its rotation. For example, looking straight up gives a velocity of 0, 0.5, 0. The task stops
     * itself and clears the player's invulnerability once either entity is invalid or the player
     * is no longer riding this cat.
     */
    fun startCatFlight(cat: Cat, player: Player) {
        val task = object : BukkitRunnable() {
            override fun run() {
                if (cat.isValid && player.isValid && player.vehicle == cat) {
                    cat.velocity = player.location.direction.multiply(0.5)
                    cat.setRotation(player.location.yaw, player.location.pitch)
                } else {
                    cancel()
                    catTasks.remove(cat)
                    player.isInvulnerable = false
                }
            }
        }
        task.runTaskTimer(this, 0L, 3L)
        // A second mount of the same cat replaces the stored task. The earlier task keeps running
        // until its own check fails.
        catTasks[cat] = task
    }
    @EventHandler
    fun onItemDespawn(event: ItemDespawnEvent) {
        val itemStack = event.entity.itemStack
        // Cancelling the despawn keeps tagged swords on the ground past the usual item lifetime.
        if (isCustomSword(itemStack, this)) {
            event.isCancelled = true
        }
    }

    @EventHandler
    fun onPlayerDropItem(event: PlayerDropItemEvent) {
        val itemStack = event.itemDrop.itemStack
        if (isCustomSword(itemStack, this)) {
            // The dropped item entity is made invulnerable, so damage such as fire, lava or
            // explosions does not destroy it.
            event.itemDrop.isInvulnerable = true
        }
    }
    /**
     * Writes the world name once per arena, at arena<n>.world, while the coordinates and facing go
     * under each point's own p<m> path.
     */
    private fun saveArenaLocation(arena: Int, player: Int, location: Location) {
        config.set("arena${arena}.world", location.world?.name)
        config.set("arena${arena}.p${player}.x", location.x)
        config.set("arena${arena}.p${player}.y", location.y)
        config.set("arena${arena}.p${player}.z", location.z)
        config.set("arena${arena}.p${player}.yaw", location.yaw)
        config.set("arena${arena}.p${player}.pitch", location.pitch)
    }

    /**
     * Writes a spot only when its path has no world yet, so it never overwrites a spot that is
     * already set.
     */
    private fun setDefaultArenaLocation(arena: Int, player: Int, location: Location) {
        val path = "arena${arena}.p${player}"
        if (!config.contains("$path.world")) {
            config.set("$path.world", location.world?.name)
            config.set("$path.x", location.x)
            config.set("$path.y", location.y)
            config.set("$path.z", location.z)
            config.set("$path.yaw", location.yaw)
            config.set("$path.pitch", location.pitch)
        }
    }

    /**
     * Logs every arena spot read through the same keys GladiatorHandler uses. Missing entries show
     * as null for the world and 0.0 for numbers.
     */
    fun debugConfig() {
        for (arena in 1..3) {
            for (player in 1..2) {
                val path = "arena${arena}.p${player}"
                logger.info("$path:")
                logger.info("  world: ${config.getString("$path.world")}")
                logger.info("  x: ${config.getDouble("$path.x")}")
                logger.info("  y: ${config.getDouble("$path.y")}")
                logger.info("  z: ${config.getDouble("$path.z")}")
                logger.info("  yaw: ${config.getDouble("$path.yaw")}")
                logger.info("  pitch: ${config.getDouble("$path.pitch")}")
            }
        }
    }

    private fun registerCrowInstinctRecipe() {
        val crowSword = SwordHelper.createCustomSword(
            "Crow's Instinct Sword",
            arrayOf(
                "§7Gain the insight of the crow.",
                "§6Sneak to activate the power and",
                "§6see through walls for 20s.",
                "§eCooldown: 60 seconds."
            ),
            7.0, 1.6, this, 1011
        )

        // The result is one item created when onEnable runs, and every craft yields that item. The
        // recipe key must be unique within this plugin's namespace.
        val recipe = ShapedRecipe(NamespacedKey(this, "crows_instinct"), crowSword)
        // Glowstone fills both side columns (6 pieces), glow ink sacs fill the top two middle
        // cells, and a stick takes the bottom middle.
        recipe.shape("NGN", "NGN", "NSN")
        recipe.setIngredient('S', Material.STICK)
        recipe.setIngredient('G', Material.GLOW_INK_SAC)
        recipe.setIngredient('N', Material.GLOWSTONE)

        Bukkit.addRecipe(recipe)
    }

    private fun registerNetherSoulRecipe() {
        val netherSoulCatcher = SwordHelper.createCustomTrident(
            "Nether's Soul Catcher",
            arrayOf(
                "§7Absorb the souls of your enemies.",
                "§6Sneak to activate the power and",
                "§6gain 1 heart per kill for 30s.",
                "§eCooldown: 225 seconds."
            ),
            9.0, 1.6, this, 1012
        )

        val recipe = ShapedRecipe(NamespacedKey(this, "nether_soul"), netherSoulCatcher)
        // Blaze powder fills both side columns (6 pieces), with magma cream at the top middle, a
        // netherite ingot in the centre and a trident at the bottom middle.
        recipe.shape("BMB", "BNB", "BTB")
        recipe.setIngredient('T', Material.TRIDENT)
        recipe.setIngredient('B', Material.BLAZE_POWDER)
        recipe.setIngredient('N', Material.NETHERITE_INGOT)
        recipe.setIngredient('M', Material.MAGMA_CREAM)

        Bukkit.addRecipe(recipe)
    }
}
