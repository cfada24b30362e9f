// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    boolean hasPotionEffect(PotionEffectType type);

    Collection<PotionEffect> getActivePotionEffects();

    void setCollidable(boolean collidable);

    boolean isSleeping();

    void setHealth(double health);

    AttributeInstance getAttribute(Attribute attribute);
}
