/*
 * Cancels any entity targeting whose target is a player in PasiVanish.vanishedPlayers; a null or
 * non-player target fails the instanceof check, and the event passes.
 */
package pl.brimetor.PasiVanish.VanishFunctions;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetEvent;

import pl.brimetor.PasiVanish.PasiVanish;

public class EntityTargetListener implements Listener {

    @EventHandler
    public void onEntityTarget(EntityTargetEvent event) {
        // Moby nie celują w niewidocznych graczy
        if (event.getTarget() instanceof Player player && PasiVanish.vanishedPlayers.contains(player)) {
            event.setCancelled(true);
        }
    }
}
