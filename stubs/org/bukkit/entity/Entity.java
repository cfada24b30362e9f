// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    void setSilent(boolean flag);

    void setInvulnerable(boolean flag);

    EntityType getType();
}
