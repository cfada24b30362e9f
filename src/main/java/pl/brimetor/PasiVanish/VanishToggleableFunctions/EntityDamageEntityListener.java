/*
 * Cancels damage that a vanished player deals to another player while PasiVanish.pvpEnabled is
 * set. A projectile is its own damager entity, not a Player, so shots are not stopped here, and
 * neither are hits on mobs.
 */
package pl.brimetor.PasiVanish.VanishToggleableFunctions;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import pl.brimetor.PasiVanish.PasiVanish;

public class EntityDamageEntityListener implements Listener {

    @EventHandler
    public void onEntityDamageEntity(EntityDamageByEntityEvent event) {
        // Niewidoczny gracz nie może bić innych graczy
        if (PasiVanish.pvpEnabled && event.getEntity() instanceof Player
                && event.getDamager() instanceof Player damager && PasiVanish.vanishedPlayers.contains(damager)) {
            event.setCancelled(true);
        }
    }
}
