package org.ixrirel.sentinelSwords

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.UUID
import kotlin.math.cos
import kotlin.math.sin
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.Particle
import org.bukkit.Sound
import org.bukkit.attribute.Attribute
import org.bukkit.attribute.AttributeModifier
import org.bukkit.enchantments.Enchantment
import org.bukkit.entity.Cat
import org.bukkit.entity.EntityType
import org.bukkit.entity.Horse
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.inventory.EquipmentSlot
import org.bukkit.inventory.ItemFlag
import org.bukkit.inventory.ItemStack
import org.bukkit.persistence.PersistentDataType
import org.bukkit.plugin.Plugin
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.potion.PotionEffect
import org.bukkit.potion.PotionEffectType
import org.bukkit.scheduler.BukkitRunnable
import unnamed.ParryListener

object SwordHelper : Listener {

    // Map to track fall damage immunity
    val noFallDamagePlayers: MutableMap<UUID, Boolean> = HashMap()

    /**
     * Removes temporary modifiers based on the custom model data of the sword and reapplies base attributes.
     */
    fun removeTemporaryModifiers(player: Player, sword: ItemStack) {
        SentinelSwords.instance.logger.info("Entered removeTemporaryModifiers()")

        if (sword.hasItemMeta()) {
            // getItemMeta returns a copy, so nothing changes on the item until the meta is
            // assigned back below.
            val meta = sword.itemMeta ?: return // Safely unwrap ItemMeta
            val customModelData = meta.customModelData

            when (customModelData) {
                1001 -> { // Brawler's Sword
                    SentinelSwords.instance.logger.info("Removing modifiers for Brawler's Berserk Sword")
                    meta.removeAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE)
                    // removeAttributeModifier(Attribute) drops every damage modifier on the meta,
                    // including any temp_damage boost, before the base is restored. 6.0 matches
                    // createCustomSword with baseDamage 7.0 (7.0 - 1.0).
                    val baseDamageMod = AttributeModifier(
                        UUID.randomUUID(), "base_attack_damage", 6.0, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlot.HAND
                    )
                    meta.addAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE, baseDamageMod)
                }
                1007 -> { // Ocelot's Sword
                    SentinelSwords.instance.logger.info("Removing modifiers for Ocelot's Adrenaline Sword")
                    meta.removeAttributeModifier(Attribute.GENERIC_ATTACK_SPEED)
                    // As with damage, this clears every speed modifier, including
                    // ocelot_adrenaline_speed. -2.4 matches createCustomSword with baseSpeed 1.6
                    // (1.6 - 4.0).
                    val baseSpeedMod = AttributeModifier(
                        UUID.randomUUID(), "base_attack_speed", -2.4, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlot.HAND
                    )
                    meta.addAttributeModifier(Attribute.GENERIC_ATTACK_SPEED, baseSpeedMod)
                }
                else -> {
                    SentinelSwords.instance.logger.info("Unknown CustomModelData: $customModelData")
                    // Returns before the meta is written back, so a sword with other model data
                    // keeps every modifier it had.
                    return
                }
            }

            sword.itemMeta = meta
            SentinelSwords.instance.logger.info("Modifiers removed and base stats reapplied")
        } else {
            SentinelSwords.instance.logger.info("Sword has no ItemMeta")
        }
    }



    /**
     * Creates a custom sword with specified attributes and custom model data.
     */
    fun createCustomSword(
        name: String,
        lore: Array<String>,
        baseDamage: Double,
        baseSpeed: Double,
        plugin: JavaPlugin,
        customModelData: Int
    ): ItemStack {
        val sword = ItemStack(Material.DIAMOND_SWORD)
        val meta = sword.itemMeta

        // If there is no meta, a plain unnamed diamond sword is returned.
        meta?.let {
            it.setDisplayName(name)
            it.lore = lore.toList()
            it.isUnbreakable = true
            // Attribute tooltips are hidden, so the lore is the only place stats show to players.
            it.addItemFlags(ItemFlag.HIDE_ATTRIBUTES)

            // Set the custom model data
            it.setCustomModelData(customModelData)

            // Set base attributes
            val speedModifier = AttributeModifier(
                UUID.randomUUID(),
                "base_attack_speed",
                baseSpeed - 4.0, // Adjust -4.0 if the base attack speed changes
                AttributeModifier.Operation.ADD_NUMBER,
                EquipmentSlot.HAND
            )
            val damageModifier = AttributeModifier(
                UUID.randomUUID(),
                "base_attack_damage",
                baseDamage - 1.0, // Adjust -1.0 if the base attack damage changes
                AttributeModifier.Operation.ADD_NUMBER,
                EquipmentSlot.HAND
            )
            // Modifiers are offsets from the player's base of 4.0 speed and 1.0 damage. Example:
            // baseSpeed 1.6 and baseDamage 7.0 give -2.4 and 6.0, so the held item shows 1.6 speed
            // and 7 damage.
            it.addAttributeModifier(Attribute.GENERIC_ATTACK_SPEED, speedModifier)
            it.addAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE, damageModifier)

            // Store the custom sword identifier in persistent data
            val key = NamespacedKey(plugin, "custom_sword")
            // The display name is stored as the marker value. Tridents use the same key, so both
            // item kinds share one tag.
            it.persistentDataContainer.set(key, PersistentDataType.STRING, name)

            sword.setItemMeta(it)
        }
        return sword
    }

    /**
     * Creates a custom trident with specified attributes, custom model data and Loyalty III.
     */
    fun createCustomTrident(
        name: String,
        lore: Array<String>,
        baseDamage: Double,
        baseSpeed: Double,
        plugin: JavaPlugin,
        customModelData: Int
    ): ItemStack {
        val trident = ItemStack(Material.TRIDENT)
        val meta = trident.itemMeta

        meta?.let {
            it.setDisplayName(name)
            it.lore = lore.toList()
            it.isUnbreakable = true
            it.addItemFlags(ItemFlag.HIDE_ATTRIBUTES)

            // Set the custom model data
            it.setCustomModelData(customModelData)

            // Set base attributes
            val speedModifier = AttributeModifier(
                UUID.randomUUID(),
                "base_attack_speed",
                baseSpeed - 4.0,
                AttributeModifier.Operation.ADD_NUMBER,
                EquipmentSlot.HAND
            )
            val damageModifier = AttributeModifier(
                UUID.randomUUID(),
                "base_attack_damage",
                baseDamage - 1.0,
                AttributeModifier.Operation.ADD_NUMBER,
                EquipmentSlot.HAND
            )
            it.addAttributeModifier(Attribute.GENERIC_ATTACK_SPEED, speedModifier)
            it.addAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE, damageModifier)

            // Loyalty III so the trident returns after being thrown
            it.addEnchant(Enchantment.LOYALTY, 3, true)

            // Store the custom item identifier in persistent data
            val key = NamespacedKey(plugin, "custom_sword")
            it.persistentDataContainer.set(key, PersistentDataType.STRING, name)

            trident.setItemMeta(it)
        }
        return trident
    }


    /**
     * Activates the Berserker's Power for the Brawler's Sword.
     * Increases the player's attack damage by 2.
     */
    fun applyBerserkPower(player: Player, sword: ItemStack) {
        val meta = sword.itemMeta
        meta?.let {
            // Remove existing base damage modifier
            it.removeAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE)

            // Reapply base damage modifier
            val baseDamageMod = AttributeModifier(
                UUID.nameUUIDFromBytes("base_attack_damage".toByteArray()),
                "base_attack_damage",
                6.0, // Base damage for Brawler's Sword
                AttributeModifier.Operation.ADD_NUMBER,
                EquipmentSlot.HAND
            )
            it.addAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE, baseDamageMod)

            // Add temporary damage boost
            val tempDamageMod = AttributeModifier(
                UUID.nameUUIDFromBytes("temp_damage".toByteArray()),
                "temp_damage",
                2.0, // Temporary boost
                AttributeModifier.Operation.ADD_NUMBER,
                EquipmentSlot.HAND
            )
            it.addAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE, tempDamageMod)

            // Play sound effect
            player.world.playSound(player.location, Sound.ENTITY_RAVAGER_ATTACK, 1f, 1f)

            // Update sword metadata
            sword.itemMeta = it
        }
    }

    /**
     * Activates the Feather Power.
     * Launches the player forward at the cost of hunger, granting fall damage immunity.
     */
    fun applyFeatherPower(player: Player, plugin: Plugin) {
        // Requires at least 6 food, so the cost never pushes foodLevel below 0. Below 6, nothing
        // happens: no launch, no sound.
        if (player.foodLevel >= 6) {
            // Propel the player forward
            val direction = player.location.direction
            // direction is a unit vector, so the launch speed is 2 blocks per tick along the look
            // direction.
            val velocity = direction.multiply(2)
            player.velocity = velocity

            // Activate fall damage immunity
            noFallDamagePlayers[player.uniqueId] = true

            // Consume hunger points
            player.foodLevel -= 6

            // Play sound effect
            player.world.playSound(player.location, Sound.ENTITY_WIND_CHARGE_WIND_BURST, 1f, 0.7f)

            // Schedule removal of fall damage immunity after 7 seconds
            object : BukkitRunnable() {
                override fun run() {
                    // Runs 140 ticks after each activation and clears immunity whatever its
                    // current state.
                    noFallDamagePlayers.remove(player.uniqueId)
                }
            }.runTaskLater(plugin, 7 * 20L) // 7 seconds
        }
    }

    /**
     * Implements the Rancher's Power: spawning a tamed saddled horse.
     */
    fun applyRancherPower(player: Player, plugin: JavaPlugin) {
        // Spawn a horse at the player's location
        val horse = player.world.spawnEntity(player.location, EntityType.HORSE) as Horse

        // Play horse saddle sound effect
        player.world.playSound(player.location, Sound.ENTITY_HORSE_SADDLE, 1f, 1f)

        horse.apply {
            owner = player
            setTamed(true)
            setAdult()
            inventory.saddle = ItemStack(Material.SADDLE)
            // Max health is set before health, because health above the current maximum is
            // rejected.
            setMaxHealth(8.0)
            health = 8.0
            // Horses always carry a movement speed attribute, so the non-null assertion holds for
            // this entity type.
            getAttribute(Attribute.GENERIC_MOVEMENT_SPEED)!!.baseValue = 0.25
        }

        // Add the player as a passenger
        horse.addPassenger(player)

        // Schedule horse removal after 40 seconds (800 ticks)
        object : BukkitRunnable() {
            override fun run() {
                // A horse that already died is skipped, so no breath sound plays for it.
                if (!horse.isDead) {
                    player.world.playSound(horse.location, Sound.ENTITY_HORSE_BREATHE, 1f, 1f)
                    horse.remove()
                }
            }
        }.runTaskLater(plugin, 40 * 20L) // 40 seconds in ticks
    }




    /**
     * Implements the Knight's Shield Power: applying multiple potion effects for 16 seconds.
     */
    fun applyKnightShieldPower(player: Player) {
        // Resistance IV for 16 seconds (320 ticks)
        player.addPotionEffect(PotionEffect(PotionEffectType.RESISTANCE, 16 * 20, 3)) // Resistance IV (amplifier 3)

        // Absorption II for 16 seconds (320 ticks)
        player.addPotionEffect(PotionEffect(PotionEffectType.ABSORPTION, 16 * 20, 1)) // Absorption II (amplifier 1)

        // Slowness II for 16 seconds (320 ticks)
        player.addPotionEffect(PotionEffect(PotionEffectType.SLOWNESS, 16 * 20, 1)) // Slowness II (amplifier 1)

        // Glowing for 2 seconds (40 ticks)
        player.addPotionEffect(PotionEffect(PotionEffectType.GLOWING, 2 * 20, 0)) // Glowing I

        // Play the ITEM_ARMOR_EQUIP_CHAIN sound
        player.world.playSound(player.location, Sound.ITEM_ARMOR_EQUIP_CHAIN, 1f, 1f)

        // Activate the parry window for the player
        ParryListener.getInstance().activateParryWindow(player, 2)
    }


    /**
     * Implements the Witch's Bane Power: negative effects on nearby players and invisibility for the caster.
     */
    fun applyWitchBaneEffect(player: Player, plugin: JavaPlugin) {
        // Define configurable parameters
        val effectDurationSeconds = 12           // Duration of negative effects on affected players in seconds
        // Invisibility lasts 9 s (180 ticks), while the debuffs on others last 12 s (240 ticks).
        val immunityDurationSeconds = 9          // Duration of immunity window in seconds
        // getNearbyEntities takes half-extents of a box, not a sphere radius. Targets are any
        // players in a 30x30x30 cube, so a player at a corner about 26 blocks away is hit even
        // though the ring is drawn at 15. The caster is never in the result.
        val areaOfEffectRadiusBlocks = 15.0      // Radius of the area of effect (AoE) in blocks
        // Amplifier 1 is level II; amplifier 0 is level I.
        val potionEffectAmpBasic = 1             // Amplifier for Mining Fatigue, Slowness, and Weakness
        val potionEffectAmpStrong = 0            // Amplifier for Blindness and Slow Falling

        // Identify and apply negative potion effects to all players within the AoE radius
        player.getNearbyEntities(areaOfEffectRadiusBlocks, areaOfEffectRadiusBlocks, areaOfEffectRadiusBlocks)
            .filterIsInstance<Player>() // Filter entities for players only
            .forEach { target ->
                target.addPotionEffect(PotionEffect(PotionEffectType.MINING_FATIGUE, effectDurationSeconds * 20, potionEffectAmpBasic))
                target.addPotionEffect(PotionEffect(PotionEffectType.SLOWNESS, effectDurationSeconds * 20, potionEffectAmpBasic))
                target.addPotionEffect(PotionEffect(PotionEffectType.BLINDNESS, effectDurationSeconds * 20, potionEffectAmpStrong))
                target.addPotionEffect(PotionEffect(PotionEffectType.WEAKNESS, effectDurationSeconds * 20, potionEffectAmpBasic))
                target.addPotionEffect(PotionEffect(PotionEffectType.SLOW_FALLING, effectDurationSeconds * 20, potionEffectAmpStrong))
            }

        // Play custom sounds to enhance effect immersion
        player.world.playSound(player.location, Sound.ENTITY_WITCH_CELEBRATE, 1f, 0.54f)
        player.world.playSound(player.location, Sound.ENTITY_ENDER_DRAGON_AMBIENT, 0.56f, 0.16f)

        // Apply a temporary invisibility effect to the caster to simulate immunity
        player.addPotionEffect(PotionEffect(PotionEffectType.INVISIBILITY, immunityDurationSeconds * 20, 0))

        // Spawn a ring of happy villager particles around the player
        val particleDensity = 100 // Number of particles
        val expansionDurationTicks = 4 * 20 // Duration of the effect in ticks (4 seconds)
        // Location getters return a fresh copy, so y++ raises only this copy by one block. The
        // centre is captured once, so the ring stays where the power was cast even if the player
        // moves.
        val center = player.location.apply { y ++ } // Center of the particle effect

        // Start a repeating task to visualize the particle effect over time
        object : BukkitRunnable() {
            var ticksElapsed = 0

            override fun run() {
                // The task runs every 20 ticks and adds 20 per run, so particles spawn at ticks 0,
                // 20, 40 and 60 (four bursts). The fifth run, at tick 80, cancels.
                if (ticksElapsed >= expansionDurationTicks) {
                    cancel() // Stop the task after the specified duration
                    return
                }

                // Spawn a ring of particles around the player
                for (i in 0 until particleDensity) {
                    // 100 points spaced 3.6 degrees apart on a 15-block radius: the circumference
                    // is about 94 blocks, so particles land roughly 0.94 blocks apart.
                    val angle = 2 * Math.PI * i / particleDensity
                    val x = center.x + areaOfEffectRadiusBlocks * cos(angle)
                    val z = center.z + areaOfEffectRadiusBlocks * sin(angle)
                    val particleLocation = Location(center.world, x, center.y, z)
                    // Count 1 with zero offsets and zero speed keeps each particle exactly on its
                    // ring point.
                    center.world.spawnParticle(Particle.HAPPY_VILLAGER, particleLocation, 1, 0.0, 0.0, 0.0, 0.0)
                }
                ticksElapsed += 20
            }
        }.runTaskTimer(plugin, 0L, 20L)
    }


    /**
     * Implements the Phantom's Power: invulnerability and silence.
     */
    fun applyPhantomPower(player: Player, plugin: JavaPlugin) {
        // Play phantom appearance sound
        player.world.playSound(player.location, Sound.ENTITY_PHANTOM_AMBIENT, 1f, 1f)

        // Make the player invulnerable for 6 seconds
        player.isInvulnerable = true
        // § codes set the text colour (6 gold, 7 gray, a green, c red).
        player.sendActionBar("§6You are invulnerable for 6 seconds!")

        // Schedule to remove invulnerability after 6 seconds
        object : BukkitRunnable() {
            override fun run() {
                // Runs 120 ticks later and clears invulnerability unconditionally.
                player.isInvulnerable = false
                player.sendActionBar("§7You are no longer invulnerable.")
            }
        }.runTaskLater(plugin, 6L * 20L) // 6 seconds in ticks

        // Apply the silence through the parry listener
        ParryListener.getInstance().silencePlayer(player, 11)
    }

    /**
     * Implements the Ocelot's Adrenaline Power.
     */
    fun applyOcelotPower(player: Player, sword: ItemStack, plugin: JavaPlugin) {
        // Apply Speed III for 6 seconds (120 ticks)
        player.addPotionEffect(PotionEffect(PotionEffectType.SPEED, 6 * 20, 2)) // Speed III (amplifier 2)

        // Deal 4 HP worth of damage (2 hearts)
        player.damage(4.0)

        // Temporarily alter the attack speed attribute
        val meta = sword.itemMeta
        // 0.4 is added to the sword's existing -2.4, giving -2.0 (attack speed 2.0 over the player
        // base of 4.0) for 6 seconds.
        meta?.let {
            // Add temporary attack speed modifier
            it.addAttributeModifier(
                Attribute.GENERIC_ATTACK_SPEED,
                AttributeModifier(
                    UUID.randomUUID(),
                    "ocelot_adrenaline_speed",
                    0.4, // Slightly increased attack speed
                    AttributeModifier.Operation.ADD_NUMBER,
                    EquipmentSlot.HAND
                )
            )
            sword.itemMeta = it

            // Remove the temporary attack speed after 6 seconds
            object : BukkitRunnable() {
                override fun run() {
                    // Restores only swords with model data 1007; for any other model data, the
                    // boost stays on the item.
                    removeTemporaryModifiers(player, sword) // Remove temporary modifiers
                    player.sendActionBar("§7The power of the Ocelot's Adrenaline fades...")
                }
            }.runTaskLater(plugin, 6L * 20L) // 6 seconds
        }

    }

    /**
     * Implements the Aerocon's UwU power: sends a POST request to a Discord webhook.
     */
    fun applyAeroconPower(player: Player, plugin: JavaPlugin, message: String) {
        val webhookURL = plugin.config.getString("webhook-url")

        // Play a sound effect to indicate activation
        player.world.playSound(player.location, Sound.ENTITY_GOAT_SCREAMING_AMBIENT, 1f, 1f)

        // Run the HTTP request asynchronously to avoid blocking the main server thread
        object : BukkitRunnable() {
            override fun run() {
                try {
                    val url = URL(webhookURL)
                    // This runs on an async thread, so the network wait never stalls ticks.
                    val connection = url.openConnection() as HttpURLConnection
                    connection.requestMethod = "POST"
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.doOutput = true

                    // Escape the message so it stays a valid JSON string
                    val escapedMessage = message
                        .replace("\\", "\\\\")
                        .replace("\"", "\\\"")
                        .replace("\n", "\\n")
                        .replace("\r", "\\r")

                    // JSON payload
                    val jsonPayload = """{"content":"$escapedMessage"}"""

                    // Send the request
                    connection.outputStream.use { os ->
                        val input: ByteArray = jsonPayload.toByteArray(StandardCharsets.UTF_8)
                        os.write(input, 0, input.size)
                    }

                    // Get the response code
                    val responseCode = connection.responseCode
                    // Either 200 or 204 counts as delivered; any other code is shown to the
                    // player.
                    if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                        // Notify the user of success
                        player.sendActionBar("§aMessage sent to Discord!")
                    } else {
                        // Notify the user of failure
                        player.sendActionBar("§cFailed to send message to Discord!" + responseCode)
                    }

                } catch (e: IOException) {
                    plugin.logger.warning("Discord webhook failed: $e")
                    player.sendActionBar("§cFailed to send message to Discord! " + e.message)
                }
            }
        }.runTaskAsynchronously(plugin) // Run the task asynchronously to avoid blocking the server thread
    }


    /**
     * Implements the Catlord's Power: Summons a Very Special Cat specifically for Catlord with extra special effects.
     */
    fun applyCatlordPower(player: Player, plugin: Plugin) {
        // The UUIDs allowed to use the Catlord power
        val catlordUuids = arrayOf("00000000-0000-4000-8000-000000000001", "00000000-0000-4000-8000-000000000002")
        // Check if the player is the Catlord
        if (catlordUuids.contains(player.uniqueId.toString())) {

            // Schedule the spawning of the very special cat mount after 1 second (20 ticks)
            object : BukkitRunnable() {
                override fun run() {
                    // Spawn the very special cat at the player's location
                    val cat = player.world.spawnEntity(player.location, EntityType.CAT) as Cat
                    cat.apply {
                        // Customize the cat's appearance
                        setCustomName("§aCatlord's Special Cat")
                        setTamed(true) // Make the cat tamed
                        owner = player // Set Catlord as the owner
                        isInvulnerable = true // Make the cat invulnerable
                    }

                    // Add the player as a passenger (mount the cat)
                    cat.addPassenger(player)

                    // Play a loud cat meow to enhance the encounter
                    player.world.playSound(player.location, Sound.ENTITY_CAT_BEG_FOR_FOOD, 1f, 1f)


                    // Make Catlord invulnerable
                    player.isInvulnerable = true

                }
            }.runTaskLater(plugin, 20L) // 20 ticks = 1 second delay
        }
    }

    /**
     * Implements the Gladiator's Triumph Power: Starts a custom battle sequence with the next player hit, with a 5-second forced hit after activation.
     */
    fun applyGladiatorPower(
        player: Player,
        plugin: Plugin,
        gladiatorActivations: MutableMap<UUID, Long>,
        playerOriginalLocations: MutableMap<UUID, Location>,
        ongoingBattles: MutableSet<Pair<Player, Player>>
    ) {
        // Notify the player that they can now trigger Gladiator's Triumph battle by hitting another player within 5 seconds
        player.sendActionBar("§6Gladiator's Triumph activated! Hit a player within 5 seconds!")

        // Mark the player as the one who activated the gladiator's sword, store the time when this happened
        gladiatorActivations[player.uniqueId] = System.currentTimeMillis() + 5000

        // Store the player's original location for reteleportation after the match
        playerOriginalLocations[player.uniqueId] = player.location

        // After 5 seconds, remove the activation (in case no player is hit)
        object : BukkitRunnable() {
            override fun run() {
                // The message shows only if the entry still exists after 100 ticks (matching the
                // 5000 ms). The stored time itself is not checked here.
                if (gladiatorActivations[player.uniqueId] != null) {
                    gladiatorActivations.remove(player.uniqueId)
                    player.sendActionBar("§7Gladiator's Triumph has faded...")
                }
            }
        }.runTaskLater(plugin, 100L) // 5 seconds in ticks
    }

    /**
     * A 61x61x61 box around the caster; Glowing lasts 400 ticks (20 s). The caster is not
     * included.
     */
    fun applyCrowPower(player: Player) {
        // Add the Glowing effect to all players within a 30-block radius
        player.getNearbyEntities(30.0, 30.0, 30.0)
            .filterIsInstance<Player>()
            .forEach { target ->
                target.addPotionEffect(PotionEffect(PotionEffectType.GLOWING, 20 * 20, 0))
            }
    }

    fun applyNetherPower(player: Player, victim: Player) {
        // Teleport the victim to the player
        victim.teleport(player)
    }

    fun scrambleInventory(player: Player) {
        val inventory = player.inventory
        val items = mutableListOf<ItemStack>()

        // Collect non-armor, non-empty slots
        for (i in 0 until inventory.size) {
            // In a player inventory, slots 36-39 hold armour and 40 the off-hand. They are neither
            // collected nor refilled, so equipped gear stays in place.
            if (i in 36..39 || i == 40) continue // Skip armor and off-hand slots
            val item = inventory.getItem(i)
            if (item != null && item.type != Material.AIR) {
                items.add(item)
                inventory.setItem(i, null) // Temporarily clear the slot
            }
        }

        // Shuffle items
        items.shuffle()

        // Refill slots with shuffled items
        for (i in 0 until inventory.size) {
            if (i in 36..39 || i == 40) continue // Skip armor and off-hand slots
            // Refill starts at slot 0, so shuffled items are packed into the lowest eligible slots
            // and empty slots collect at the end. There are at least as many eligible slots as
            // items, so every item is placed.
            if (items.isNotEmpty()) {
                inventory.setItem(i, items.removeAt(0))
            }
        }
    }

    @EventHandler
    fun onEntityDamageByEntity(event: EntityDamageByEntityEvent) {
        // Fires for every entity-damage event; only player-on-player hits go further.
        SentinelSwords.instance.logger.info("Event fired")
        val damager = event.damager
        val victim = event.entity
        if (damager is Player && victim is Player) {
            if (isCustomSword(damager.inventory.itemInMainHand, SentinelSwords.instance)) {
                SentinelSwords.instance.logger.info("Custom sword detected")
                when (damager.inventory.itemInMainHand.itemMeta.customModelData) {
                        1010 -> {
                            SentinelSwords.instance.logger.info("Matched model data")
                            val gladiatorActivations = SentinelSwords.gladiatorActivations
                            val playerOriginalLocations = SentinelSwords.playerOriginalLocations
                            val ongoingBattles = SentinelSwords.ongoingBattles
                            // The battle starts only when the damager has a pending activation
                            // entry.
                            if (gladiatorActivations.containsKey(damager.uniqueId)) {
                                SentinelSwords.instance.logger.info("Matched UUID to gladiatorActivations")
                                // Add the current battle to ongoingBattles and start it
                                ongoingBattles.add(damager to victim)
                                GladiatorHandler(SentinelSwords.instance, damager, victim, playerOriginalLocations, ongoingBattles).startBattle()
                            }
                        }
                }
            }
        }
    }
}
