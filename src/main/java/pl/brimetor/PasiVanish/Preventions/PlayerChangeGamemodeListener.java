/*
 * Cancels game mode changes for vanished players who lack pv.ChangeGamemodeExempt while the
 * ChangeGamemode flag is on.
 */
package pl.brimetor.PasiVanish.Preventions;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerGameModeChangeEvent;

import pl.brimetor.PasiVanish.PasiVanish;

public class PlayerChangeGamemodeListener implements Listener {

    @EventHandler
    public void onPlayerChangeGamemode(PlayerGameModeChangeEvent event) {
        Player player = event.getPlayer();

        if (player.hasPermission("pv.ChangeGamemodeExempt"))
            return;

        // Cancelling here also affects changes made by plugin code through setGameMode, such as
        // SilentOpenChest's switch to spectator.
        if (PasiVanish.ChangeGamemode && PasiVanish.vanishedPlayers.contains(player)) {
            player.sendMessage(PasiVanish.NoChangeGamemode);
            event.setCancelled(true);
        }
    }

}
