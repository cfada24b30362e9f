/*
 * Cancels block breaking by vanished players while the BlockBreak flag is on, and tells them why
 * with the NoBreak message.
 */
package pl.brimetor.PasiVanish.Preventions;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

import pl.brimetor.PasiVanish.PasiVanish;

public class BlockBreakListener implements Listener {

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();

        // Sprawdź uprawnienie
        if (player.hasPermission("pv.BreakExempt")) {
            return;
        }

        // The permission check above runs first, so players with pv.BreakExempt are never blocked,
        // even when vanished.
        if (PasiVanish.BlockBreak && PasiVanish.vanishedPlayers.contains(player)) {
            player.sendMessage(PasiVanish.NoBreak);
            event.setCancelled(true);
        }
    }
}
