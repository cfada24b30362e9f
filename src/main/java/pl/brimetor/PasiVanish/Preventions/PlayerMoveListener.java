/*
 * Freezes vanished players while the Move flag is on and blocks them from starting to sprint while
 * the Sprint flag is on. Each check has its own exemption permission. To avoid spam, movement
 * warnings are rate-limited per player through a map of last-message times.
 */
package pl.brimetor.PasiVanish.Preventions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;

import pl.brimetor.PasiVanish.PasiVanish;

public class PlayerMoveListener implements Listener {
    private static final long MOVE_MESSAGE_COOLDOWN = 3000; // ms między wiadomościami NoMove
    /**
     * Maps a player's UUID to the time, in milliseconds, when that player was last sent NoMove.
     */
    private final Map<UUID, Long> lastMoveMessage = new HashMap<>();

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();

        // Sprawdź uprawnienie
        if (player.hasPermission("pv.MoveExempt")) {
            return;
        }

        if (PasiVanish.Move && PasiVanish.vanishedPlayers.contains(player)) {
            long now = System.currentTimeMillis();
            Long last = lastMoveMessage.get(player.getUniqueId());
            // For example, a warning at t=0 and a move at t=2000 gives 2000 < 3000, so no message
            // is sent. A move at t=3500 sends the message and stores 3500.
            if (last == null || now - last >= MOVE_MESSAGE_COOLDOWN) {
                lastMoveMessage.put(player.getUniqueId(), now);
                player.sendMessage(PasiVanish.NoMove);
            }
            // The move is cancelled on every event, whether or not a message was sent this time.
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerSprint(PlayerToggleSprintEvent event) {
        Player player = event.getPlayer();

        // Sprawdź uprawnienie
        if (player.hasPermission("pv.SprintExempt")) {
            return;
        }

        // Only turning sprint on is cancelled, since isSprinting is false when a player stops
        // sprinting.
        if (PasiVanish.Sprint && event.isSprinting() && PasiVanish.vanishedPlayers.contains(player)) {
            player.sendMessage(PasiVanish.NoSprint);
            event.setCancelled(true);
        }
    }
}
