// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
    private double health = 20;
    private double maxHealth = 20;
    private boolean dead;
    /** Effects with the tick they end at. */
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private final Map<PotionEffectType, Long> effectEnds = new EnumMap<>(PotionEffectType.class);
    protected final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);

    public LivingEntity(Location location, UUID uniqueId) {
        super(location, uniqueId);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", not " + health);
        }
        this.health = health;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(double maxHealth) {
        this.maxHealth = maxHealth;
        health = Math.min(health, maxHealth);
    }

    /** Lowers health unless invulnerable; at 0 the entity dies and EntityDeathEvent is called. */
    public void damage(double amount) {
        // No EntityDamageEvent is called before health drops here, unlike the server, where
        // listeners can change or cancel the damage first.
        if (isInvulnerable() || dead) {
            return;
        }
        health = Math.max(0, health - amount);
        if (health == 0) {
            dead = true;
            getWorld().getServer().print(this + " died");
            getWorld().getServer().getPluginManager().callEvent(new EntityDeathEvent(this));
        }
    }

    @Override
    public boolean isDead() {
        return dead || super.isDead();
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        effectEnds.put(effect.getType(), now() + effect.getDuration());
        return true;
    }

    /** The effects still running, each with the ticks it has left. */
    public Map<PotionEffectType, PotionEffect> getActivePotionEffects() {
        // Gives a map by type carrying the ticks left, where the Paper API returns a collection of
        // effects.
        Map<PotionEffectType, PotionEffect> active = new EnumMap<>(PotionEffectType.class);
        effects.forEach((type, effect) -> {
            long left = effectEnds.get(type) - now();
            if (left > 0) {
                active.put(type, new PotionEffect(type, (int) left, effect.getAmplifier()));
            }
        });
        return active;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    private long now() {
        return getWorld().getServer().getScheduler().getCurrentTick();
    }
}
