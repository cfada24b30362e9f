package pl.brimetor.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

// bStats - klasa z biblioteki, przeniesiona do pl.brimetor.bstats przy budowaniu
public class Metrics extends org.bstats.bukkit.Metrics {

    public Metrics(JavaPlugin plugin, int serviceId) {
        super(plugin, serviceId);
    }
}
