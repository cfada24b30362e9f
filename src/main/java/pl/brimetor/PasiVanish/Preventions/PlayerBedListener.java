/*
 * Stops vanished players from entering and leaving beds. Each direction has its own flag, message
 * and exemption permission, so either can be enabled alone.
 */
package pl.brimetor.PasiVanish.Preventions;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;

import pl.brimetor.PasiVanish.PasiVanish;

public class PlayerBedListener implements Listener {

    @EventHandler
    public void onPlayerBedEnter(PlayerBedEnterEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("pv.BedEnterExempt")) return;

        // Entry is cancelled only when BedEnter is on and the player is in the vanished set;
        // pv.BedEnterExempt skips this check entirely.
        if (PasiVanish.BedEnter && PasiVanish.vanishedPlayers.contains(player)) {
            player.sendMessage(PasiVanish.NoBedEnter);
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerBedLeave(PlayerBedLeaveEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("pv.BedLeaveExempt")) return;

        // Leaving is checked separately with BedLeave, so a vanished player who got into bed can
        // be kept there while only this flag is on.
        if (PasiVanish.BedLeave && PasiVanish.vanishedPlayers.contains(player)) {
            player.sendMessage(PasiVanish.NoBedLeave);
            event.setCancelled(true);
        }
    }

}
