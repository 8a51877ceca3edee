/*
 * Drives the Gladiator's Triumph sword through console lines in a fresh Session and checks where a
 * duel puts both players and when it ends. The setSpots helper records arena spots by standing A
 * at x = arena*100 for p1 and arena*100+10 for p2. The tests then read positions back as triples.
 * They cover the countdown and return, the choice of the second arena when the first is occupied,
 * the fallback to world spawn, and an activation that fades unused.
 */
package org.ixrirel.sentinelSwords

import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class GladiatorTest {
    @TempDir
    lateinit var root: File

    /**
     * Positions compare as exact doubles, so tp targets must be whole numbers to match the Triple
     * literals.
     */
    private fun Session.at(name: String) = player(name).location.let { Triple(it.x, it.y, it.z) }

    /**
     * For arena 2 this stands A at 200 64 0 for p1 and at 210 64 0 for p2, so a duelist's expected
     * x is arena*100 or arena*100+10.
     */
    private fun Session.setSpots(vararg arenas: Int) = arenas.forEach { arena ->
        play("A tp ${arena * 100} 64 0", "A /a${arena}p1", "A tp ${arena * 100 + 10} 64 0", "A /a${arena}p2")
    }

    @Test
    fun `a duel takes both to the arena and sends the winner back after the countdown`() {
        val session = Session(root)
        session.play("join A", "join B")
        session.setSpots(1)
        // A starts at 5 64 5, which is neither arena spot, so the later return to 5 64 5 shows the
        // duel restored A's earlier position.
        session.play("A tp 5 64 5", "A /givegladiators", "A sneak", "A hit B")
        assertEquals(Triple(100.0, 64.0, 0.0), session.at("A"))
        assertEquals(Triple(110.0, 64.0, 0.0), session.at("B"))

        val out = session.play("A hit B", "A hit B", "wait 201")
        val titles = out.lines().filter { "title:" in it }
        // Ten pairs of title lines, counting 10 down to 1, with A's line before B's for each
        // number.
        assertEquals((10 downTo 1).flatMap { listOf("[A] title: $it", "[B] title: $it") }, titles)
        assertEquals(Triple(5.0, 64.0, 5.0), session.at("A"))
    }

    @Test
    fun `a second duel goes to the first arena that nobody stands in`() {
        val session = Session(root)
        session.play("join A", "join B", "join C", "join D")
        session.setSpots(1, 2)
        session.play("A /givegladiators", "A sneak", "A hit B", "C /givegladiators", "C sneak", "C hit D")
        assertEquals(Triple(200.0, 64.0, 0.0), session.at("C"))
        assertEquals(Triple(210.0, 64.0, 0.0), session.at("D"))
    }

    @Test
    fun `with no spots set the duel is at the world spawn`() {
        val session = Session(root)
        session.play("join A", "join B", "A tp 50 64 50", "A /givegladiators", "A sneak", "A hit B")
        assertEquals(Triple(0.0, 64.0, 0.0), session.at("A"))
        assertEquals(Triple(10.0, 64.0, 0.0), session.at("B"))
    }

    @Test
    fun `an activation with no hit fades after 100 ticks and a later hit starts no duel`() {
        val session = Session(root)
        session.play("join A", "join B", "A tp 50 64 50", "A /givegladiators", "A sneak")
        assertFalse("faded" in session.play("wait 99"))
        assertTrue("[A] action bar: Gladiator's Triumph has faded..." in session.play("wait 1"))
        session.play("A hit B")
        assertEquals(Triple(50.0, 64.0, 50.0), session.at("A"))
        // ongoingBattles is read through the plugin class's Companion by reflection; it must be
        // empty, so the late hit registered no duel.
        val companion = session.plugin.javaClass.getField("Companion").get(null)
        assertEquals(emptySet<Any>(), companion.javaClass.getMethod("getOngoingBattles").invoke(companion))
    }
}
