/*
 * Checks the plugin's start-up and shared features through a Session: config.yml copied on start
 * and saved on stop, the two crafting recipes, the thirteen give commands, arena spot storage, and
 * dropped custom swords. Output is read as the lines the server printed. config.yml is read back
 * from the temporary plugins folder, with SnakeYAML where its structure matters.
 */
package org.ixrirel.sentinelSwords

import java.io.File
import org.bukkit.attribute.Attribute
import org.bukkit.entity.Item
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.yaml.snakeyaml.Yaml

class PluginTest {
    @TempDir
    lateinit var root: File

    /**
     * This is a getter rather than a stored value because root is injected only after the test
     * class is constructed.
     */
    private val config get() = File(root, "plugins/SentinelSwords/config.yml")

    @Test
    fun `start copies config, adds both recipes and logs the spots, and stop saves config`() {
        val session = Session(root)
        // It is read before any play, so it holds only the start-up lines.
        val started = session.host.server.output.joinToString("\n")
        assertTrue(config.readText().contains("webhook-url"))
        assertTrue("recipe added: sentinelswords:crows_instinct" in started)
        assertTrue("recipe added: sentinelswords:nether_soul" in started)
        // Even on a fresh config, the start prints a line for arena3.p2.
        assertTrue("[SentinelSwords] arena3.p2:" in started)

        session.play("join A", "A /a1p1")
        // Deleting the file first means any text found after stop must come from the save on stop,
        // which includes the arena1 spot set by /a1p1.
        config.delete()
        session.host.stop()
        assertTrue(config.readText().contains("arena1"))
    }

    @Test
    fun `every give command hands its tagged item and tells the player, but not the console`() {
        val session = Session(root)
        session.play("join A")
        val swords = listOf(
            Triple("givefeather", "Lucky Wind Feather Sword", 1002 to 7.0),
            Triple("giveberserker", "Brawler's Berserk Sword", 1001 to 7.5),
            Triple("giverancher", "Rancher's Gift Sword", 1003 to 7.0),
            Triple("giveknights", "Knight's Shield Sword", 1004 to 7.5),
            Triple("givewitchs", "Witch's Bane Sword", 1005 to 7.5),
            Triple("givecrows", "Crow's Instinct Sword", 1011 to 7.0),
            Triple("givenethers", "Nether's Soul Catcher", 1012 to 9.0),
            Triple("givegladiators", "Gladiator's Triumph Sword", 1010 to 7.5),
            Triple("givephantoms", "Phantom's Insignia Sword", 1006 to 7.0),
            Triple("giveocelots", "Ocelot's Adrenaline Sword", 1007 to 7.5),
            Triple("givecatlords", "Catlord's Special Sword", 1009 to 7.5),
            Triple("givezephyrins", "Zephyrin's a Bitch Sword", 1008 to 7.5),
            Triple("givejesters", "Jester's Spirit Sword", 1013 to 7.5),
        )
        // Each sword goes into the next empty slot, so the list index doubles as the inventory
        // slot.
        swords.forEachIndexed { slot, (command, name, stats) ->
            val out = session.play("A /$command")
            assertTrue(Regex("\\[A] action bar: You have been given (the )?$name!").containsMatchIn(out), out)
            val meta = session.player("A").inventory.getItem(slot).itemMeta
            assertEquals(name, meta.displayName)
            assertTrue(meta.lore!!.isNotEmpty())
            assertEquals(stats.first, meta.customModelData)
            assertTrue(meta.isUnbreakable)
            assertTrue("flags [HIDE_ATTRIBUTES]" in meta.toString())
            // The modifier is the listed damage less the 1 base damage; for example, 7.5 gives
            // 6.5.
            assertEquals(listOf(stats.second - 1.0), meta.getAttributeModifiers(Attribute.GENERIC_ATTACK_DAMAGE).map { it.amount })
            assertEquals(listOf(-2.4), meta.getAttributeModifiers(Attribute.GENERIC_ATTACK_SPEED).map { it.amount })
            // Only the Nether sword carries Loyalty 3.
            assertEquals(command == "givenethers", "enchants {LOYALTY=3}" in meta.toString())
            assertTrue("sentinelswords:custom_sword=$name" in meta.toString())
        }

        // Sent from the console, the command prints nothing beyond its echo line.
        assertEquals("> /givefeather", session.play("/givefeather"))
    }

    @Test
    fun `an arena command stores the spot under its own path and confirms`() {
        val session = Session(root)
        val out = session.play("join A", "A tp 5 70 -3", "A look 90 10", "A /a2p1")
        assertTrue("[A] chat: Arena 2 Player 1 location set!" in out)
        // Spots are nested as arena2 then p1, holding the world name plus coordinates, yaw and
        // pitch as doubles.
        val spot = (Yaml().load<Map<String, Any>>(config.readText())["arena2"] as Map<*, *>)["p1"]
        assertEquals(mapOf("world" to "world", "x" to 5.0, "y" to 70.0, "z" to -3.0, "yaw" to 90.0, "pitch" to 10.0), spot)
    }

    @Test
    fun `both recipes craft the given swords and a wrong grid crafts nothing`() {
        val session = Session(root)
        session.play("join A", "A /givecrows", "A /givenethers")
        session.play(
            "A craft glowstone glow_ink_sac glowstone glowstone glow_ink_sac glowstone glowstone stick glowstone",
            "A craft blaze_powder magma_cream blaze_powder blaze_powder netherite_ingot blaze_powder blaze_powder trident blaze_powder",
        )
        val inventory = session.player("A").inventory
        // The crafted swords land in slots 2 and 3 and must print the same as the given ones in
        // slots 0 and 1.
        assertEquals(inventory.getItem(0).toString(), inventory.getItem(2).toString())
        assertEquals(inventory.getItem(1).toString(), inventory.getItem(3).toString())
        // This grid puts glowstone in place of the top middle glow ink sac, one cell off the first
        // recipe, so a shaped match is required.
        assertTrue("A crafted nothing" in session.play("A craft glowstone glowstone glowstone glowstone glow_ink_sac glowstone glowstone stick glowstone"))
    }

    @Test
    fun `a dropped custom sword is invulnerable and stays while a plain item despawns`() {
        val session = Session(root)
        // After despawn, the plain stick is gone and only the sword remains.
        session.play("join A", "A /givefeather", "A drop", "/give A stick", "A drop", "despawn")
        val items = session.host.world.entities.filterIsInstance<Item>()
        assertEquals(listOf("Lucky Wind Feather Sword"), items.map { it.itemStack.itemMeta.displayName })
        // single() also fails if more than one item is left.
        assertTrue(items.single().isInvulnerable)
    }
}
