// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    void hidePlayer(Plugin plugin, Player player);

    void showPlayer(Plugin plugin, Player player);

    boolean canSee(Player player);

    void setAllowFlight(boolean flight);

    boolean getAllowFlight();

    void setFlying(boolean value);

    boolean isFlying();

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    @Override
    Player.Spigot spigot();

    boolean isSneaking();

    void setSprinting(boolean sprinting);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void chat(String msg);

    String getDisplayName();

    class Spigot extends CommandSender.Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            // This stub throws on every call, whereas Spigot delivers the components at the given
            // chat position.
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
