// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity {
    PlayerInventory getInventory();

    Inventory getEnderChest();

    InventoryView openInventory(Inventory inventory);

    GameMode getGameMode();

    void setGameMode(GameMode mode);

    void setFoodLevel(int value);

    void setSaturation(float value);
}
