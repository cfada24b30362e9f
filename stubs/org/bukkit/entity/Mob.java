// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.entity;

public interface Mob extends LivingEntity {
    LivingEntity getTarget();

    void setTarget(LivingEntity target);
}
