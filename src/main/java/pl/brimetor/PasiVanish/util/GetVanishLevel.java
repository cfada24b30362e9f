package pl.brimetor.PasiVanish.util;

import org.bukkit.entity.Player;

public class GetVanishLevel {

    // Najwyższy poziom N (1-100), dla którego gracz ma uprawnienie pv.level.N
    public static int getVanishLevel(Player player, int defaultLevel) {
        // Counts down from 100 so the highest held level wins. Each call makes up to 100
        // permission checks.
        for (int level = 100; level >= 1; level--) {
            if (player.hasPermission("pv.level." + level)) {
                return level;
            }
        }
        return defaultLevel;
    }
}
