// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * A class in this stub, while in the Paper API ItemMeta is an interface obtained from an item or
 * the item factory.
 */
public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private boolean unbreakable;
    private Set<ItemFlag> itemFlags = EnumSet.noneOf(ItemFlag.class);
    private Integer customModelData;
    private Map<Attribute, List<AttributeModifier>> modifiers = new LinkedHashMap<>();
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private PersistentDataContainer persistentDataContainer = new PersistentDataContainer();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public boolean isUnbreakable() {
        return unbreakable;
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    public void addItemFlags(ItemFlag... flags) {
        itemFlags.addAll(List.of(flags));
    }

    public int getCustomModelData() {
        return customModelData == null ? 0 : customModelData;
    }

    public void setCustomModelData(Integer customModelData) {
        this.customModelData = customModelData;
    }

    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        return modifiers.computeIfAbsent(attribute, key -> new ArrayList<>()).add(modifier);
    }

    /** Drops every modifier of the attribute. */
    public boolean removeAttributeModifier(Attribute attribute) {
        return modifiers.remove(attribute) != null;
    }

    public List<AttributeModifier> getAttributeModifiers(Attribute attribute) {
        return new ArrayList<>(modifiers.getOrDefault(attribute, List.of()));
    }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Ignores the level-restriction flag and always returns true; the Paper API returns false
        // when the level is over the limit and that flag is off.
        enchants.put(enchantment, level);
        return true;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return persistentDataContainer;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.itemFlags = EnumSet.copyOf(itemFlags);
            copy.modifiers = new LinkedHashMap<>();
            modifiers.forEach((attribute, list) -> copy.modifiers.put(attribute, new ArrayList<>(list)));
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.persistentDataContainer = persistentDataContainer.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "'" + displayName + "' lore " + lore + " model " + customModelData + (unbreakable ? " unbreakable" : "")
                + " flags " + itemFlags + " modifiers " + modifiers + " enchants " + enchants + " tags "
                + persistentDataContainer;
    }
}
