/*
 * Checks the sneak powers of the Berserker, Knight's Shield (with its parry), Witch's Bane,
 * Ocelot's Adrenaline and Catlord swords. Each test gives a sword, sneaks, and compares the held
 * item's attribute modifiers or the active potion effects, as type to amplifier and duration,
 * against exact values. It then waits the effect out. The parry tests reach ParryListener by
 * reflection, and the Catlord tests rest on which player UUID joined.
 */
package org.ixrirel.sentinelSwords

import java.io.File
import org.bukkit.Particle
import org.bukkit.attribute.Attribute
import org.bukkit.entity.Cat
import org.bukkit.entity.Player
import org.bukkit.potion.PotionEffectType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class PrimarySwordsTest {
    @TempDir
    lateinit var root: File

    /**
     * Amounts come in order, the sword's own modifier first and then any the power added.
     */
    private fun Session.modifiers(name: String, attribute: Attribute) =
        player(name).inventory.itemInMainHand.itemMeta.getAttributeModifiers(attribute).map { it.amount }

    /**
     * The durations are read right after activation, so they equal the applied lengths.
     */
    private fun Session.effects(name: String) =
        player(name).activePotionEffects.values.associate { it.type to (it.amplifier to it.duration) }

    @Test
    fun `berserk adds 2 damage for 400 ticks`() {
        val session = Session(root)
        session.play("join A", "join B", "A /giveberserker", "A sneak")
        // 6.0 is the sword's own modifier and 2.0 the berserk bonus; with the 1 base damage, the
        // hit deals 1 + 6 + 2 = 9.
        assertEquals(listOf(6.0, 2.0), session.modifiers("A", Attribute.GENERIC_ATTACK_DAMAGE))
        assertTrue("B is dealt 9.0 damage" in session.play("A hit B"))
        assertTrue("[A] action bar: The power of the sword fades..." in session.play("wait 400"))
        // Once the 400 steps pass, only the sword's own modifier is left.
        assertEquals(listOf(6.0), session.modifiers("A", Attribute.GENERIC_ATTACK_DAMAGE))
    }

    @Test
    fun `the knight's shield gives its effects for 320 ticks`() {
        val session = Session(root)
        session.play("join K", "K /giveknights", "K sneak")
        // Resistance amplifier 3 is level IV; glowing lasts 40 ticks while the other effects last
        // 320.
        val expected = mapOf(
            PotionEffectType.RESISTANCE to (3 to 320), PotionEffectType.ABSORPTION to (1 to 320),
            PotionEffectType.SLOWNESS to (1 to 320), PotionEffectType.GLOWING to (0 to 40),
        )
        assertEquals(expected, session.effects("K"))
        assertTrue("[K] action bar: The power of the sword fades..." in session.play("wait 320"))
    }

    @Test
    fun `the parry cancels another player's hit for 2 s and silences the attacker`() {
        val session = Session(root)
        session.play("join K", "join E", "join W", "K /giveknights", "K sneak")
        // E's hit comes straight after K's sneak, so it falls in the parry window.
        assertTrue("[E] chat: Your attack was parried! You are silenced for 5 seconds." in session.play("E hit K"))
        // 40 steps later the 2 s parry is over, but the 5-second silence still blocks E.
        session.play("wait 40")
        assertTrue("[E] chat: You are silenced and cannot deal damage!" in session.play("E hit K"))
        assertEquals(20.0, session.player("K").health)
        // W was never parried, so W's bare hit lands for 1, taking K from 20 to 19.
        session.play("W hit K")
        assertEquals(19.0, session.player("K").health)
    }

    @Test
    fun `a renewed parry and a shorter silence do not cut the earlier ones short`() {
        val session = Session(root)
        session.play("join K", "join E", "join W", "K /giveknights", "K sneak", "wait 20")
        // ParryListener is loaded through the plugin's class loader and its singleton is fetched
        // from the Companion's getInstance.
        val companion = session.plugin.javaClass.classLoader.loadClass("unnamed.ParryListener").getField("Companion").get(null)
        val parry = companion.javaClass.getMethod("getInstance").invoke(companion)
        // Opens a second 2-second window on K at 20 steps; the hit 30 steps later must still be
        // parried.
        parry.javaClass.getMethod("activateParryWindow", Player::class.java, Int::class.java).invoke(parry, session.player("K"), 2)
        session.play("wait 30")
        assertTrue("[E] chat: Your attack was parried! You are silenced for 5 seconds." in session.play("E hit K"))
        session.play("E /giveknights", "E sneak")
        // The real 2.5-second sleep carries the next hit past any 2-second span but keeps it
        // inside E's 5-second silence.
        Thread.sleep(2500)
        assertTrue("[E] chat: You are silenced and cannot deal damage!" in session.play("E hit W"))
        assertEquals(20.0, session.player("W").health)
    }

    @Test
    fun `witch's bane weakens the players around, hides the caster and draws its ring four times`() {
        val session = Session(root)
        // Measured from the origin, E is about 14.1 blocks away and F 16, so the reach lies
        // between those distances.
        session.play("join W", "join E", "join F", "E tp 10 64 -10", "F tp 16 64 0", "W /givewitchs", "W sneak")
        val expected = mapOf(
            PotionEffectType.MINING_FATIGUE to (1 to 240), PotionEffectType.SLOWNESS to (1 to 240),
            PotionEffectType.BLINDNESS to (0 to 240), PotionEffectType.WEAKNESS to (1 to 240),
            PotionEffectType.SLOW_FALLING to (0 to 240),
        )
        assertEquals(expected, session.effects("E"))
        assertEquals(emptyMap<PotionEffectType, Any>(), session.effects("F"))
        // The caster gets only invisibility, lasting 180 ticks, 60 fewer than the effects on
        // others.
        assertEquals(mapOf(PotionEffectType.INVISIBILITY to (0 to 180)), session.effects("W"))
        session.play("wait 60")
        // At 100 particles a ring, 300 by step 60 and 400 by step 160 make the four rings.
        assertEquals(300, session.host.world.particles[Particle.HAPPY_VILLAGER])
        session.play("wait 100")
        assertEquals(400, session.host.world.particles[Particle.HAPPY_VILLAGER])
    }

    @Test
    fun `ocelot's adrenaline speeds the player and the sword for 120 ticks at 4 health`() {
        val session = Session(root)
        session.play("join O", "O /giveocelots", "O sneak")
        // Amplifier 2 is Speed III.
        assertEquals(mapOf(PotionEffectType.SPEED to (2 to 120)), session.effects("O"))
        // The power costs 4 health, taking O from 20 to 16.
        assertEquals(16.0, session.player("O").health)
        // The power adds 0.4 next to the sword's own -2.4.
        assertEquals(listOf(-2.4, 0.4), session.modifiers("O", Attribute.GENERIC_ATTACK_SPEED))
        session.play("wait 120")
        assertEquals(listOf(-2.4), session.modifiers("O", Attribute.GENERIC_ATTACK_SPEED))
    }

    @Test
    fun `ocelot's adrenaline is refused below 6 food and costs no cooldown`() {
        val session = Session(root)
        // A food level of 5 is one below the required 6.
        val out = session.play("join O", "O /giveocelots", "O food 5", "O sneak")
        assertTrue("[O] action bar: You need at least 6 hunger points to use this power!" in out)
        assertEquals(20.0, session.player("O").health)
        assertTrue(session.effects("O").isEmpty())
        // At 6 food the retry succeeds at once, which shows the refusal set no cooldown.
        assertTrue("Adrenaline Power Activated!" in session.play("O food 6", "O sneak"))
    }

    @Test
    fun `the catlord rides an invulnerable cat along the gaze until dismounting`() {
        val session = Session(root)
        // L joins with this fixed UUID, while the HUH test's E gets no UUID; only L is granted the
        // cat.
        session.play("join L 00000000-0000-4000-8000-000000000001", "L /givecatlords", "L sneak", "wait 20")
        val lord = session.player("L")
        val cat = lord.vehicle as Cat
        assertEquals("§aCatlord's Special Cat", cat.customName)
        assertTrue(cat.isTamed && cat.isInvulnerable && lord.isInvulnerable)
        assertEquals("L", cat.owner.name)
        session.play("L look 90 0", "wait 3")
        // Yaw 90 gazes along -x, so the cat's x velocity is -0.5, a speed of 0.5 along the gaze.
        assertEquals(-0.5, cat.velocity.x, 1e-9)
        session.play("L dismount")
        // Dismounting clears L's invulnerability; the cat stays until the 60-step wait removes it.
        assertFalse(lord.isInvulnerable)
        assertTrue(cat.isValid)
        assertTrue("removed Cat" in session.play("wait 60"))
    }

    @Test
    fun `anyone else gets only the HUH line`() {
        val session = Session(root)
        val out = session.play("join E", "E /givecatlords", "E sneak", "wait 40")
        assertTrue("[E] action bar: HUH????????" in out)
        assertFalse("spawned Cat" in out)
    }
}
