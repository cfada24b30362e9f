/*
 * Moves a player into the configured game mode on VanishEnableEvent and back to the saved one on
 * VanishDisableEvent, holding the old mode in savedGameModes in between. The constructor registers
 * the listener itself.
 */
package pl.brimetor.PasiVanish.options;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import pl.brimetor.PasiVanish.PasiVanish;
import pl.brimetor.PasiVanish.events.VanishDisableEvent;
import pl.brimetor.PasiVanish.events.VanishEnableEvent;

public class ChangeGamemode implements Listener {
    private final PasiVanish plugin;
    private final Map<Player, GameMode> savedGameModes = new HashMap<>();

    public ChangeGamemode(PasiVanish plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onVanishEnable(VanishEnableEvent event) {
        if (!plugin.getConfig().getBoolean("Options.changegamemode.enabled", false)) {
            return;
        }

        Player player = event.getPlayer();
        savedGameModes.put(player, player.getGameMode());
        // Upper-casing lets "spectator" work. A name that is no GameMode makes valueOf throw
        // IllegalArgumentException, and by then the old mode is already saved.
        player.setGameMode(GameMode.valueOf(plugin.getConfig().getString("Options.changegamemode.gamemode", "SPECTATOR").toUpperCase()));
    }

    @EventHandler
    public void onVanishDisable(VanishDisableEvent event) {
        // Przywróć tryb gry sprzed vanisha
        GameMode oldMode = savedGameModes.remove(event.getPlayer());
        // The value is null when the option was off at enable time, so nothing is restored then.
        if (oldMode != null) {
            event.getPlayer().setGameMode(oldMode);
        }
    }
}
