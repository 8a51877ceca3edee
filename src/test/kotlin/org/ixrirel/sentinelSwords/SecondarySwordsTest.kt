/*
 * Checks the secondary swords' sneak powers: the feather dash, the rancher's horse, the phantom's
 * invulnerability and the crow's glow. It also checks shared activation rules: per-sword
 * cooldowns, no activation while mounted, the nullified set, and ignoring sneak releases.
 */
package org.ixrirel.sentinelSwords

import java.io.File
import java.util.UUID
import org.bukkit.attribute.Attribute
import org.bukkit.entity.Horse
import org.bukkit.event.player.PlayerToggleSneakEvent
import org.bukkit.potion.PotionEffectType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class SecondarySwordsTest {
    @TempDir
    lateinit var root: File

    @Test
    fun `the feather dashes along the gaze for 6 food and spares falls for 140 ticks, and is refused below 6 food`() {
        val session = Session(root)
        val refused = session.play("join A", "A /givefeather", "A food 5", "A sneak")
        assertTrue("[A] action bar: You need at least 6 hunger points to use this power!" in refused)
        // Food stays at 5, so a refused activation charges nothing.
        assertEquals(5, session.player("A").foodLevel)

        val out = session.play("A food 20", "A look 90 0", "A sneak", "A fall 5")
        assertTrue("[A] action bar: Feather Power Activated!" in out)
        val velocity = session.player("A").velocity
        // Yaw 90 gazes along -x, so the dash is velocity 2 straight along -x with no z part.
        assertEquals(-2.0, velocity.x, 1e-9)
        assertEquals(0.0, velocity.z, 1e-9)
        // The dash costs 6 food: 20 - 6 = 14.
        assertEquals(14, session.player("A").foodLevel)
        // The fall just after the dash is cancelled by the 140-tick fall guard.
        assertTrue("A takes no damage: the event was cancelled" in out)
        // Once the guard ends, a 5-block fall deals 5, taking health from 20 to 15.
        assertTrue("A is dealt 5.0 damage, health 15.0" in session.play("wait 140", "A fall 5"))
    }

    @Test
    fun `the rancher rides a tamed saddled horse that goes after 800 ticks`() {
        val session = Session(root)
        session.play("join A", "A /giverancher", "A sneak")
        val horse = session.player("A").vehicle as Horse
        assertTrue(horse.isTamed && horse.isAdult)
        assertEquals("A", horse.owner.name)
        assertEquals("SADDLE", horse.inventory.saddle.type.name)
        // Health and max health are both 8.
        assertEquals(8.0, horse.health)
        assertEquals(8.0, horse.maxHealth)
        assertEquals(0.25, horse.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).baseValue)
        // Splitting 799 and 1 pins the horse's removal to the 800th step.
        assertFalse("removed Horse" in session.play("wait 799"))
        val out = session.play("wait 1")
        assertTrue("sound ENTITY_HORSE_BREATHE" in out && "removed Horse" in out)
        assertNull(session.player("A").vehicle)
    }

    @Test
    fun `the phantom is invulnerable for 120 ticks and silenced`() {
        val session = Session(root)
        session.play("join A", "join B", "A /givephantoms", "A sneak")
        // B's hit does nothing to invulnerable A, and A's own hit is blocked by the silence.
        val hits = session.play("B hit A", "A hit B")
        assertEquals(20.0, session.player("A").health)
        assertTrue("[A] chat: You are silenced and cannot deal damage!" in hits)
        assertEquals(20.0, session.player("B").health)
        assertTrue("[A] action bar: You are no longer invulnerable." in session.play("wait 120"))
        session.play("B hit A")
        assertEquals(19.0, session.player("A").health)
    }

    @Test
    fun `the crow makes the other players within 30 blocks glow for 400 ticks`() {
        val session = Session(root)
        // Measured from the origin, B is about 32.6 blocks away in a straight line, yet no single
        // axis offset exceeds 25. C is 31 out on x alone, so the 30-block reach is checked per
        // axis.
        session.play("join A", "join B", "join C", "B tp 20 70 -25", "C tp 31 64 0", "A /givecrows", "A sneak")
        assertEquals(400, session.player("B").activePotionEffects[PotionEffectType.GLOWING]?.duration)
        // The wielder gets no glow.
        assertTrue(session.player("A").activePotionEffects.isEmpty())
        assertTrue(session.player("C").activePotionEffects.isEmpty())
    }

    @Test
    fun `cooldowns, riding, nullified players and sneak releases`() {
        val session = Session(root)
        session.play("join A", "A /givefeather", "A /giveberserker", "A sneak")
        val again = session.play("A sneak")
        // The message may read 7 or 8 seconds, depending on how the remaining time rounds.
        assertTrue(Regex("\\[A] action bar: You must wait [78] more seconds to use this power again!").containsMatchIn(again))
        assertEquals(14, session.player("A").foodLevel)
        // Switching to the berserker in slot 1 works at once, so cooldowns are kept per sword.
        assertTrue("Berserk Power Activated!" in session.play("A hold 1", "A sneak"))

        session.play("join R", "R /giverancher", "R /giveberserker", "R sneak", "R hold 1")
        // Only the echo line comes back, so a mounted player's sneak triggers nothing.
        assertEquals("> R sneak", session.play("R sneak"))

        // nullifiedPlayers is a static field of the plugin class, opened by reflection so the test
        // can add A.
        val nullified = session.plugin.javaClass.getDeclaredField("nullifiedPlayers").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (nullified.get(null) as MutableSet<UUID>).add(session.player("A").uniqueId)
        assertTrue("[A] action bar: Nullified!" in session.play("A sneak"))

        session.play("join N", "N /givefeather")
        // A PlayerToggleSneakEvent with false is a sneak release; food stays 20, so no dash ran.
        session.host.server.pluginManager.callEvent(PlayerToggleSneakEvent(session.player("N"), false))
        assertEquals(20, session.player("N").foodLevel)
    }
}
