/*
 * Records the UUID of each player who quits while vanished. When that UUID joins again, vanish is
 * re-enabled and the autovanish message is sent, provided PasiVanish.RestoreVanishEnabled is set
 * at both moments. The set lives only in memory, so a restart forgets it.
 */
package pl.brimetor.PasiVanish.options;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import pl.brimetor.PasiVanish.PasiVanish;

public class RestoreVanishListener implements Listener {
    private final PasiVanish plugin;
    private final Set<UUID> vanishedOnQuit = new HashSet<>();

    public RestoreVanishListener(PasiVanish plugin) {
        this.plugin = plugin;
    }

    // Zapamiętaj gracza przed tym, jak PasiVanish wyczyści listę vanishowanych
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        if (PasiVanish.RestoreVanishEnabled && plugin.isPlayerVanished(event.getPlayer())) {
            vanishedOnQuit.add(event.getPlayer().getUniqueId());
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // remove runs first, so the entry is dropped even when the option has been turned off in
        // the meantime.
        if (vanishedOnQuit.remove(player.getUniqueId()) && PasiVanish.RestoreVanishEnabled) {
            plugin.enableVanish(player);
            player.sendMessage(PasiVanish.autovanishon);
        }
    }
}
