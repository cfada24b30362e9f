// Stand-in for a Paper 1.21 server (the host), which no registry serves: it loads the plugin from plugin.yml
// on the classpath, keeps the players, one world, the scheduler (it advances only on `tick`) and the boss bars,
// and dispatches the console lines of README.md as commands and events, printing what players receive.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Barrel;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.ShulkerBox;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.event.world.TimeSkipEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer {
    private final PrintStream out;
    private final List<String> printed = new ArrayList<>();
    final List<StandInPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    private final Map<UUID, Set<String>> permissions = new HashMap<>();
    /** The potion effects each player left with, given back when it rejoins, as a server keeps player data. */
    private final Map<UUID, Collection<PotionEffect>> savedEffects = new HashMap<>();
    private final List<Bar> bars = new ArrayList<>();
    private final Scheduler scheduler = new Scheduler();
    private final Events events = new Events();
    final StandInWorld world = new StandInWorld();
    private final JavaPlugin plugin;

    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            // Every permission is granted to the console here, while Paper denies it one whose
            // default is false unless it is set.
            return true;
        }

        @Override
        public Spigot spigot() {
            return new Spigot() {
                @Override
                public void sendMessage(BaseComponent... components) {
                    print("[console] " + BaseComponent.toLegacyText(components));
                }
            };
        }
    };

    /** Starts the server in the given folder: plugins/ holds each plugin's data folder. */
    public StandInServer(File folder, PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
        JavaPlugin placeholderApi = new JavaPlugin() { };
        placeholderApi.init(new PluginDescriptionFile("PlaceholderAPI", "2.11", "standin"), new File(folder, "plugins/PlaceholderAPI"), logHandler("PlaceholderAPI"));
        placeholderApi.setEnabled(true);
        events.plugins.put("PlaceholderAPI", placeholderApi);
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            PluginDescriptionFile description = new PluginDescriptionFile(in);
            plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(description, new File(folder, "plugins/" + description.getName()), logHandler(description.getName()));
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load plugin.yml", e);
        }
        events.plugins.put(plugin.getName(), plugin);
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException e) {
            print("[console] Error occurred while enabling " + plugin.getName() + ": " + e);
            e.printStackTrace();
            plugin.setEnabled(false);
        }
    }

    public static void main(String[] args) throws IOException {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                out.println("> " + line);
                server.run(line);
            }
        }
        server.stop();
    }

    /** Runs one console line and gives back what it printed. */
    public List<String> run(String line) {
        int start = printed.size();
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
                case "quit" -> {
                    StandInPlayer player = player(words[1]);
                    events.callEvent(new PlayerQuitEvent(player));
                    players.remove(player);
                    savedEffects.put(player.getUniqueId(), player.getActivePotionEffects());
                }
                case "perm" -> permissions.computeIfAbsent(player(words[1]).getUniqueId(), k -> new HashSet<>()).add(words[2].toLowerCase());
                case "cmd" -> dispatchCommand(sender(words[1]), rest(line, 2));
                case "tab" -> {
                    String[] buffer = rest(line, 2).split(" ", -1);
                    List<String> completions = plugin.getCommand(buffer[0]).tabComplete(sender(words[1]), buffer[0], Arrays.copyOfRange(buffer, 1, buffer.length));
                    print("[" + words[1] + " tab] " + String.join(", ", completions));
                }
                case "chat" -> player(words[1]).chat(rest(line, 2));
                case "event" -> event(player(words[1]), words[2], words.length > 3 ? words[3] : null);
                case "skipnight" -> {
                    TimeSkipEvent event = new TimeSkipEvent(world, TimeSkipEvent.SkipReason.NIGHT_SKIP);
                    events.callEvent(event);
                    print("skipnight: " + (event.isCancelled() ? "cancelled" : "allowed"));
                }
                case "tick" -> scheduler.tick(Integer.parseInt(words[1]));
                case "placeholder" -> {
                    PlaceholderExpansion expansion = PlaceholderExpansion.REGISTERED.get("pv");
                    String value = expansion == null ? null : expansion.onRequest(getOfflinePlayer(words[1]), words[2]);
                    print("[" + words[1] + " placeholder] " + (value == null ? "%pv_" + words[2] + "%" : value));
                }
                case "status" -> print("[" + words[1] + " status] " + player(words[1]).status() + ", bossbar " + bossBarOf(player(words[1])));
                case "sees" -> print(words[1] + " sees " + words[2] + ": " + player(words[1]).canSee(player(words[2])));
                case "stop" -> stop();
                default -> print("Unknown console line: " + line);
            }
        } catch (RuntimeException e) {
            print("Cannot run '" + line + "': " + e);
        }
        return List.copyOf(printed.subList(start, printed.size()));
    }

    public void stop() {
        plugin.setEnabled(false);
    }

    void print(String line) {
        String plain = line.replaceAll("\u00a7[0-9a-fk-orxA-FK-ORX]", "");
        synchronized (printed) {
            printed.add(plain);
        }
        out.println(plain);
    }

    private static String rest(String line, int words) {
        String[] parts = line.stripLeading().split(" ", words + 1);
        return parts.length > words ? parts[words] : "";
    }

    private void join(String name, boolean op) {
        if (getPlayerExact(name) != null) {
            throw new IllegalArgumentException(name + " is already online");
        }
        StandInPlayer player = new StandInPlayer(this, name);
        if (op) {
            ops.add(player.getUniqueId());
        }
        savedEffects.getOrDefault(player.getUniqueId(), List.of()).forEach(player::addPotionEffect);
        players.add(player);
        events.callEvent(new PlayerJoinEvent(player));
    }

    private void event(StandInPlayer player, String kind, String arg) {
        Event event = switch (kind) {
            case "break" -> new BlockBreakEvent(player);
            case "place" -> new BlockPlaceEvent(player);
            case "bedenter" -> new PlayerBedEnterEvent(player);
            case "bedleave" -> new PlayerBedLeaveEvent(player);
            case "drop" -> new PlayerDropItemEvent(player);
            case "interact" -> new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, null);
            case "move" -> new PlayerMoveEvent(player);
            case "sprint" -> new PlayerToggleSprintEvent(player, !"stop".equals(arg));
            case "pickup" -> new EntityPickupItemEvent(player);
            case "hit" -> new EntityDamageByEntityEvent(player, player(arg));
            case "target" -> new EntityTargetLivingEntityEvent(zombie(), player);
            case "open" -> new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(Material.valueOf(arg.toUpperCase())));
            case "close" -> new InventoryCloseEvent(player);
            case "gamemode" -> null;
            default -> throw new IllegalArgumentException("unknown event " + kind);
        };
        boolean allowed = event == null ? player.changeGameMode(GameMode.valueOf(arg.toUpperCase())) : call(event);
        if (allowed) {
            switch (kind) {
                case "bedenter", "bedleave" -> player.sleeping = kind.equals("bedenter");
                case "hit" -> player(arg).damage(1);
                case "target" -> zombie().setTarget(player);
                case "open" -> player.openInventory(Material.valueOf(arg.toUpperCase()) == Material.ENDER_CHEST
                        ? player.getEnderChest() : new Container(arg.toUpperCase()));
                default -> { }
            }
        }
        print(kind + ": " + (allowed ? "allowed" : "cancelled"));
    }

    private boolean call(Event event) {
        events.callEvent(event);
        return !event.isCancelled();
    }

    private Zombie zombie() {
        for (Entity entity : world.entities) {
            if (entity instanceof Zombie zombie) {
                return zombie;
            }
        }
        return (Zombie) world.spawnEntity(new Location(world, 0, 64, 0), EntityType.ZOMBIE);
    }

    private static Block block(Material type) {
        Inventory inventory = new Container(type.name());
        BlockState state = switch (type) {
            case CHEST -> (Chest) () -> inventory;
            case BARREL -> (Barrel) () -> inventory;
            case SHULKER_BOX -> (ShulkerBox) () -> inventory;
            default -> new BlockState() { };
        };
        return new Block() {
            @Override
            public BlockState getState() {
                return state;
            }

            @Override
            public Material getType() {
                return type;
            }
        };
    }

    private String bossBarOf(Player player) {
        for (Bar bar : bars) {
            if (bar.visible && bar.players.contains(player)) {
                return bar.title;
            }
        }
        return "none";
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = (StandInPlayer) getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private CommandSender sender(String name) {
        return name.equals("console") ? console : player(name);
    }

    boolean hasPermission(UUID id, String permission) {
        // Ops pass every check and others only those added by perm; on Paper an op is still denied
        // a permission whose default is false, and everyone gets those whose default is true.
        return ops.contains(id) || permissions.getOrDefault(id, Set.of()).contains(permission.toLowerCase());
    }

    private Handler logHandler(String name) {
        return new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + name + "] " + (record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ") + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
    }

    // What org.bukkit.Bukkit hands on to the server.

    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players);
    }

    public PluginManager getPluginManager() {
        return events;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public BossBar createBossBar(String title) {
        Bar bar = new Bar();
        bar.title = title;
        bars.add(bar);
        return bar;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split("\\s+");
        // Only this plugin's commands are found; any other name, server commands included, gets
        // the unknown-command reply, whereas Paper also runs built-in and other plugins' commands.
        PluginCommand command = plugin.getCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, parts[0].toLowerCase(), Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace();
            return false;
        }
    }

    public int broadcastMessage(String message) {
        // Every online player gets it, with no check of the bukkit.broadcast.user permission that
        // Paper applies.
        getOnlinePlayers().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    public Player getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public Player getPlayerExact(String name) {
        return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayerExact(name);
        // An offline name gives a new StandInPlayer outside the player list, which is also a
        // Player; Paper returns an OfflinePlayer that is not a Player.
        return online != null ? online : new StandInPlayer(this, name);
    }

    /**
     * Runs tasks by ticks; a task asked for with no delay runs on the next tick. An asynchronous task starts
     * on its own thread on the next tick, and each tick lasts at most 50 ms while such threads still run.
     */
    private final class Scheduler implements BukkitScheduler {
        private final List<Task> tasks = new ArrayList<>();
        private final List<Thread> threads = new ArrayList<>();
        private long currentTick;

        private final class Task implements BukkitTask {
            private final Runnable runnable;
            private final long period;
            private long next;
            private boolean cancelled;

            private Task(Runnable runnable, long delay, long period) {
                this.runnable = runnable;
                this.next = currentTick + Math.max(1, delay);
                this.period = period;
            }

            @Override
            public void cancel() {
                cancelled = true;
            }
        }

        @Override
        public BukkitTask runTask(Plugin plugin, Runnable task) {
            return runTaskTimer(plugin, task, 1, 0);
        }

        @Override
        public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
            return runTask(plugin, () -> {
                Thread thread = new Thread(task, "async task");
                thread.setDaemon(true);
                thread.start();
                threads.add(thread);
            });
        }

        @Override
        public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
            return runTaskTimer(plugin, task, delay, 0);
        }

        @Override
        public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
            Task scheduled = new Task(task, delay, period);
            tasks.add(scheduled);
            return scheduled;
        }

        void tick(int ticks) {
            for (int i = 0; i < ticks; i++) {
                long end = System.nanoTime() + 50_000_000;
                List<Task> due;
                synchronized (this) {
                    currentTick++;
                    due = tasks.stream().filter(task -> task.next <= currentTick).toList();
                }
                for (Task task : due) {
                    if (task.cancelled) {
                        continue;
                    }
                    try {
                        task.runnable.run();
                    } catch (RuntimeException e) {
                        print("[console] A task generated an exception: " + e);
                        e.printStackTrace();
                    }
                    task.next = currentTick + task.period;
                    // A period of zero or less ends the task after one run; Bukkit's runTaskTimer
                    // turns a period of zero into one tick and repeats the task.
                    task.cancelled |= task.period <= 0;
                }
                synchronized (this) {
                    tasks.removeIf(task -> task.cancelled);
                }
                for (Thread thread : threads) {
                    try {
                        thread.join(Math.max(1, (end - System.nanoTime()) / 1_000_000));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                threads.removeIf(thread -> !thread.isAlive());
            }
        }
    }

    /** Hands each event to the @EventHandler methods that take it, in the order they were registered. */
    private final class Events implements PluginManager {
        private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
        private final Map<String, Plugin> plugins = new LinkedHashMap<>();

        @Override
        public void registerEvents(Listener listener, Plugin plugin) {
            // Handlers run in registration order, reading neither EventHandler priority nor
            // ignoreCancelled, and only public methods are found; Bukkit sorts by priority, skips
            // cancelled events for ignoreCancelled handlers and also takes non-public declared
            // methods.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                    handlers.add(Map.entry(listener, method));
                }
            }
        }

        @Override
        public void callEvent(Event event) {
            // No thread is checked here; Bukkit throws IllegalStateException when an asynchronous
            // event is fired from the main thread or a synchronous one from another thread.
            for (Map.Entry<Listener, Method> handler : List.copyOf(handlers)) {
                if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                    try {
                        handler.getValue().invoke(handler.getKey(), event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        Throwable cause = e.getCause() == null ? e : e.getCause();
                        print("[console] Could not pass event " + event.getClass().getSimpleName() + ": " + cause);
                        cause.printStackTrace();
                    }
                }
            }
        }

        @Override
        public Plugin getPlugin(String name) {
            return plugins.get(name);
        }
    }

    private static final class Bar implements BossBar {
        private final List<Player> players = new ArrayList<>();
        private String title;
        private boolean visible = true;

        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * The style is dropped here; Paper's boss bar keeps and shows it.
         */
        @Override
        public void setStyle(BarStyle style) {
        }

        /**
         * The progress is dropped with no range check; Paper throws IllegalArgumentException for a
         * value outside 0 to 1.
         */
        @Override
        public void setProgress(double progress) {
        }

        @Override
        public void addPlayer(Player player) {
            if (!players.contains(player)) {
                players.add(player);
            }
        }

        @Override
        public void removePlayer(Player player) {
            players.remove(player);
        }

        @Override
        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        @Override
        public void removeAll() {
            players.clear();
        }

        @Override
        public List<Player> getPlayers() {
            return List.copyOf(players);
        }

        @Override
        public boolean isVisible() {
            return visible;
        }
    }

    final class StandInWorld implements World {
        private final List<Entity> entities = new ArrayList<>();

        @Override
        public List<Entity> getEntities() {
            List<Entity> all = new ArrayList<>(players);
            all.addAll(entities);
            return all;
        }

        @Override
        public List<Player> getPlayers() {
            return new ArrayList<>(players);
        }

        @Override
        public LightningStrike strikeLightningEffect(Location loc) {
            print("[world] lightning at " + loc);
            return new Creature(StandInServer.this, EntityType.LIGHTNING_BOLT, UUID.randomUUID());
        }

        @Override
        public Entity spawnEntity(Location location, EntityType type) {
            // Any type but ZOMBIE gives a plain Creature rather than an entity of that type's own
            // interface, as Paper would spawn.
            Creature entity = type == EntityType.ZOMBIE ? new Zombie(StandInServer.this) : new Creature(StandInServer.this, type, UUID.randomUUID());
            entities.add(entity);
            print("[world] " + type + " spawned at " + location);
            return entity;
        }
    }

    /** An entity of the world, and the base of the stand-in players. */
    static class Creature implements LivingEntity, LightningStrike {
        protected final StandInServer server;
        private final EntityType type;
        private final UUID id;
        private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
        boolean silent, invulnerable, collidable = true, sleeping;
        double health = 20;

        Creature(StandInServer server, EntityType type, UUID id) {
            this.server = server;
            this.type = type;
            this.id = id;
        }

        void damage(double amount) {
            if (!invulnerable) {
                health = Math.max(0, health - amount);
            }
        }

        @Override
        public Location getLocation() {
            // Every entity stands at 0, 64, 0 of the one world here; Paper reports the entity's
            // real position.
            return new Location(server.world, 0, 64, 0);
        }

        @Override
        public World getWorld() {
            return server.world;
        }

        @Override
        public UUID getUniqueId() {
            return id;
        }

        @Override
        public void setSilent(boolean flag) {
            silent = flag;
        }

        @Override
        public void setInvulnerable(boolean flag) {
            invulnerable = flag;
        }

        @Override
        public EntityType getType() {
            return type;
        }

        @Override
        public boolean addPotionEffect(PotionEffect effect) {
            effects.put(effect.getType(), effect);
            return true;
        }

        @Override
        public void removePotionEffect(PotionEffectType effectType) {
            effects.remove(effectType);
        }

        @Override
        public boolean hasPotionEffect(PotionEffectType effectType) {
            return effects.containsKey(effectType);
        }

        @Override
        public Collection<PotionEffect> getActivePotionEffects() {
            return new ArrayList<>(effects.values());
        }

        @Override
        public void setCollidable(boolean collidable) {
            this.collidable = collidable;
        }

        @Override
        public boolean isSleeping() {
            return sleeping;
        }

        @Override
        public void setHealth(double health) {
            // The value is stored unchecked; Paper throws IllegalArgumentException for health
            // below 0 or above the maximum.
            this.health = health;
        }

        @Override
        public AttributeInstance getAttribute(Attribute attribute) {
            // The returned instance answers 20.0 for every attribute; Paper gives the entity's own
            // value, or null for an attribute the entity lacks.
            return () -> 20.0;
        }
    }

    static final class Zombie extends Creature implements Mob {
        private LivingEntity target;

        Zombie(StandInServer server) {
            super(server, EntityType.ZOMBIE, UUID.randomUUID());
        }

        @Override
        public LivingEntity getTarget() {
            return target;
        }

        @Override
        public void setTarget(LivingEntity target) {
            this.target = target;
        }
    }

    /** A chest, barrel, shulker box, ender chest or player inventory, known by its type. */
    record Container(String type) implements PlayerInventory {
        @Override
        public ItemStack getItemInMainHand() {
            // Both hands of every container always hold AIR here; Paper returns the items actually
            // held.
            return new ItemStack(Material.AIR);
        }

        @Override
        public ItemStack getItemInOffHand() {
            return new ItemStack(Material.AIR);
        }
    }
}
