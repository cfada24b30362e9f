// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.boss;

import java.util.List;

import org.bukkit.entity.Player;

public interface BossBar {
    void setTitle(String title);

    void setStyle(BarStyle style);

    void setProgress(double progress);

    void addPlayer(Player player);

    void removePlayer(Player player);

    void setVisible(boolean visible);

    void removeAll();

    List<Player> getPlayers();

    boolean isVisible();
}
