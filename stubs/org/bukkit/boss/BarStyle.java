// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.boss;

public enum BarStyle {
    SOLID, SEGMENTED_6, SEGMENTED_10, SEGMENTED_12, SEGMENTED_20
}
