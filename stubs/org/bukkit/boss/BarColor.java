// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.boss;

public enum BarColor {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
