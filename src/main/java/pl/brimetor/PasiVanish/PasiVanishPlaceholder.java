/*
 * Serves PlaceholderAPI placeholders under the "pv" prefix, answering each request from plugin
 * state and config. The "online" placeholder counts visible players, while "vanished" yields a
 * configured tag for vanished players and another config string otherwise.
 */
package pl.brimetor.PasiVanish;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PasiVanishPlaceholder extends PlaceholderExpansion {

    private final PasiVanish plugin;

    public PasiVanishPlaceholder(PasiVanish plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "pv";
    }

    @Override
    public @NotNull String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public @NotNull String getVersion() {
        // Reports the plugin's own descriptor version, so the expansion's version follows the
        // plugin.
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public boolean canRegister() {
        return true;
    }

    @Override
    public @Nullable String onRequest(@Nullable OfflinePlayer player, @NotNull String identifier) {
        // Placeholder dla liczby graczy online (nie wanishowanych)
        if (identifier.equalsIgnoreCase("online")) {
            int totalPlayers = Bukkit.getOnlinePlayers().size(); // Całkowita liczba graczy online
            int vanishedPlayers = plugin.getVanishedPlayersCount(); // Liczba graczy w trybie vanish
            // With 10 players online and 2 vanished, this returns "8".
            return String.valueOf(totalPlayers - vanishedPlayers); // Zwraca grających graczy
        }

        // Placeholder dla vanisha
        if (identifier.equalsIgnoreCase("vanished")) {
            // Null and offline players count as not vanished, and getPlayer is reached only once
            // isOnline holds.
            if (player != null && player.isOnline() && plugin.isPlayerVanished(player.getPlayer())) {
                return plugin.getConfig().getString("placeholders.vanished", "&b&lVANISH ");
            }
            return plugin.getConfig().getString("placeholders.No_vanished");
        }

        // Any other identifier returns null, leaving it unhandled.
        return null;
    }
}
