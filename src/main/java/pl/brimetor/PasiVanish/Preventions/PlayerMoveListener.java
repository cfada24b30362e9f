package pl.brimetor.PasiVanish.Preventions;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;

import pl.brimetor.PasiVanish.PasiVanish;

public class PlayerMoveListener implements Listener {

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();

        // Sprawdź uprawnienie
        if (player.hasPermission("pv.MoveExempt")) {
            return;
        }

        if (PasiVanish.Move && PasiVanish.vanishedPlayers.contains(player)) {
            player.sendMessage(PasiVanish.NoMove);
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerSprint(PlayerToggleSprintEvent event) {
        Player player = event.getPlayer();

        // Sprawdź uprawnienie
        if (player.hasPermission("pv.SprintExempt")) {
            return;
        }

        if (PasiVanish.Sprint && PasiVanish.vanishedPlayers.contains(player)) {
            player.sendMessage(PasiVanish.NoSprint);
            player.setSprinting(false);
        }
    }
}
