package org.ixrirel.sentinelSwords

import java.io.File
import standin.Host

/** The plugin as the console start runs it: loaded from its plugin.yml by a new host whose folder is root. */
class Session(root: File) {
    val host = Host(root, false)
    val plugin = host.load(File("target/classes"))

    /** Plays console lines and returns what they printed. */
    fun play(vararg lines: String): String {
        val from = host.server.output.size
        lines.forEach(host::line)
        return synchronized(host.server.output) { host.server.output.drop(from).joinToString("\n") }
    }

    fun player(name: String) = host.player(name)

    /** The Kotlin object of that name in the plugin's own class loader. */
    fun pluginObject(name: String): Any = plugin.javaClass.classLoader.loadClass(name).getField("INSTANCE").get(null)
}
