/*
 * Player event for entering vanish, on which ChangeGamemode saves the game mode and switches it;
 * getHandlers and the static getHandlerList both return this class's single HandlerList.
 */
package pl.brimetor.PasiVanish.events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class VanishEnableEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();

    public VanishEnableEvent(Player player) {
        super(player);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
