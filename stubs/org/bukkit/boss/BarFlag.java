// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.boss;

public enum BarFlag {
    DARKEN_SKY, PLAY_BOSS_MUSIC, CREATE_FOG
}
