// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;

public interface World {
    List<Entity> getEntities();

    List<Player> getPlayers();

    LightningStrike strikeLightningEffect(Location loc);

    Entity spawnEntity(Location location, EntityType type);
}
