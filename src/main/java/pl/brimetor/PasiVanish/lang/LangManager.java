/*
 * Loads the configured language's message file from the data folder and returns messages by key
 * with '&' color codes applied; a changed Language setting or an edited file shows only after
 * reload runs again.
 */
package pl.brimetor.PasiVanish.lang;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import pl.brimetor.PasiVanish.PasiVanish;

public class LangManager {
    private final PasiVanish plugin;
    private FileConfiguration messages;

    public LangManager(PasiVanish plugin) {
        this.plugin = plugin;
        reload();
    }

    // Wczytuje plik langs/messages-<Language>.yml, zapisując domyślny, gdy go brakuje
    public void reload() {
        String path = "langs/messages-" + plugin.getConfig().getString("Language", "en") + ".yml";
        File file = new File(plugin.getDataFolder(), path);
        if (!file.exists()) {
            // With replace set to false, saveResource copies the bundled file out. A language with
            // no bundled file makes it throw.
            plugin.saveResource(path, false);
        }
        messages = YamlConfiguration.loadConfiguration(file);
    }

    // Brakujący klucz zwraca sam klucz
    public String get(String key) {
        return ChatColor.translateAlternateColorCodes('&', messages.getString(key, key));
    }
}
