/*
 * Cancels item drops by vanished players while the Drop flag is on, so the item stays in their
 * inventory. They are told why with NoDrop.
 */
package pl.brimetor.PasiVanish.Preventions;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;

import pl.brimetor.PasiVanish.PasiVanish;

public class PlayerDropListener implements Listener {

    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        Player player = event.getPlayer();

        // Sprawdź uprawnienie
        if (player.hasPermission("pv.DropExempt")) {
            return;
        }

        // Exempt players returned above, so only players without pv.DropExempt reach this check.
        if (PasiVanish.Drop && PasiVanish.vanishedPlayers.contains(player)) {
            player.sendMessage(PasiVanish.NoDrop);
            event.setCancelled(true);
        }
    }
}
