/*
 * When Options.twostepchat is on, holds back chat from a vanished player, keeps the formatted line
 * per player and shows clickable yes and no buttons that run /pv 2stepchat. handleResponse, given
 * the answer, broadcasts or discards that line. The map is synchronized because the chat event may
 * run off the main thread while the answer arrives through a command.
 */
package pl.brimetor.PasiVanish.options;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import pl.brimetor.PasiVanish.PasiVanish;

public class TwoStepChat implements Listener {
    private final PasiVanish plugin;
    /**
     * One message per player: chatting again before answering replaces the held line.
     */
    private final Map<Player, String> heldMessages = Collections.synchronizedMap(new HashMap<>());

    public TwoStepChat(PasiVanish plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        if (!plugin.getConfig().getBoolean("Options.twostepchat", false) || !plugin.isPlayerVanished(player)) {
            return;
        }

        // Wstrzymaj wiadomość i zapytaj gracza, czy na pewno ją wysłać
        event.setCancelled(true);
        // The line is formatted now, so with the default "<%1$s> %2$s" format, bob's "hi" becomes
        // "<bob> hi".
        heldMessages.put(player, String.format(event.getFormat(), player.getDisplayName(), event.getMessage()));

        TextComponent yes = new TextComponent(plugin.getMessage("TwoStepChat.yes_button", "&a&l[TAK]"));
        yes.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/pv 2stepchat yes"));
        TextComponent no = new TextComponent(plugin.getMessage("TwoStepChat.no_button", "&c&l[NIE]"));
        no.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/pv 2stepchat no"));

        player.sendMessage(plugin.getMessage("TwoStepChat.question", "&eJesteś niewidoczny. Na pewno wysłać tę wiadomość?"));
        player.spigot().sendMessage(yes, new TextComponent(" "), no);
    }

    // Odpowiedź z /pv 2stepchat <yes|no>; false, gdy nie ma wstrzymanej wiadomości
    public boolean handleResponse(Player player, String answer) {
        boolean send = answer.equalsIgnoreCase("yes");
        // Any other answer returns false and leaves the held message in place.
        if (!send && !answer.equalsIgnoreCase("no")) {
            return false;
        }

        String message = heldMessages.remove(player);
        if (message == null) {
            return false;
        }

        if (send) {
            // Sent to every online player, the sender included.
            Bukkit.broadcastMessage(message);
        } else {
            player.sendMessage(plugin.getMessage("TwoStepChat.cancelled", "&7Wiadomość nie została wysłana."));
        }
        return true;
    }
}
