// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    boolean isOnline();

    Player getPlayer();

    UUID getUniqueId();

    String getName();
}
