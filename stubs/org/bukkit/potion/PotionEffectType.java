// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.potion;

public abstract class PotionEffectType {
    public static final PotionEffectType NIGHT_VISION = new PotionEffectType("NIGHT_VISION") { };
    public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY") { };

    private final String name;

    protected PotionEffectType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
