/*
 * Exposes vanish state to PlaceholderAPI under the identifier "pv" by matching each requested name
 * case-insensitively against a fixed set of names. Counts come from the server's online list and
 * the plugin's vanished count. The per-player vanish tags are read through the plugin's
 * placeholder handler, so their text can be configured. Names that match nothing yield null.
 */
package pl.brimetor.PasiVanish.Extra;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pl.brimetor.PasiVanish.PasiVanish;

public class PasiVanishPlaceholders extends PlaceholderExpansion {
    private final PasiVanish plugin;

    public PasiVanishPlaceholders(PasiVanish plugin) {
        this.plugin = plugin;
    }

    @Override
    @NotNull
    public String getIdentifier() {
        return "pv";
    }

    @Override
    @NotNull
    public String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    @NotNull
    public String getVersion() {
        // The version is read from the plugin's description, so it always matches the running
        // plugin.
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads its
        // expansions.
        return true;
    }

    @Override
    public boolean canRegister() {
        return true;
    }

    @Override
    @Nullable
    public String onRequest(@Nullable OfflinePlayer player, @NotNull String identifier) {
        if (identifier.equalsIgnoreCase("online")) {
            int totalPlayers = Bukkit.getOnlinePlayers().size();
            int vanishedPlayers = plugin.getVanishedPlayersCount();
            // For example, 10 players online with 3 vanished yields "7".
            return String.valueOf(totalPlayers - vanishedPlayers);
        }

        if (identifier.equalsIgnoreCase("vanished")) {
            // isOnline is checked before getPlayer, so only an online Player reaches
            // isPlayerVanished. A null or offline player gets the not-vanished text.
            if (player != null && player.isOnline() && plugin.isPlayerVanished(player.getPlayer())) {
                // The literal is the default text passed to the handler; &b&l are colour and bold
                // codes.
                return plugin.getPlaceholderHandler().getPlaceholder("vanished", "&b&lVANISHED ");
            }
            return plugin.getPlaceholderHandler().getPlaceholder("No_vanished", "");
        }

        if (identifier.equalsIgnoreCase("vanished_two")) {
            // Works like "vanished" but uses its own keys and default text, so two differently
            // styled tags can be configured.
            if (player != null && player.isOnline() && plugin.isPlayerVanished(player.getPlayer())) {
                return plugin.getPlaceholderHandler().getPlaceholder("vanished_two", "&b&lVANISH ");
            }
            return plugin.getPlaceholderHandler().getPlaceholder("No_vanished_two", "");
        }

        if (identifier.equalsIgnoreCase("PlayerIsVanished")) {
            if (player != null && player.isOnline() && plugin.isPlayerVanished(player.getPlayer())) {
                return "true";
            }
            return "false";
        }

        if (identifier.equalsIgnoreCase("vanished_count")) {
            return String.valueOf(plugin.getVanishedPlayersCount());
        }

        if (identifier.equalsIgnoreCase("total_online")) {
            return String.valueOf(Bukkit.getOnlinePlayers().size());
        }

        // Null tells PlaceholderAPI that this expansion does not handle the name.
        return null;
    }
}
