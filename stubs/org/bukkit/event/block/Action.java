// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR
}
