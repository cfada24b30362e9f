// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;

    /**
     * Keeps only the type, unlike Bukkit.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        this.type = type;
    }

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient) {
        this(type, duration, amplifier, ambient, true);
    }

    public PotionEffectType getType() {
        return type;
    }
}
