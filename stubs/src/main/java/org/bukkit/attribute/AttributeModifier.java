// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.attribute;

import java.util.UUID;
import org.bukkit.inventory.EquipmentSlot;

public class AttributeModifier {
    private final String name;
    private final double amount;

    public AttributeModifier(UUID uuid, String name, double amount, Operation operation, EquipmentSlot slot) {
        this.name = name;
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return name + " " + amount;
    }

    public enum Operation {
        ADD_NUMBER
    }
}
