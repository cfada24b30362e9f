// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    private final String message;

    public AsyncPlayerChatEvent(Player who, String message) {
        super(who);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getFormat() {
        return "<%1$s> %2$s";
    }

    @Override
    public HandlerList getHandlers() {
        return new HandlerList();
    }
}
