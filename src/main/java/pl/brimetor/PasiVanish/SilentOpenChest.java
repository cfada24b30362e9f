/*
 * Lets vanished players open chests, barrels, shulker boxes and ender chests silently. The normal
 * interaction is cancelled, the player is switched to spectator, and two ticks later the
 * container's inventory is opened, followed by a restore of the player's earlier game mode and
 * flight state one tick after that. The per-player maps carry that state between the delayed
 * tasks. A shulker box open is remembered so that closing it plays a sound. Quitting triggers a
 * restore of any state still saved.
 */
package pl.brimetor.PasiVanish;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Barrel;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * The maps are keyed by Player objects and each entry is removed once its state has been restored
 * or used.
 */
public class SilentOpenChest implements Listener {
    private final PasiVanish plugin;
    private final Map<Player, GameMode> savedGameModes = new HashMap<>();
    private final Map<Player, Boolean> previousFlyState = new HashMap<>();
    private final Map<Player, Boolean> previousCanFlyState = new HashMap<>();
    private final Map<Player, Boolean> shulkerPlayers = new HashMap<>();

    public SilentOpenChest(PasiVanish plugin) {
        this.plugin = plugin;
        // The listener registers itself, so creating an instance is enough to activate it.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        if (!plugin.isPlayerVanished(player)) return;

        // Nothing happens unless the player is vanished and the silent chest feature is enabled.
        if (!plugin.isSilentChestEnabled()) return;

        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Block block = event.getClickedBlock();
            if (block == null) return;

            // Jeśli gracz ma shift i miał w ręce item blokowy, nie otwieraj
            if (player.isSneaking() && (isPlaceable(player.getInventory().getItemInMainHand()) || isPlaceable(player.getInventory().getItemInOffHand()))) {
                return;
            }

            BlockState state = block.getState();
            Inventory inventory = null;
            boolean isShulkerBox = false;

            if (state instanceof Chest) {
                inventory = ((Chest) state).getInventory();
            } else if (state instanceof Barrel) {
                inventory = ((Barrel) state).getInventory();
            } else if (state instanceof ShulkerBox) {
                inventory = ((ShulkerBox) state).getInventory();
                isShulkerBox = true;
            } else if (block.getType() == Material.ENDER_CHEST) {
                inventory = player.getEnderChest();
            }

            if (inventory != null) {
                // The vanilla open is cancelled. Game mode, allowFlight and flying are saved
                // before switching to spectator so they can be put back later.
                event.setCancelled(true);
                savedGameModes.put(player, player.getGameMode());
                previousCanFlyState.put(player, player.getAllowFlight());
                previousFlyState.put(player, player.isFlying());
                if (isShulkerBox) {
                    shulkerPlayers.put(player, true);
                }
                player.setGameMode(GameMode.SPECTATOR);
                // Opóźnij otwarcie ekwipunku o 2 ticki
                Inventory finalInventory = inventory;
                // At tick 2 the inventory opens while the player is still in spectator.
                // restoreGameMode then schedules the mode change back for one tick later.
                Bukkit.getScheduler().runTaskLater(plugin, () -> {
                    player.openInventory(finalInventory);
                    restoreGameMode(player);
                }, 2L);
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // The cast assumes the closing entity is a Player.
        Player player = (Player) event.getPlayer();
        if (shulkerPlayers.containsKey(player)) {
            shulkerPlayers.remove(player);
            // Plays a level-up sound at volume 0 and pitch 0, only after a shulker box opened
            // through this class.
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 0f, 0f);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // If the player quits before the delayed task runs, the saved state is restored here.
        // Because the entry is then removed, the later task's restore call finds nothing and
        // skips.
        restoreGameMode(player);
    }

    private void restoreGameMode(Player player) {
        // A restore runs only while a saved mode exists, so repeated calls for the same open apply
        // it at most once.
        if (savedGameModes.containsKey(player)) {
            GameMode oldMode = savedGameModes.remove(player);
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                // Flight settings are reapplied after setGameMode because changing mode resets
                // them. For example, a flying creative player is saved as CREATIVE, true, true and
                // ends up in creative with flight allowed and flying.
                player.setGameMode(oldMode);
                // Przywróć stan latania i allowFlight
                if (!previousCanFlyState.getOrDefault(player, false)) {
                    player.setAllowFlight(false);
                    player.setFlying(false);
                } else {
                    player.setAllowFlight(true);
                    player.setFlying(previousFlyState.getOrDefault(player, false));
                }
                previousCanFlyState.remove(player);
                previousFlyState.remove(player);
            }, 1L);
        }
    }

    private boolean isPlaceable(ItemStack item) {
        if (item == null) return false;
        // An item counts as placeable when its material is a block type; null is treated as not
        // placeable.
        return item.getType().isBlock();
    }
}
