/*
 * Checks the Zephyrin sword's Discord post against a local Webhook server. The helper points
 * webhook-url at that server, has a player sneak with the sword, and polls the printed lines until
 * one mentions Discord. One case checks the success line and the posted text, the other a non-2xx
 * answer.
 */
package org.ixrirel.sentinelSwords

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import standin.Webhook

class ZephyrinTest {
    @TempDir
    lateinit var root: File

    /** Sneaks with the sword, posting to the replacement at path, and returns the player's answer line. */
    private fun sneakPostingTo(path: String, printed: ByteArrayOutputStream): String {
        // Port 0 lets the system pick a free port, which is read back from webhook.address.
        val webhook = Webhook.start(0)
        val config = File(root, "plugins/SentinelSwords/config.yml")
        config.parentFile.mkdirs()
        config.writeText("webhook-url: http://127.0.0.1:${webhook.address.port}$path\n")
        val out = System.out
        // System.out is redirected so the test can capture what the webhook prints; autoflush
        // keeps the buffer current.
        System.setOut(PrintStream(printed, true))
        try {
            val session = Session(root)
            session.play("join A", "A /givezephyrins", "A sneak")
            // The answer may arrive after play returns, so the test polls for up to 10 s in 20 ms
            // steps.
            val deadline = System.currentTimeMillis() + 10000
            while (System.currentTimeMillis() < deadline) {
                session.host.server.output.toList().find { "Discord" in it }?.let { return it }
                Thread.sleep(20)
            }
            return "no answer"
        } finally {
            System.setOut(out)
            webhook.stop(0)
        }
    }

    @Test
    fun `the message reaches the webhook and the player is told`() {
        val printed = ByteArrayOutputStream()
        assertTrue(sneakPostingTo("/api/webhooks/1/token", printed) == "[A] action bar: Message sent to Discord!")
        assertTrue("webhook message: Zephyrin's a bitch <@000000000000000000>" in printed.toString())
    }

    @Test
    fun `an answer other than 2xx is shown with its status code`() {
        val answer = sneakPostingTo("/elsewhere", ByteArrayOutputStream())
        // The /elsewhere path is answered with 404, and that code is appended directly after the
        // message.
        assertTrue(answer == "[A] action bar: Failed to send message to Discord!404", answer)
    }
}
