/*
 * Cancels every kind of player interaction by vanished players while the Interact flag is on, and
 * sends them NoInteract.
 */
package pl.brimetor.PasiVanish.Preventions;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

import pl.brimetor.PasiVanish.PasiVanish;

public class PlayerInteractListener implements Listener {

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        // Sprawdź uprawnienie
        if (player.hasPermission("pv.InteractExempt")) {
            return;
        }

        // Every interact event is cancelled, including clicks in the air and on blocks, with no
        // filter on the action type.
        if (PasiVanish.Interact && PasiVanish.vanishedPlayers.contains(player)) {
            player.sendMessage(PasiVanish.NoInteract);
            event.setCancelled(true);
        }
    }
}
