// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Barrel extends BlockState {
    Inventory getInventory();
}
