/*
 * Checks once, off the main thread, whether a different plugin version has been published on
 * Modrinth, and tells the players about it when they join. checkForUpdatesOnStartup fetches the
 * project's version list as JSON and takes the version_number of its first entry. It sets the
 * shared updateAvailable flag when that value differs from the built-in version. Each
 * PlayerJoinEvent then reads the flag and, if it is set, broadcasts a chat notice.
 */
package pl.brimetor.PasiVanish.Extra;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

import pl.brimetor.PasiVanish.PasiVanish;

public class UpdateChecker implements Listener {

    /**
     * Compared by exact string equality, so any published version that differs from this one
     * counts as an update, even an older one.
     */
    private static final String PLUGIN_VERSION = "1.1"; // Wersja pluginu
    private static final String MODRINTH_PROJECT_ID = "hFYKtYIi"; // ID projektu na Modrinth
    private static final String MODRINTH_API_URL = "https://api.modrinth.com/v2/project/" + MODRINTH_PROJECT_ID + "/version";

    private final PasiVanish plugin;
    /**
     * Volatile because the async task writes these fields while the main thread reads them in the
     * join handler.
     */
    public volatile boolean updateAvailable = false;
    /**
     * Stays null if the request or parsing fails or the list is empty, and also holds the fetched
     * value when it equals the current version.
     */
    public volatile String newVersion;

    public UpdateChecker(PasiVanish plugin) {
        this.plugin = plugin;
    }

    // Listener, który powiadamia o aktualizacji przy dołączeniu gracza
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Wysyłanie powiadomień o aktualizacji
        notifyPlayersAboutUpdate();
    }

    // Sprawdzanie dostępności aktualizacji tylko przy uruchomieniu pluginu
    public void checkForUpdatesOnStartup() {
        // Runs once; players who join before the request finishes see no notice.
        new BukkitRunnable() {
            @Override
            public void run() {
                // The JVM system property pv.updateUrl, when set, replaces the Modrinth endpoint.
                try {
                    // Połączenie z API Modrinth
                    HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("pv.updateUrl", MODRINTH_API_URL)).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Accept", "application/json");

                    // Pobieranie odpowiedzi
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();

                    // Analiza odpowiedzi API i porównanie wersji
                    newVersion = parseVersionFromResponse(response.toString());
                    if (newVersion != null && !newVersion.equals(PLUGIN_VERSION)) {
                        updateAvailable = true;
                    }
                } catch (Exception e) {
                    plugin.getLogger().warning("Nie udało się sprawdzić dostępności aktualizacji.");
                }
            }
        }.runTaskAsynchronously(plugin);  // Uruchomienie zadania poza głównym wątkiem serwera
    }

    // Powiadomienie graczy o dostępności aktualizacji
    public void notifyPlayersAboutUpdate() {
        // Every online player receives the message, not just the one joining, so they see it again
        // on each later join.
        if (updateAvailable) {
            String updateMessage = ChatColor.translateAlternateColorCodes('&',
                    "&2Nowa wersja pluginu dostępna na Modrinth&4! &6Pobierz ją tutaj&8: &3https://modrinth.com/plugin/pasivanish");

            // Wysyłanie wiadomości do wszystkich graczy online
            for (Player player : Bukkit.getOnlinePlayers()) {
                player.sendMessage(updateMessage);
            }
        }
    }

    // Parsowanie odpowiedzi API Modrinth i pobieranie numeru najnowszej wersji
    private String parseVersionFromResponse(String response) {
        try {
            // A non-array body or a missing version_number throws, so the method logs a warning
            // and returns null; an empty array also returns null.
            JsonArray versions = JsonParser.parseString(response).getAsJsonArray();
            if (versions.size() > 0) {
                return versions.get(0).getAsJsonObject().get("version_number").getAsString();
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Błąd podczas parsowania odpowiedzi API.");
        }
        return null;
    }
}
