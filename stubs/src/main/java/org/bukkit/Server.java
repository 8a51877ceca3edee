// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The server: one world, the plugin manager, the scheduler, the recipes, and what it prints. */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<ShapedRecipe> recipes = new ArrayList<>();
    private final World world = new World("world", this);
    /** Everything printed so far, in order. */
    public final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private final boolean echo;

    public Server(boolean echo) {
        this.echo = echo;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public boolean addRecipe(ShapedRecipe recipe) {
        recipes.add(recipe);
        print("recipe added: " + recipe.getKey());
        return true;
    }

    /** The host's: a copy of the result of the first recipe whose 3x3 shape matches the grid, else null. */
    public ItemStack craft(Material[] grid) {
        for (ShapedRecipe recipe : recipes) {
            if (recipe.matches(grid)) {
                return recipe.getResult();
            }
        }
        return null;
    }

    /** The host's: prints a line with the colour codes left out. */
    public void print(String line) {
        String plain = line.replaceAll("§.", "");
        output.add(plain);
        if (echo) {
            System.out.println(plain);
        }
    }
}
