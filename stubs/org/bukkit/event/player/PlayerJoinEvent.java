// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerJoinEvent extends PlayerEvent {
    /**
     * Bukkit's also takes a join message.
     */
    public PlayerJoinEvent(Player who) {
        super(who);
    }

    @Override
    public HandlerList getHandlers() {
        return new HandlerList();
    }
}
