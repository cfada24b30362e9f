// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** The plugin.yml: name, version, main, description, authors, depend, softdepend and commands. */
public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) {
        this.map = new Yaml().load(stream);
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.map = new LinkedHashMap<>(Map.of("name", pluginName, "version", pluginVersion, "main", mainClass));
    }

    public String getName() {
        return (String) map.get("name");
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getMain() {
        return (String) map.get("main");
    }

    public String getDescription() {
        return (String) map.get("description");
    }

    public List<String> getAuthors() {
        // With both author and authors set, only author comes back here; Bukkit lists author
        // first, followed by every entry of authors.
        return map.containsKey("author") ? List.of((String) map.get("author")) : list("authors");
    }

    public List<String> getDepend() {
        return list("depend");
    }

    public List<String> getSoftDepend() {
        return list("softdepend");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) map.getOrDefault("commands", Map.of());
    }

    @SuppressWarnings("unchecked")
    private List<String> list(String key) {
        return (List<String>) map.getOrDefault(key, List.of());
    }
}
