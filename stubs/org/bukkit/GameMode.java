// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit;

public enum GameMode {
    CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
