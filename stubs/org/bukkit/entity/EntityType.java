// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.entity;

public enum EntityType {
    FIREWORK_ROCKET, LIGHTNING_BOLT, PLAYER, TNT, ZOMBIE
}
