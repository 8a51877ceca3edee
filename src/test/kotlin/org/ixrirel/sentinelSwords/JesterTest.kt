/*
 * Checks the Jester's Spirit sword in three ways: the effect announced on sneak is the one that
 * lands 60 wait steps later, the Warden blast reaches only players ahead within range, and the
 * health leech heals part of the damage dealt. Forty players stand 100 blocks apart on x, so each
 * effect's output line, which carries its coordinates, can be matched to exactly one player.
 * JesterManager and JesterEffectTracker are reached by reflection through the plugin's class
 * loader.
 */
package org.ixrirel.sentinelSwords

import java.io.File
import org.bukkit.entity.Player
import org.bukkit.plugin.Plugin
import org.bukkit.potion.PotionEffectType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class JesterTest {
    @TempDir
    lateinit var root: File

    @Test
    fun `the effect announced is the one applied 60 ticks later`() {
        val session = Session(root)
        // Forty players give forty separate random draws for the laterEffects check below.
        val names = (1..40).map { "J$it" }
        names.forEachIndexed { i, name -> session.play("join $name", "$name tp ${i * 100} 64 0", "$name /givejesters") }
        val announced = names.associateWith { name ->
            val out = session.play("$name sneak")
            // The !! fails the test if any sneak prints no announcement.
            Regex("Jester's Spirit: (.+) will activate in 3 seconds!").find(out)!!.groupValues[1]
        }
        // J1 has just sneaked above, so this second sneak meets the cooldown.
        assertTrue(session.play("J1 sneak").contains("You must wait"))
        // Each effect's chance is its own share of the draw, so the later branches are drawn too.
        val laterEffects = setOf("Inventory Chaos", "Warden Ride", "Self Damage", "Invulnerability", "Hunger Drain", "Blindness", "Speed Reduction", "Nullify Sword Powers")
        assertTrue(announced.values.any { it in laterEffects })
        // Nothing is struck within 59 steps; the effects land on the following single step.
        assertFalse("lightning" in session.play("wait 59"))
        val applied = session.play("wait 1")
        // These 120 further steps cover the leech wearing off, which is checked only for the
        // players who drew Partial Health Leech.
        val leechEnds = session.play("wait 120")
        names.forEachIndexed { i, name ->
            val at = "at world ${i * 100}.0 64.0 0.0"
            val effect = announced.getValue(name)
            // Each assertion holds both ways: the output appears at a player's spot exactly when
            // that player's announced effect matches.
            assertEquals(effect == "Divine Smite", "lightning $at" in applied, name)
            assertEquals(effect == "Warden Blast", "sound ENTITY_WARDEN_SONIC_BOOM $at" in applied, name)
            assertEquals(effect == "Speed Boost", session.player(name).activePotionEffects.containsKey(PotionEffectType.SPEED), name)
            assertEquals(effect == "Speed Reduction", session.player(name).activePotionEffects.containsKey(PotionEffectType.SLOWNESS), name)
            assertEquals(effect == "Partial Health Leech", "[$name] chat: Health Leech effect has worn off." in leechEnds, name)
        }
    }

    @Test
    fun `the warden blast hurts the players within 15 blocks in front, whatever the pitch`() {
        val session = Session(root)
        // Measured from the origin, Front is about 10 blocks out along +z, the yaw 0 gaze. Beside
        // is about 7 blocks away but 45 degrees off that axis, and Far is 16 out. Pitch -30 tilts
        // the gaze upward.
        session.play("join A", "join Front", "join Beside", "join Far", "Front tp 1 64 10", "Beside tp 5 64 5", "Far tp 0 64 16", "A look 0 -30")
        val jester = session.pluginObject("unnamed.JesterManager")
        jester.javaClass.getMethod("wardenBlast", Player::class.java, Plugin::class.java).invoke(jester, session.player("A"), session.plugin)
        // Only Front drops from 20 to 12, taking 8 damage; the caster is unharmed.
        assertEquals(12.0, session.player("Front").health)
        assertEquals(20.0, session.player("Beside").health)
        assertEquals(20.0, session.player("Far").health)
        assertEquals(20.0, session.player("A").health)
    }

    @Test
    fun `the health leech heals a quarter of the damage dealt until it wears off`() {
        val session = Session(root)
        session.play("join A", "join B", "A /givefeather")
        val a = session.player("A")
        // Starting at 10 health leaves room for the heal to show.
        a.health = 10.0
        // Building the tracker directly starts the leech on A without a random draw.
        session.plugin.javaClass.classLoader.loadClass("unnamed.JesterEffectTracker")
            .getConstructor(Player::class.java, Plugin::class.java).newInstance(a, session.plugin)
        session.play("A hit B")
        // A feather sword hit deals 1 + 6 = 7, and a quarter of that is 1.75, so health goes from
        // 10 to 11.75.
        assertEquals(11.75, a.health)
        assertTrue("[A] chat: Health Leech effect has worn off." in session.play("wait 120", "A hit B"))
        // Health is still 11.75 after the second hit, so the healing stopped when the wear-off
        // line was sent.
        assertEquals(11.75, a.health)
    }
}
