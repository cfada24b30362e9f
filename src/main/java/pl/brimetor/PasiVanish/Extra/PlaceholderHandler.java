/*
 * Reads placeholders.yml from the plugin's data folder, first copying the bundled default when no
 * file exists. It turns the file's entries into section-coded text. getPlaceholder looks up a key,
 * falls back to the given default, translates & colour codes, and converts &#RRGGBB hex colours
 * through MiniMessage. reload rereads the file into the shared placeholders field.
 */
package pl.brimetor.PasiVanish.Extra;

import java.io.File;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderHandler {
    private final JavaPlugin plugin;
    /**
     * Not final because each load replaces it with a freshly parsed configuration.
     */
    private FileConfiguration placeholders;

    public PlaceholderHandler(JavaPlugin plugin) {
        this.plugin = plugin;
        // The default file is written before loading, so the first start reads the bundled entries
        // rather than a missing file.
        createDefaultPlaceholderFile();
        loadPlaceholders();
    }

    private void loadPlaceholders() {
        File file = new File(plugin.getDataFolder(), "placeholders.yml");
        placeholders = YamlConfiguration.loadConfiguration(file);
    }

    public void reload() {
        loadPlaceholders();
    }

    public String getPlaceholder(String path, String defaultValue) {
        String raw = placeholders.contains(path) ? placeholders.getString(path) : defaultValue;
        // A null lookup falls back to the default; if the default is also null, null is returned.
        if (raw == null) return defaultValue;

        // Zmiana kodów kolorów &a → §a
        String legacyFormatted = ChatColor.translateAlternateColorCodes('&', raw);

        // Obsługa MiniMessage <#RRGGBB>
        if (legacyFormatted.contains("&#")) {
            // translateAlternateColorCodes leaves "&#" untouched because '#' is not a colour code,
            // so hex markers survive to this step. For example, "&#FF8800Hi" becomes
            // "<#FF8800>Hi", which MiniMessage parses and the section serializer writes back as
            // §-prefixed text.
            String miniFormatted = legacyFormatted.replaceAll("&#([A-Fa-f0-9]{6})", "<#$1>");
            Component component = MiniMessage.miniMessage().deserialize(miniFormatted);
            return LegacyComponentSerializer.legacySection().serialize(component);
        }

        return legacyFormatted;
    }


    public void createDefaultPlaceholderFile() {
        File file = new File(plugin.getDataFolder(), "placeholders.yml");
        if (!file.exists()) {
            // Runs only when the file is missing, and false also prevents overwriting an existing
            // file.
            plugin.saveResource("placeholders.yml", false);
            plugin.getLogger().info("Zapisano domyślny plik placeholders.yml");
        }
    }

}
