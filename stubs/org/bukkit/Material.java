// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit;

public enum Material {
    AIR, CHEST, BARREL, SHULKER_BOX, ENDER_CHEST;

    public boolean isBlock() {
        return this != AIR;
    }
}
