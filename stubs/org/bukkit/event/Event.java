// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.event;

/** Keeps the cancelled flag here, so that each Cancellable event only has to declare it. */
public abstract class Event {
    private boolean cancelled;

    public abstract HandlerList getHandlers();

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
