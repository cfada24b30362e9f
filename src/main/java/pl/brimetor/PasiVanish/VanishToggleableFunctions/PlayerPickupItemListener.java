/*
 * Cancels item pickups by a player in PasiVanish.vanishedPlayers while
 * PasiVanish.pickingItemsEnabled is set; pickups by mobs or other entities always pass.
 */
package pl.brimetor.PasiVanish.VanishToggleableFunctions;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;

import pl.brimetor.PasiVanish.PasiVanish;

public class PlayerPickupItemListener implements Listener {

    @EventHandler
    public void onPlayerPickupItem(EntityPickupItemEvent event) {
        if (PasiVanish.pickingItemsEnabled && event.getEntity() instanceof Player player && PasiVanish.vanishedPlayers.contains(player)) {
            event.setCancelled(true);
        }
    }
}
