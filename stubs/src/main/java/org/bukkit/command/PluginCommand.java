// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    /** The plugin is the executor until another is set. */
    public PluginCommand(CommandExecutor plugin) {
        executor = plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
