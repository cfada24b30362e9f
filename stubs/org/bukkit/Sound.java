// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP
}
