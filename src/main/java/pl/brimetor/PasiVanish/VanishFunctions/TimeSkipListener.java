/*
 * Cancels a night skip when every sleeper in the world is vanished, or when nobody sleeps at all.
 */
package pl.brimetor.PasiVanish.VanishFunctions;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.TimeSkipEvent;

import pl.brimetor.PasiVanish.PasiVanish;

public class TimeSkipListener implements Listener {

    @EventHandler
    public void onTimeSkip(TimeSkipEvent event) {
        // Skips from commands or plugins pass unchecked.
        if (event.getSkipReason() != TimeSkipEvent.SkipReason.NIGHT_SKIP) {
            return;
        }

        // Noc mija tylko wtedy, gdy śpi ktoś widoczny
        for (Player player : event.getWorld().getPlayers()) {
            if (player.isSleeping() && !PasiVanish.vanishedPlayers.contains(player)) {
                return;
            }
        }
        event.setCancelled(true);
    }
}
