// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class InventoryCloseEvent extends Event {
    private final HumanEntity player;

    public InventoryCloseEvent(HumanEntity player) {
        this.player = player;
    }

    public final HumanEntity getPlayer() {
        return player;
    }

    @Override
    public HandlerList getHandlers() {
        return new HandlerList();
    }
}
