/*
 * Cancels block placing by vanished players while the BlockPlace flag is on, and sends them the
 * NoPlace message.
 */
package pl.brimetor.PasiVanish.Preventions;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

import pl.brimetor.PasiVanish.PasiVanish;

public class BlockPlaceListener implements Listener {

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();

        // Sprawdź uprawnienie
        if (player.hasPermission("pv.BuildExempt")) {
            return;
        }

        // Players with pv.BuildExempt have already returned, so this applies only to players
        // without the exemption.
        if (PasiVanish.BlockPlace && PasiVanish.vanishedPlayers.contains(player)) {
            player.sendMessage(PasiVanish.NoPlace);
            event.setCancelled(true);
        }
    }

}
