/*
 * Checks the Nether's Soul Catcher. Its thrown trident pulls the player it hits over to the
 * thrower, while a plain trident leaves the target in place. A second hit inside the cooldown is
 * refused with the remaining time.
 */
package org.ixrirel.sentinelSwords

import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class NetherTest {
    @TempDir
    lateinit var root: File

    @Test
    fun `the soul catcher's trident pulls the player it hits to the thrower, a plain one does nothing`() {
        val session = Session(root)
        session.play("join A", "join B", "join C", "B tp 30 64 30", "B /givenethers", "B throw A")
        assertEquals(30.0, session.player("A").location.x)
        session.play("C tp 0 64 -20", "/give C trident", "C throw A")
        assertEquals(30.0, session.player("A").location.x)
    }

    @Test
    fun `a second hit within 225 s gets the wait message`() {
        val session = Session(root)
        session.play("join A", "join B", "B tp 30 64 30", "B /givenethers", "B throw A", "A tp 0 64 0")
        // The pattern 22[45] accepts 224 or 225, since a little time may pass before the second
        // throw.
        assertTrue(Regex("\\[B] action bar: You must wait 22[45] more seconds").containsMatchIn(session.play("B throw A")))
        assertEquals(0.0, session.player("A").location.x)
    }
}
