// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class TimeSkipEvent extends WorldEvent implements Cancellable {
    private final SkipReason skipReason;

    /**
     * Bukkit's also takes the skip amount.
     */
    public TimeSkipEvent(World world, SkipReason skipReason) {
        super(world);
        this.skipReason = skipReason;
    }

    public SkipReason getSkipReason() {
        return skipReason;
    }

    @Override
    public HandlerList getHandlers() {
        return new HandlerList();
    }

    public enum SkipReason {
        COMMAND, CUSTOM, NIGHT_SKIP
    }
}
