// Stand-in for a player on a Paper server (CraftPlayer), which no registry serves: what it receives is printed
// by the stand-in server; a player who rejoins is a new object with the same UUID and the potion effects it left with.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;

public class StandInPlayer extends StandInServer.Creature implements Player {
    private final String name;
    private final Set<Player> hidden = new HashSet<>();
    private final PlayerInventory inventory = new StandInServer.Container("PLAYER");
    private final Inventory enderChest = new StandInServer.Container("ENDER_CHEST");
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight, flying;
    private int foodLevel = 20;
    private float saturation = 5;

    public StandInPlayer(StandInServer server, String name) {
        super(server, EntityType.PLAYER, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
    }

    String status() {
        return "gamemode " + gameMode + ", allowFlight " + allowFlight + ", flying " + flying + ", invulnerable " + invulnerable
                + ", collidable " + collidable + ", silent " + silent + ", health " + health + ", food " + foodLevel
                + ", saturation " + saturation + ", sleeping " + sleeping + ", effects "
                + getActivePotionEffects().stream().map(PotionEffect::getType).toList();
    }

    /** Fires PlayerGameModeChangeEvent and changes the mode only when nothing cancels it. */
    boolean changeGameMode(GameMode mode) {
        if (mode == gameMode) {
            return true;
        }
        PlayerGameModeChangeEvent event = new PlayerGameModeChangeEvent(this, mode);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            gameMode = mode;
        }
        return !event.isCancelled();
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.hasPermission(getUniqueId(), permission);
    }

    @Override
    public Player.Spigot spigot() {
        return new Player.Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                sendMessage(ChatMessageType.CHAT, components);
            }

            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                String kind = position == ChatMessageType.ACTION_BAR ? " actionbar" : "";
                server.print("[" + name + kind + "] " + BaseComponent.toLegacyText(components));
            }
        };
    }

    @Override
    public void chat(String msg) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, msg);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            // Every online player gets the original text here, while Paper sends to the event's
            // recipients with the event's possibly changed message.
            server.getOnlinePlayers().forEach(player -> player.sendMessage(String.format(event.getFormat(), getDisplayName(), msg)));
        }
    }

    @Override
    public boolean isOnline() {
        return server.players.contains(this);
    }

    @Override
    public Player getPlayer() {
        // Looks the UUID up among online players, so after a rejoin an old object returns the new
        // one; Paper's player object returns itself.
        return server.getPlayer(getUniqueId());
    }

    @Override
    public void hidePlayer(Plugin plugin, Player player) {
        if (player != this) {
            hidden.add(player);
        }
    }

    @Override
    public void showPlayer(Plugin plugin, Player player) {
        hidden.remove(player);
    }

    @Override
    public boolean canSee(Player player) {
        return !hidden.contains(player);
    }

    @Override
    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
    }

    @Override
    public boolean getAllowFlight() {
        return allowFlight;
    }

    @Override
    public void setFlying(boolean value) {
        flying = value;
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.print("[" + name + " title] " + title + " | " + subtitle);
    }

    @Override
    public boolean isSneaking() {
        // Always false here; on Paper it reports whether the player is sneaking.
        return false;
    }

    @Override
    public void setSprinting(boolean sprinting) {
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[" + name + " sound] " + sound);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public Inventory getEnderChest() {
        return enderChest;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // Only prints the container type and returns an empty view; Paper shows the inventory to
        // the player and returns a view of it.
        server.print("[" + name + " inventory] " + ((StandInServer.Container) inventory).type());
        return new InventoryView() { };
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        changeGameMode(mode);
    }

    @Override
    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    @Override
    public void setSaturation(float value) {
        saturation = value;
    }
}
