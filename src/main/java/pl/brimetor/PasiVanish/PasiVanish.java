/*
 * Bukkit plugin entry point that hides chosen players from others and manages everything tied to
 * that state. onEnable copies default language and placeholder files and loads config and messages
 * through reloadMessage. Only then does it register listeners, commands and the optional
 * placeholder expansion, because reloadMessage fills the flags the boss bar and update checker
 * test. onCommand routes /pv, /pasivanish, /tempvanish, /vanish and /v into enableVanish and
 * disableVanish. These add or remove a player in the static vanishedPlayers set and apply or undo
 * hiding, boss bar, action bar task, effects and extras. Join, quit and onDisable keep that set,
 * the action bar tasks and the night vision record in step with who is online.
 */
package pl.brimetor.PasiVanish;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

import pl.brimetor.PasiVanish.Extra.PasiVanishPlaceholders;
import pl.brimetor.PasiVanish.Extra.PlaceholderHandler;
import pl.brimetor.PasiVanish.Extra.UpdateChecker;
import pl.brimetor.PasiVanish.Preventions.BlockBreakListener;
import pl.brimetor.PasiVanish.Preventions.BlockPlaceListener;
import pl.brimetor.PasiVanish.Preventions.PlayerBedListener;
import pl.brimetor.PasiVanish.Preventions.PlayerChangeGamemodeListener;
import pl.brimetor.PasiVanish.Preventions.PlayerDropListener;
import pl.brimetor.PasiVanish.Preventions.PlayerInteractListener;
import pl.brimetor.PasiVanish.Preventions.PlayerMoveListener;
import pl.brimetor.PasiVanish.VanishFunctions.EntityTargetListener;
import pl.brimetor.PasiVanish.VanishFunctions.TimeSkipListener;
import pl.brimetor.PasiVanish.VanishToggleableFunctions.EntityDamageEntityListener;
import pl.brimetor.PasiVanish.VanishToggleableFunctions.PlayerPickupItemListener;
import pl.brimetor.PasiVanish.events.VanishDisableEvent;
import pl.brimetor.PasiVanish.events.VanishEnableEvent;
import pl.brimetor.PasiVanish.lang.LangManager;
import pl.brimetor.PasiVanish.options.ChangeGamemode;
import pl.brimetor.PasiVanish.options.RestoreVanishListener;
import pl.brimetor.PasiVanish.options.TwoStepChat;
import pl.brimetor.PasiVanish.util.GetVanishLevel;
import pl.brimetor.PasiVanish.util.ParseTimeToTicks;

/**
 * Acts as its own command executor for the pasivanish, pv, vanish and v commands and as a listener
 * for join and quit, while tab completion is handed to a separate Commands object.
 */
public class PasiVanish extends JavaPlugin implements CommandExecutor, Listener, TabCompleter {
    private UpdateChecker UpdateChecker;
    /**
     * Single record of who is vanished, holding Player objects rather than UUIDs, so membership
     * tests compare the live player instance. It is public and static, so it is reachable without
     * a plugin reference. enableVanish adds to it, and disableVanish, onPlayerQuit and onDisable
     * remove from it. The action bar tasks poll it each second to decide whether to keep running.
     */
    public static Set<Player> vanishedPlayers = new HashSet<>();

    /**
     * Message texts filled by reloadMessage. Language keys come from LangManager, while the action
     * bar, boss bar, broadcast and title texts come from config.yml through getMessage with
     * hard-coded fallbacks.
     */
    private String Prefix, actionBarMessage, bossBarMessage, noperm, nopermission, vanishOnMessage;
    public static String autovanishon;
    private String helpabove, vanishOffMessage, broadcastJoinMessage, broadcastLeaveMessage, reloadsucces;
    private String helpcheck, helpinfo, helpvanish, helpreload, helplist, helpbroadcast, abovelist;
    private String onTitle, onSubTitle, offTitle, offSubTitle, nonplayerlist, MustProvideName, ConsoleMustProvideName, IncorrectName;
    private String YesVanish, NoVanish, CheckMaxPlayers;
    private boolean broadcastEnabled;
    private BarColor bossBarColor;
    private BossBar bossBar;
    private boolean vanishFlyEnabled, nightVisionEnabled, silentChestEnabled, TitleEnabled;
    private boolean LightingOnEnabled, LightingOffEnabled;
    public static boolean UpdateCheckerEnabled;
    public static boolean pickingItemsEnabled, godModeEnabled, pvpEnabled, autoVanishEnabled, bossBarEnabled;

    /**
     * Public static prevention switches and their denial messages, assigned on every reloadMessage
     * call. Being static, they are reachable as class fields without a plugin instance.
     */
    public static boolean BlockPlace, BlockBreak, BedLeave, BedEnter, Interact, ChangeGamemode;
    public static String NoBreak, NoPlace, NoBedLeave, NoBedEnter, NoInteract, NoChangeGamemode;
    public static boolean Move, Sprint, Drop;
    public static String NoMove, NoSprint, NoDrop;
    public static boolean OnFirework, OffFirework, OnTnT, OffTnT;
    public static boolean InvisibilityEffect;
    public static boolean RestoreVanishEnabled;
    /**
     * Extra actions applied near the end of enableVanish (the Enable flags) and disableVanish (the
     * Disable flags). Kill sets health to zero after any heal or feed in the same call.
     */
    public static boolean EnableClearEffects, EnableHeal, EnableFeed, EnableKill;
    public static boolean DisableClearEffects, DisableHeal, DisableFeed, DisableKill;

    /**
     * UUIDs of players whose night vision was granted by enableVanish. A player is only recorded
     * when they had no night vision beforehand, so disableVanish, onPlayerQuit and onDisable strip
     * only an effect this plugin added.
     */
    private final Set<UUID> nightVisionPlayers = new HashSet<>();
    /**
     * Title timings in ticks, passed straight to sendTitle. The defaults 10, 60 and 20 give half a
     * second of fade in, three seconds shown and one second of fade out at the standard 20 ticks
     * per second.
     */
    private int fadeInOn, stayOn, fadeOutOn, fadeInOff, stayOff, fadeOutOff;
    /**
     * Segments picks the boss bar style in enableVanish (6, 10, 12 or 20, anything else solid).
     * Progress is the bar fill handed to setProgress.
     */
    private int Segments, Progress;
    /**
     * Amplifier for the invisibility effect. Potion amplifiers count from zero, so the default 1
     * is level II.
     */
    public int InvisibilityEffectAmplifier;

    /**
     * At most one repeating action bar task per player UUID. enableVanish cancels any previous
     * entry before storing a new one so timers do not stack, and onPlayerQuit and onDisable cancel
     * and drop them.
     */
    private final Map<UUID, BukkitRunnable> actionBarTasks = new HashMap<>();
    private LangManager langManager;
    private PlaceholderHandler placeholderHandler;
    /**
     * Kept as a field because onCommand forwards two-argument "2stepchat" replies to it.
     */
    public TwoStepChat chatListener;

    public int getVanishedPlayersCount() {
        return vanishedPlayers.size();
    }

    public PlaceholderHandler getPlaceholderHandler() {
        return placeholderHandler;
    }

    /**
     * Startup order matters here. LangManager must exist before reloadMessage looks it up, and
     * config and messages must be loaded before the boss bar and update checker read their flags.
     * Listeners are registered before any command can toggle vanish.
     */
    @Override
    public void onEnable() {
        // reloadMessage fetches this manager through getPlugin, so it must be created before the
        // first reloadMessage call below.
        this.langManager = new LangManager(this);
        this.placeholderHandler = new PlaceholderHandler(this); // Inicjalizacja placeholderów

        // Tworzenie folderu langs
        File langsDir = new File(getDataFolder(), "langs");
        // mkdirs also creates missing parent folders, so on a first start this creates the plugin
        // data folder as well.
        if (!langsDir.exists()) {
            langsDir.mkdirs();
        }

        // Kopiowanie domyślnych plików językowych
        String[] langFiles = {
                "messages-pl.yml", "messages-en.yml", "messages-it.yml",
                "messages-ru.yml", "messages-de.yml", "messages-fr.yml", "messages-es.yml"
        };

        // Each bundled language file is copied only when absent, so a server's edited copy is
        // kept; saveResource with false would not replace it either.
        for (String lang : langFiles) {
            File file = new File(langsDir, lang);
            if (!file.exists()) {
                saveResource("langs/" + lang, false);
                getLogger().info("Zapisano domyślny plik językowy: " + lang);
            }
        }

        // Sprawdź, czy istnieje plik placeholders.yml
        File placeholdersFile = new File(getDataFolder(), "placeholders.yml");
        // Same copy-if-missing rule for the placeholder definitions file.
        if (!placeholdersFile.exists()) {
            saveResource("placeholders.yml", false);
            getLogger().info("Zapisano domyślny plik: placeholders.yml");
        }

        // Konfiguracja
        saveDefaultConfig();
        // reloadConfig re-reads config.yml from disk after saveDefaultConfig may have just written
        // it. reloadMessage then turns config and language values into fields, including
        // bossBarEnabled and UpdateCheckerEnabled, which the code below tests.
        reloadConfig();
        reloadMessage();

        // Metryki
        new Metrics(this, 11111);
        new Metrics(this, 22222);

        new SilentOpenChest(this);

        // Rejestracja listenerów
        PluginManager pm = Bukkit.getPluginManager();
        // Apart from TwoStepChat and RestoreVanishListener, the listeners registered here are
        // built without a plugin reference.
        pm.registerEvents(new BlockPlaceListener(), this);
        pm.registerEvents(new BlockBreakListener(), this);
        pm.registerEvents(new PlayerPickupItemListener(), this);
        pm.registerEvents(new PlayerInteractListener(), this);
        pm.registerEvents(new PlayerMoveListener(), this);
        pm.registerEvents(new PlayerDropListener(), this);
        pm.registerEvents(new TimeSkipListener(), this);
        pm.registerEvents(new EntityTargetListener(), this);
        pm.registerEvents(new EntityDamageEntityListener(), this);
        pm.registerEvents(new PlayerBedListener(), this);
        pm.registerEvents(new PlayerChangeGamemodeListener(), this);
        chatListener = new TwoStepChat(this);
        pm.registerEvents(chatListener, this);
        pm.registerEvents(new RestoreVanishListener(this), this);

        // Zmiana trybu gry
        new ChangeGamemode(this);

        // On this first load, reloadMessage has already created a bar when the option is on, since
        // bossBar started null. This replaces it with a new hidden bar titled from the translated
        // message.
        if (bossBarEnabled) {
            bossBar = Bukkit.createBossBar(ChatColor.translateAlternateColorCodes('&', bossBarMessage), bossBarColor, BarStyle.SOLID);
            bossBar.setVisible(false);
        } else {
            bossBar = null;
        }

        // The checker is only built, run at startup and registered as a listener when
        // UpdateChecker is true in config.
        if (UpdateCheckerEnabled) {
            UpdateChecker = new UpdateChecker(this);
            UpdateChecker.checkForUpdatesOnStartup();
            pm.registerEvents(UpdateChecker, this); // Dodaj jako listener
        }

        // Komendy
        Commands commands = new Commands();
        // The typed label matters later. onCommand uses it for the help line prefixes and to
        // accept only pasivanish or pv for subcommands.
        getCommand("pasivanish").setExecutor(this);
        getCommand("pasivanish").setTabCompleter(commands);

        getCommand("pv").setExecutor(this);
        getCommand("pv").setTabCompleter(commands);

        // /vanish and /v get no tab completer; onCommand handles them by re-dispatching as pv
        // vanish.
        getCommand("vanish").setExecutor(this);
        getCommand("v").setExecutor(this);

        // tempvanish gets no explicit executor. A plugin command without one falls back to its
        // owning plugin, so onCommand here still receives it.
        getCommand("tempvanish").setTabCompleter(commands);
        // Registers this class so onPlayerJoin and onPlayerQuit receive events.
        pm.registerEvents(this, this);

        // Integracja z PlaceholderAPI
        if (pm.getPlugin("PlaceholderAPI") != null) {
            // The expansion is only registered when a plugin named PlaceholderAPI is present.
            new PasiVanishPlaceholders(this).register();
            getLogger().info("PlaceholderAPI detected - placeholders registered");
        } else {
            getLogger().warning("PlaceholderAPI is not installed \u2013 placeholders won\u2019t work.");
        }

        getLogger().info("\u2705 PasiVanish enabled");
    }

    /**
     * Refreshes every message, option flag, title timing and boss bar setting from the current
     * language file and config. It is called from onEnable and from the reload subcommand, which
     * re-reads both sources from disk first.
     */
    public void reloadMessage() {
        // getPlugin returns the running instance of this class, so this is the same manager as
        // this.langManager.
        LangManager lang = JavaPlugin.getPlugin(PasiVanish.class).getLangManager();

        // Wiadomości
        this.Prefix = lang.get("Messages_prefix");
        // Config-sourced texts pass through getMessage, which applies & colour codes and &#RRGGBB
        // hex colours. Language texts from lang.get are stored as returned.
        this.actionBarMessage = getMessage("Actionbar.text", "&7Jesteś niewidoczny dla innych graczy");
        this.bossBarMessage = getMessage("Bossbar.text", "&8Jesteś niewidoczny");
        this.nopermission = lang.get("noperm");
        // noperm already carries the prefix, so every permission denial sends it as is.
        this.noperm = Prefix + nopermission;
        this.vanishOnMessage = lang.get("vanish_on");
        this.vanishOffMessage = lang.get("vanish_off");
        // Static, so the auto-vanish notice is shared by the class. onPlayerJoin sends it right
        // after auto-enabling vanish.
        this.autovanishon = lang.get("autovanish_on");
        this.broadcastJoinMessage = getMessage("Broadcast.join", "&e{player} joined to the game");
        this.broadcastLeaveMessage = getMessage("Broadcast.leave", "&e{player} left the game");
        this.reloadsucces = lang.get("reloadsucces");

        // Help
        this.helpabove = lang.get("help_above");
        this.helpcheck = lang.get("help_check");
        this.helpinfo = lang.get("help_info");
        this.helpvanish = lang.get("help_vanish");
        this.helpreload = lang.get("help_reload");
        this.helplist = lang.get("help_list");
        this.helpbroadcast = lang.get("help_broadcast");
        this.abovelist = lang.get("abovelist");
        this.CheckMaxPlayers = lang.get("CheckMaxPlayers");

        // Tytuły
        this.onTitle = ChatColor.translateAlternateColorCodes('&', getMessage("TitleMessage.On_Title", "&aWłączono"));
        this.onSubTitle = ChatColor.translateAlternateColorCodes('&', getMessage("TitleMessage.On_SubTitle", "&a&nVanisha"));
        this.offTitle = ChatColor.translateAlternateColorCodes('&', getMessage("TitleMessage.Off_Title", "&cWyłączono"));
        this.offSubTitle = ChatColor.translateAlternateColorCodes('&', getMessage("TitleMessage.Off_SubTitle", "&c&nVanisha"));

        // Listy
        this.nonplayerlist = lang.get("nonplayerlist");
        this.MustProvideName = lang.get("MustProvideName");
        this.ConsoleMustProvideName = lang.get("ConsoleMustProvideName");
        this.IncorrectName = lang.get("IncorrectName");
        this.YesVanish = lang.get("YesVanish");
        this.NoVanish = lang.get("NoVanish");

        // Opcje z config.yml
        this.broadcastEnabled = getConfig().getBoolean("Broadcast.enabled", true);
        // Each option falls back to the default written here when the key is missing from
        // config.yml.
        this.vanishFlyEnabled = getConfig().getBoolean("Options.vanishfly", false);
        this.TitleEnabled = getConfig().getBoolean("TitleMessage.enabled", false);
        this.pickingItemsEnabled = getConfig().getBoolean("Prevent.pickingitems", false);
        this.nightVisionEnabled = getConfig().getBoolean("Options.nightvision", true);
        this.godModeEnabled = getConfig().getBoolean("Options.godmode", false);
        this.pvpEnabled = getConfig().getBoolean("Prevent.pvp", false);
        this.autoVanishEnabled = getConfig().getBoolean("Options.autovanish", false);
        this.RestoreVanishEnabled = getConfig().getBoolean("Options.restorevanish", false);
        this.bossBarEnabled = getConfig().getBoolean("Bossbar.enabled", true);
        this.silentChestEnabled = getConfig().getBoolean("Options.silentchest", true);
        this.LightingOnEnabled = getConfig().getBoolean("Enable_Vanish_Features.Lighting", false);
        this.LightingOffEnabled = getConfig().getBoolean("Disable_Vanish_Features.Lighting", false);
        this.UpdateCheckerEnabled = getConfig().getBoolean("UpdateChecker", true);
        this.BlockPlace = getConfig().getBoolean("Prevent.build", false);
        this.BlockBreak = getConfig().getBoolean("Prevent.break", false);
        this.BedLeave = getConfig().getBoolean("Prevent.bed.leave", false);
        this.BedEnter = getConfig().getBoolean("Prevent.bed.enter", false);
        this.ChangeGamemode = getConfig().getBoolean("Prevent.changegamemode", false);
        this.Interact = getConfig().getBoolean("Prevent.interact", false);
        this.Move = getConfig().getBoolean("Prevent.move", false);
        this.Sprint = getConfig().getBoolean("Prevent.sprint", false);
        this.Drop = getConfig().getBoolean("Prevent.drop", false);
        this.OnFirework = getConfig().getBoolean("Enable_Vanish_Features.Firework", false);
        this.OffFirework = getConfig().getBoolean("Disable_Vanish_Features.Firework", false);
        this.InvisibilityEffect = getConfig().getBoolean("Options.InvisibleEffect.enabled", false);
        // Read with getInt, so a missing key gives 1.
        this.InvisibilityEffectAmplifier = getConfig().getInt("Options.InvisibleEffect.amplifier", 1);
        this.EnableClearEffects = getConfig().getBoolean("Enable_Vanish_Features.ClearEffects", false);
        this.EnableHeal = getConfig().getBoolean("Enable_Vanish_Features.Heal", false);
        this.EnableFeed = getConfig().getBoolean("Enable_Vanish_Features.Feed", false);
        this.EnableKill = getConfig().getBoolean("Enable_Vanish_Features.Kill", false);
        this.DisableClearEffects = getConfig().getBoolean("Disable_Vanish_Features.ClearEffects", false);
        this.DisableHeal = getConfig().getBoolean("Disable_Vanish_Features.Heal", false);
        this.DisableFeed = getConfig().getBoolean("Disable_Vanish_Features.Feed", false);
        this.DisableKill = getConfig().getBoolean("Disable_Vanish_Features.Kill", false);

        this.NoBreak = lang.get("noBreak");
        this.NoPlace = lang.get("noPlace");
        this.NoChangeGamemode = lang.get("noChangeGamemode");
        this.NoBedLeave = lang.get("noBedLeave");
        this.NoBedEnter = lang.get("noBedEnter");
        this.NoInteract = lang.get("noInteract");
        this.NoMove = lang.get("noMove");
        this.NoSprint = lang.get("noSprint");
        this.NoDrop = lang.get("noDrop");

        // Czasy wyświetlania tytułów
        this.fadeInOn = getConfig().getInt("TitleMessage.On_fadein", 10);
        this.stayOn = getConfig().getInt("TitleMessage.On_stay", 60);
        this.fadeOutOn = getConfig().getInt("TitleMessage.On_fadeout", 20);
        this.fadeInOff = getConfig().getInt("TitleMessage.Off_fadein", 10);
        this.stayOff = getConfig().getInt("TitleMessage.Off_stay", 60);
        this.fadeOutOff = getConfig().getInt("TitleMessage.Off_fadeout", 20);

        // BossBar
        this.Segments = getConfig().getInt("Bossbar.style", 1);                  // 6, 10, 12, 20 = segmenty, inne = solid
        // Bossbar.progress is read as an int and later handed to setProgress, which takes a
        // fraction from 0.0 to 1.0, where 1 is a full bar.
        this.Progress = getConfig().getInt("Bossbar.progress", 1);
        // YELLOW applies when the key is missing. A name that is not a BarColor constant makes
        // valueOf throw, and the catch picks BLUE. For example, "red" becomes RED and "orange"
        // becomes BLUE.
        String bossBarColorString = getConfig().getString("Bossbar.color", "YELLOW").toUpperCase();
        try {
            this.bossBarColor = BarColor.valueOf(bossBarColorString);
        } catch (IllegalArgumentException e) {
            this.bossBarColor = BarColor.BLUE; // fallback
        }

        // Keeps the single shared bar in step with the option on reload. The bar is built if
        // enabled and absent, retitled and hidden if present, and emptied and dropped if disabled.
        // Hiding it here means players already vanished see no bar until the next enableVanish
        // call makes it visible.
        if (bossBarEnabled) {
            if (bossBar == null) {
                bossBar = Bukkit.createBossBar(
                        ChatColor.translateAlternateColorCodes('&', bossBarMessage),
                        bossBarColor,
                        BarStyle.SOLID
                );
            }
            if (bossBar != null) {
                bossBar.setTitle(ChatColor.translateAlternateColorCodes('&', bossBarMessage));
                bossBar.setVisible(false); // domyślnie ukryty
            }
        } else {
            if (bossBar != null) {
                bossBar.removeAll();
                bossBar = null;
            }
        }
    }


    /**
     * Routing runs in this order: console argument checks, the 2stepchat reply hook, the
     * tempvanish command, the pv and pasivanish subcommands, and finally /vanish and /v. Returning
     * false happens in one place only, for labels other than pasivanish and pv, which lets Bukkit
     * print the usage text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console senders must name a target wherever a player would default to themselves. &&
        // binds tighter than ||, so each command name pairs only with its own length test. For
        // example, console "/pv broadcast join" has 2 arguments, below the 3 needed, and is
        // rejected, while "/pv list" passes.
        if (!(sender instanceof Player)) {
            String cmd = command.getName().toLowerCase();
            boolean invalid =
                    (cmd.equals("tempvanish") && args.length < 2) ||
                            (cmd.equals("vanish") && args.length == 0 || cmd.equals("v") && args.length == 0) ||
                            (cmd.equals("pv") && args.length >= 1 && (
                                    (args[0].equalsIgnoreCase("broadcast") && args.length < 3) ||
                                            (args[0].equalsIgnoreCase("vanish") && args.length < 2) ||
                                            (args[0].equalsIgnoreCase("tempvanish") && args.length < 3) ||
                                            (args[0].equalsIgnoreCase("check") && args.length < 2)
                            ));

            if (invalid) {
                sender.sendMessage(this.ConsoleMustProvideName);
                return true;
            }
        }

        // player is null for console senders. Branches that fall back to the sender as target are
        // only reached by console when the check above has already demanded a name.
        Player player = (sender instanceof Player) ? (Player) sender : null;
        // label is the alias as typed, not the command name. Help lines therefore echo the
        // sender's own alias, and the base check below compares against it.
        String base = label.toLowerCase(); // np. "pasivanish" lub "pv"
        String prefix = "/" + base + " ";

        // This is checked before any command name, so a two-argument 2stepchat reply is offered to
        // TwoStepChat under any of these commands. If handleResponse returns false, normal routing
        // continues.
        if (args.length == 2 && args[0].equalsIgnoreCase("2stepchat") && chatListener != null) {
            if (chatListener.handleResponse(player, args[1])) {
                return true;
            }
        }

        // Obsługa /tempvanish oraz /pasivanish, /pv [args]
        if (!(command.getName().equalsIgnoreCase("vanish") || command.getName().equalsIgnoreCase("v"))) {
            // In top-level tempvanish, args[0] is the duration and the optional args[1] is the
            // target; the pv subcommand form below shifts both by one.
            if (command.getName().equalsIgnoreCase("tempvanish")) {
                if (args.length != 1 && args.length != 2) {
                    sender.sendMessage(ChatColor.RED + "Usage: /tempvanish <time> [player]");
                    return true;
                }

                String timeArg = args[0];
                // Without a second argument the sender is the target, and the console check above
                // guarantees that sender is a player.
                OfflinePlayer target = player;

                if (args.length == 2) {
                    if (!sender.hasPermission("pv.tempvanishothers")) {
                        sender.sendMessage(noperm);
                        return true;
                    }

                    // A lookup by name returns an OfflinePlayer even for unknown names, so
                    // isOnline is what rejects absent or misspelled players.
                    target = Bukkit.getOfflinePlayer(args[1]);
                    if (!target.isOnline()) {
                        sender.sendMessage(ChatColor.RED + IncorrectName.replace("{player}", args[1]));
                        return true;
                    }
                } else {
                    if (!sender.hasPermission("pv.tempvanish")) {
                        sender.sendMessage(noperm);
                        return true;
                    }
                }

                // Any parse result of zero or less counts as invalid input, and nothing is
                // changed.
                long durationTicks = ParseTimeToTicks.parse(timeArg);
                if (durationTicks <= 0) {
                    sender.sendMessage(ChatColor.RED + "Nieprawidłowy czas! Użyj np. 5s, 10m, 2h.");
                    return true;
                }

                // Converts the online OfflinePlayer to its live Player through the UUID; the
                // isOnline check above ensures there is one.
                Player targetPlayer = Bukkit.getPlayer(target.getUniqueId());
                enableVanish(targetPlayer);

                // Vanishing broadcasts the configured leave message, so others see an ordinary
                // departure, and expiry later broadcasts the join message.
                if (broadcastEnabled) {
                    Bukkit.broadcastMessage(broadcastLeaveMessage.replace("{player}", targetPlayer.getName()));
                }
                sender.sendMessage(Prefix + vanishOnMessage.replace("{player}", targetPlayer.getName()));
                sender.sendMessage(ChatColor.GREEN + "Vanish włączony na " + timeArg + " dla " + targetPlayer.getName());

                // Fires once after durationTicks on the plugin that getProvidingPlugin resolves,
                // which is this one. It disables vanish only if the target is still online. The
                // broadcast and the sender notice are sent either way. broadcastEnabled is read
                // when the task runs, so a reload in between decides whether it broadcasts.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if (targetPlayer.isOnline()) {
                            disableVanish(targetPlayer);
                            targetPlayer.sendMessage(ChatColor.YELLOW + "Twój vanish wygasł po " + timeArg);
                        }

                        if (broadcastEnabled) {
                            Bukkit.broadcastMessage(broadcastJoinMessage.replace("{player}", targetPlayer.getName()));
                        }
                        sender.sendMessage(Prefix + vanishOffMessage.replace("{player}", targetPlayer.getName()));
                    }
                }.runTaskLater(JavaPlugin.getProvidingPlugin(this.getClass()), durationTicks);

                return true;
            }

            // Reached when the command is pasivanish or pv but was typed under another alias.
            // Returning false makes Bukkit show the command's usage.
            if (!(base.equals("pasivanish") || base.equals("pv"))) {
                return false;
            }

            // Help appears for no arguments or for a first word that Commands.isSubCommand does
            // not accept, and only with pv.help.
            if ((args.length == 0 && sender.hasPermission("pv.help")) ||
                    (args.length >= 1 && !Commands.isSubCommand(args[0]) && sender.hasPermission("pv.help"))) {

                sender.sendMessage(helpabove);

                sender.sendMessage(ChatColor.RED + prefix + "broadcast [join/quit] {player}" + ChatColor.WHITE + " - " + helpbroadcast);
                sender.sendMessage(ChatColor.RED + prefix + "check [subcom] {player}" + ChatColor.WHITE + " - " + helpcheck);
                sender.sendMessage(ChatColor.RED + prefix + "info" + ChatColor.WHITE + " - " + helpinfo);
                sender.sendMessage(ChatColor.RED + prefix + "vanish" + ChatColor.WHITE + " - " + helpvanish);
                sender.sendMessage(ChatColor.RED + prefix + "reload" + ChatColor.WHITE + " - " + helpreload);
                sender.sendMessage(ChatColor.RED + prefix + "list" + ChatColor.WHITE + " - " + helplist);
                return true;
            }

            // Matching is case-insensitive. A word that no case matches leaves the switch and
            // reaches the final return true without a reply.
            String SubCommands = args[0].toLowerCase();
            switch (SubCommands) {

                // One argument toggles the sender and two toggle the named player. With three or
                // more, neither branch runs and nothing is sent.
                case "vanish" -> {
                    if (args.length == 1) {
                        if (player == null) {
                            sender.sendMessage(ConsoleMustProvideName);
                            return true;
                        }

                        if (!sender.hasPermission("pv.vanish")) {
                            sender.sendMessage(noperm);
                            return true;
                        }

                        // Toggle direction comes from membership in vanishedPlayers, so the same
                        // command turns vanish on and off.
                        if (vanishedPlayers.contains(player)) {
                            disableVanish(player);
                            if (broadcastEnabled) {
                                Bukkit.broadcastMessage(broadcastJoinMessage.replace("{player}", sender.getName()));
                            }
                            sender.sendMessage(Prefix + vanishOffMessage.replace("{player}", sender.getName()));
                        } else {
                            enableVanish(player);
                            if (broadcastEnabled) {
                                Bukkit.broadcastMessage(broadcastLeaveMessage.replace("{player}", sender.getName()));
                            }
                            sender.sendMessage(Prefix + vanishOnMessage.replace("{player}", sender.getName()));
                        }

                    } else if (args.length == 2) {
                        if (!sender.hasPermission("pv.vanishothers")) {
                            sender.sendMessage(noperm);
                            return true;
                        }

                        // getPlayerExact needs the full name of an online player, ignoring case,
                        // rather than a prefix.
                        Player target = Bukkit.getPlayerExact(args[1]);
                        if (target == null) {
                            sender.sendMessage(IncorrectName.replace("{player}", args[1]));
                            return true;
                        }

                        if (vanishedPlayers.contains(target)) {
                            disableVanish(target);
                            if (broadcastEnabled) {
                                Bukkit.broadcastMessage(broadcastJoinMessage.replace("{player}", target.getName()));
                            }
                            // The target gets the bare message and the sender gets it with the
                            // prefix, so naming yourself delivers both.
                            target.sendMessage(vanishOffMessage.replace("{player}", target.getName()));
                            sender.sendMessage(Prefix + vanishOffMessage.replace("{player}", target.getName()));
                        } else {
                            enableVanish(target);
                            if (broadcastEnabled) {
                                Bukkit.broadcastMessage(broadcastLeaveMessage.replace("{player}", target.getName()));
                            }
                            target.sendMessage(vanishOnMessage.replace("{player}", target.getName()));
                            sender.sendMessage(Prefix + vanishOnMessage.replace("{player}", target.getName()));
                        }
                    }
                }

                // Subcommand form of tempvanish: "/pv tempvanish 10m <name>" puts the duration in
                // args[1] and the target in args[2].
                case "tempvanish" -> {
                    if (args.length != 2 && args.length != 3) {
                        sender.sendMessage(ChatColor.RED + "Usage: /tempvanish <time> [player]");
                        return true;
                    }

                    String timeArg = args[1];
                    OfflinePlayer target = player;

                    if (args.length == 3) {
                        if (!sender.hasPermission("pv.tempvanishothers")) {
                            sender.sendMessage(noperm);
                            return true;
                        }

                        target = Bukkit.getOfflinePlayer(args[2]); // może być offline

                        if (!target.isOnline()) {
                            sender.sendMessage(ChatColor.RED + IncorrectName.replace("{player}", args[2]));
                            return true;
                        }

                    } else {
                        if (!sender.hasPermission("pv.tempvanish")) {
                            sender.sendMessage(noperm);
                            return true;
                        }
                    }

                    long durationTicks = ParseTimeToTicks.parse(timeArg);
                    if (durationTicks <= 0) {
                        sender.sendMessage(ChatColor.RED + "Nieprawidłowy czas! Użyj np. 5s, 10m, 2h.");
                        return true;
                    }

                    Player targetPlayer = target.getPlayer(); // teraz już wiemy, że online

                    enableVanish(targetPlayer);
                    if (broadcastEnabled) {
                        Bukkit.broadcastMessage(broadcastLeaveMessage.replace("{player}", targetPlayer.getName()));
                    }
                    sender.sendMessage(Prefix + vanishOnMessage.replace("{player}", targetPlayer.getName()));
                    sender.sendMessage(ChatColor.GREEN + "Vanish włączony na " + timeArg + " dla " + targetPlayer.getName());

                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            if (targetPlayer.isOnline()) {
                                disableVanish(targetPlayer);
                                targetPlayer.sendMessage(ChatColor.YELLOW + "Twój vanish wygasł po " + timeArg);
                            }

                            // Reads the field through the outer instance at run time, so a reload
                            // between scheduling and expiry decides whether the join broadcast
                            // goes out.
                            if (PasiVanish.this.broadcastEnabled) {
                                Bukkit.broadcastMessage(broadcastJoinMessage.replace("{player}", targetPlayer.getName()));
                            }

                            sender.sendMessage(Prefix + vanishOffMessage.replace("{player}", targetPlayer.getName()));
                        }
                    }.runTaskLater(JavaPlugin.getProvidingPlugin(this.getClass()), durationTicks);
                }

                // Sends a fake join or quit line for an online player without changing vanish
                // state. The target is looked up before the per-type permission check, so an
                // unknown name is reported even to senders lacking that permission.
                case "broadcast" -> {
                    if (args.length != 3) {
                        sender.sendMessage(prefix + "broadcast <join|quit> <player>");
                        return true;
                    }

                    String type = args[1].toLowerCase();
                    Player targetPlayer = Bukkit.getPlayerExact(args[2]);

                    if (targetPlayer == null) {
                        sender.sendMessage(IncorrectName.replace("{player}", args[2]));
                        return true;
                    }

                    if (type.equals("join")) {
                        if (sender.hasPermission("pv.broadcastjoin")) {
                            Bukkit.broadcastMessage(broadcastJoinMessage.replace("{player}", targetPlayer.getName()));
                        } else {
                            sender.sendMessage(noperm);
                        }

                    } else if (type.equals("quit")) {
                        if (sender.hasPermission("pv.broadcastquit")) {
                            Bukkit.broadcastMessage(broadcastLeaveMessage.replace("{player}", targetPlayer.getName()));
                        } else {
                            sender.sendMessage(noperm);
                        }

                    } else {
                        sender.sendMessage(prefix + "broadcast <join|quit> <player>");
                    }
                }

                // Order matters here. Config and language files are re-read from disk before
                // reloadMessage copies them into fields; reversing the steps would keep the old
                // values.
                case "reload" -> {
                    if (!sender.hasPermission("pv.reload")) {
                        sender.sendMessage(noperm);
                        return true;
                    }

                    // The same instance as this, fetched through the plugin registry.
                    PasiVanish plugin = JavaPlugin.getPlugin(PasiVanish.class);

                    plugin.reloadConfig();
                    plugin.getLangManager().reload();

                    reloadMessage();
                    sender.sendMessage(reloadsucces);
                }

                // check returns true after its inner switch, so it never falls through to the
                // shared return below.
                case "check" -> {
                    if (args.length < 2) {
                        sender.sendMessage("§cUsage: /pv check <status|level|update> [gracz]");
                        return true;
                    }

                    String checkType = args[1].toLowerCase();

                    switch (checkType) {
                        case "status" -> {
                            if (!sender.hasPermission("pv.check")) {
                                sender.sendMessage(noperm);
                                return true;
                            }

                            // status needs a name at args[2]. More than five arguments are refused
                            // with CheckMaxPlayers, yet only args[2] is looked up.
                            if (args.length < 3) {
                                sender.sendMessage(MustProvideName);
                                return true;
                            }

                            if (args.length > 5) {
                                sender.sendMessage(CheckMaxPlayers);
                                return true;
                            }

                            Player target = Bukkit.getPlayerExact(args[2]);
                            if (target == null) {
                                sender.sendMessage(IncorrectName.replace("{player}", args[2]));
                                return true;
                            }

                            if (vanishedPlayers.contains(target)) {
                                sender.sendMessage(ChatColor.GREEN + target.getName() + ' ' + YesVanish);
                            } else {
                                sender.sendMessage(ChatColor.RED + target.getName() + ' ' + NoVanish);
                            }
                        }

                        case "level" -> {
                            if (!sender.hasPermission("pv.checklevel")) {
                                sender.sendMessage(noperm);
                                return true;
                            }

                            Player target;
                            if (args.length >= 3) {
                                target = Bukkit.getPlayerExact(args[2]);
                                if (target == null) {
                                    sender.sendMessage(IncorrectName.replace("{player}", args[2]));
                                    return true;
                                }
                            } else {
                                // brak argumentu: poziom wywołującego
                                if (!(sender instanceof Player)) {
                                    sender.sendMessage("§cTa komenda z konsoli wymaga podania gracza!");
                                    return true;
                                }
                                target = (Player) sender;
                            }

                            // Levels.default-level is the fallback handed to GetVanishLevel.
                            // concealFromOthers and onPlayerJoin read the same key with the same
                            // default of 1.
                            int defaultLevel = getConfig().getInt("Levels.default-level", 1);
                            int level = GetVanishLevel.getVanishLevel(target, defaultLevel);

                            sender.sendMessage("§aPoziom vanish gracza §e" + target.getName() + "§a: §b" + level);
                        }

                        case "update" -> {
                            if (!sender.hasPermission("pv.checkupdate")) {
                                sender.sendMessage(noperm);
                                return true;
                            }

                            // The update check is re-run here, and updateAvailable and newVersion
                            // are read as soon as the call returns.
                            UpdateChecker.checkForUpdatesOnStartup();

                            if (UpdateChecker.updateAvailable) {
                                String currentVersion = getDescription().getVersion();
                                sender.sendMessage("§aNowa wersja dostępna! Twoja: §c" + currentVersion + " §aNowa: §b" + UpdateChecker.newVersion);
                                sender.sendMessage("§ePobierz ją tutaj: §3https://downloads.example/vanish-plugin");
                            } else {
                                sender.sendMessage("§aPosiadasz najnowszą wersję PasiVanish!");
                            }
                        }

                        default -> {
                            sender.sendMessage("§cNieznana subkomenda. Użyj: §e/pv check <status|level|update>");
                        }
                    }
                    return true;
                }

                case "list" -> {
                    if (!sender.hasPermission("pv.vanishlist")) {
                        sender.sendMessage(noperm);
                        return true;
                    }

                    // HashSet iteration has no defined order, so names are listed in arbitrary
                    // order.
                    if (vanishedPlayers.isEmpty()) {
                        sender.sendMessage(nonplayerlist);
                    } else {
                        sender.sendMessage(abovelist);

                        for (Player vanishedPlayer : vanishedPlayers) {
                            sender.sendMessage(ChatColor.GRAY + "- " + vanishedPlayer.getName());
                        }
                    }
                }

                // --- INFO ---
                case "info" -> {
                    if (!sender.hasPermission("pv.info")) {
                        sender.sendMessage(noperm);
                        return true;
                    }

                    // Values come from the plugin's descriptor. String.join turns an empty
                    // dependency list into an empty string, so the line then shows only its label.
                    String pluginVersion = getDescription().getVersion();
                    String pluginName = getDescription().getName();
                    List<String> dependencies = getDescription().getDepend();
                    List<String> softDependencies = getDescription().getSoftDepend();
                    String author = String.join(", ", getDescription().getAuthors());
                    String description = getDescription().getDescription();

                    // Linki jako komponenty klikalne
                    TextComponent modrinth = new TextComponent(ChatColor.GREEN + "" + ChatColor.UNDERLINE + "Modrinth");
                    // Each link is a chat component that opens a URL when clicked and shows a
                    // hover hint. The parts are appended to a grey label line with addExtra.
                    modrinth.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://downloads.example/vanish-plugin"));
                    modrinth.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatColor.GREEN + "Click!").create()));

                    TextComponent spigot = new TextComponent(ChatColor.YELLOW + "" + ChatColor.UNDERLINE + "SpigotMC");
                    spigot.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://forum.example/resources/vanish-plugin/"));
                    spigot.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatColor.YELLOW + "Click!").create()));

                    // Linia "Links"
                    TextComponent linksLine = new TextComponent(ChatColor.GRAY + "Links: ");
                    linksLine.addExtra(modrinth);
                    linksLine.addExtra(new TextComponent(ChatColor.GRAY + ", "));
                    linksLine.addExtra(spigot);

                    TextComponent support = new TextComponent(ChatColor.DARK_AQUA + "" + ChatColor.UNDERLINE + "Discord");
                    support.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://chat.example/support"));
                    support.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatColor.DARK_AQUA + "Click!").create()));

                    // Linia "Support"
                    TextComponent supportLine = new TextComponent(ChatColor.GRAY + "Support: ");
                    supportLine.addExtra(support);

                    // --- Wysyłanie wiadomości ---
                    sender.sendMessage(" ");
                    sender.sendMessage(ChatColor.GREEN + "Plugin information");
                    sender.sendMessage(ChatColor.GRAY + "Plugin: " + ChatColor.AQUA + pluginName + " " + pluginVersion);
                    sender.sendMessage(ChatColor.GRAY + "Author: " + ChatColor.RED + author);
                    sender.sendMessage(ChatColor.GRAY + "Description: " + ChatColor.YELLOW + description);
                    sender.sendMessage(ChatColor.GRAY + "Depends: " + ChatColor.BLUE + String.join(", ", dependencies));
                    sender.sendMessage(ChatColor.GRAY + "SoftDepends: " + ChatColor.GOLD + String.join(", ", softDependencies));
                    // Components go through sender.spigot().sendMessage, since plain sendMessage
                    // only takes text.
                    sender.spigot().sendMessage(linksLine);       // Wysyłka komponentu
                    sender.spigot().sendMessage(supportLine);     // Wysyłka komponentu
                    sender.sendMessage(" ");
                }
            }
            return true;
        }

        // Obsługa /vanish
        if (args.length == 0) {
            // /vanish with no arguments re-runs as "pv vanish" under the same sender, so the
            // toggle, broadcasts and messages come from one place. With one argument it becomes
            // "pv vanish <name>", and with more arguments nothing happens.
            if (!sender.hasPermission("pv.vanish")) {
                sender.sendMessage(noperm);
                return true;
            }
            Bukkit.dispatchCommand(sender, "pv vanish");

        } else if (args.length == 1) {
            if (!sender.hasPermission("pv.vanishothers")) {
                player.sendMessage(noperm);
                return true;
            }
            Bukkit.dispatchCommand(sender, "pv vanish " + args[0]);
        }
        return true;
    }

    /**
     * Adds the player to vanishedPlayers first and then hides them. It next applies the optional
     * bar, flight, potion effects, world effects, title, extras and a fresh action bar task before
     * firing VanishEnableEvent. Callers send chat notices themselves. Calling it for a player who
     * is already vanished re-applies all of this and replaces the action bar task.
     */
    public void enableVanish(Player player) {
        vanishedPlayers.add(player);
        // Wiadomość nie jest wysyłana – komenda decyduje

        concealFromOthers(player);

        // BossBar
        if (bossBarEnabled && bossBar != null) {
            // bossBarMessage was already colour-translated by getMessage, so the title is set as
            // stored.
            bossBar.setTitle(bossBarMessage);

            // The style follows Bossbar.style: 6, 10, 12 or 20 pick the matching segmented style,
            // and any other value, for example 8, gives SOLID.
            if (Segments == 6) {
                bossBar.setStyle(BarStyle.SEGMENTED_6);
            } else if (Segments == 10) {
                bossBar.setStyle(BarStyle.SEGMENTED_10);
            } else if (Segments == 12) {
                bossBar.setStyle(BarStyle.SEGMENTED_12);
            } else if (Segments == 20) {
                bossBar.setStyle(BarStyle.SEGMENTED_20);
            } else {
                bossBar.setStyle(BarStyle.SOLID);
            }

            // Ustaw progres z config.yml
            bossBar.setProgress(Progress); // 1.0 = 100%, 0.5 = 50%, itp.

            // One bar is shared by all vanished players. Each enable adds this player to it and
            // makes it visible.
            bossBar.addPlayer(player);
            bossBar.setVisible(true);
        }
        if (vanishFlyEnabled) {
            player.setAllowFlight(true);
            player.setFlying(true);
        }

        // Skipped when the player already has night vision, so an effect from elsewhere is left
        // alone and not recorded for removal. Integer.MAX_VALUE ticks keeps it running
        // indefinitely. Amplifier 1 is level II, the effect is ambient, and it shows no particles.
        if (nightVisionEnabled && !player.hasPotionEffect(PotionEffectType.NIGHT_VISION)) {
            player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 1, true, false));
            nightVisionPlayers.add(player.getUniqueId());
        }
        if(godModeEnabled) {
            player.setInvulnerable(true);
        }

        if (LightingOnEnabled) {
            // Pobierz lokalizację gracza
            Location playerLocation = player.getLocation();
            // Uruchom efekt pioruna
            World world = player.getWorld();
            // strikeLightningEffect shows a strike without damage or fire.
            world.strikeLightningEffect(playerLocation);
        }

        if (OnFirework) {
            // Utwórz fajerwerki na lokalizacji gracza
            World world = player.getWorld();
            // Spawns a firework rocket entity by type at the player's position, with no effects
            // configured here.
            world.spawnEntity(player.getLocation(), EntityType.FIREWORK_ROCKET);
        }

        if (OnTnT) {
            // Utwórz TNT na lokalizacji gracza
            World world = player.getWorld();
            world.spawnEntity(player.getLocation(), EntityType.TNT);
        }

        if (InvisibilityEffect) {
            // A duration of -1 is the API's infinite duration, and the effect is marked ambient.
            PotionEffect invisibilityEffect = new PotionEffect(PotionEffectType.INVISIBILITY, -1, InvisibilityEffectAmplifier, true);
            player.addPotionEffect(invisibilityEffect);
        }

        if (TitleEnabled) {
            // Sent 10 ticks later, half a second, whereas disableVanish sends its title at once.
            new BukkitRunnable() {
                @Override
                public void run() {
                    player.sendTitle(onTitle, onSubTitle, fadeInOn, stayOn, fadeOutOn);
                }
            }.runTaskLater(this, 10L);
        }
        // Cancels a task left from an earlier enable for this player so that two timers do not
        // both send the action bar. The new task below replaces the map entry.
        if (actionBarTasks.containsKey(player.getUniqueId())) {
            actionBarTasks.get(player.getUniqueId()).cancel();
        }

        // === DODATKOWE FUNKCJE ===
        if (EnableClearEffects) {
            // This runs after the night vision and invisibility effects above were added, so with
            // this option on those are removed too, while nightVisionPlayers still lists the
            // player.
            for (PotionEffect effect : player.getActivePotionEffects()) {
                player.removePotionEffect(effect.getType());
            }
        }

        if (EnableHeal) {
            // Heals to the current MAX_HEALTH attribute value, which includes its modifiers.
            player.setHealth(player.getAttribute(Attribute.MAX_HEALTH).getValue());
        }

        if (EnableFeed) {
            // 20 is a full hunger bar, and saturation is also set to 20.
            player.setFoodLevel(20);
            player.setSaturation(20);
        }

        if (EnableKill) {
            // Kill applies after any heal or feed earlier in the same call.
            player.setHealth(0.0);
        }

        // Runs every 20 ticks, starting at once. When the player is no longer in vanishedPlayers
        // it cancels itself, but its map entry stays until the next enable, a quit or onDisable.
        // actionBarMessage is read on each run, so a reload changes the text.
        BukkitRunnable task = new BukkitRunnable() {
            @Override
            public void run() {
                if (!vanishedPlayers.contains(player)) {
                    this.cancel();
                } else {
                    // fromLegacyText turns the section-sign colour codes already in the message
                    // into components for the action bar slot.
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(actionBarMessage));
                }
            }
        };

        task.runTaskTimer(this, 0, 20);
        actionBarTasks.put(player.getUniqueId(), task);

        // Wywołanie niestandardowego eventu
        Bukkit.getPluginManager().callEvent(new VanishEnableEvent(player));
    }

    /**
     * Removes the player from vanishedPlayers first, so the action bar task stops on its next run.
     * It then reveals the player, clears mob targets and undoes each option before firing
     * VanishDisableEvent. Callers send the chat notices.
     */
    public void disableVanish(Player player) {
        vanishedPlayers.remove(player);
        // Wiadomość nie jest wysyłana – komenda decyduje

        revealToOthers(player);
        // Mobs in the player's current world that target this player drop that target.
        resetMobTargets(player);

        if (bossBarEnabled && bossBar != null) {
            // Removing the player and then hiding the shared bar hides it for every other vanished
            // player as well, until the next enableVanish makes it visible.
            bossBar.removePlayer(player);
            bossBar.setVisible(false);
        }

        // Collision and silence are reset on every disable, whatever the options; enableVanish
        // itself leaves them unchanged.
        player.setCollidable(true);
        player.setSilent(false);

        // Flight is removed whenever the option is on, including for players who could fly before
        // vanishing.
        if (vanishFlyEnabled) {
            player.setAllowFlight(false);
            player.setFlying(false);
        }

        // Removes night vision only when nightVisionPlayers shows that enableVanish added it.
        if (nightVisionPlayers.contains(player.getUniqueId())) {
            player.removePotionEffect(PotionEffectType.NIGHT_VISION);
            nightVisionPlayers.remove(player.getUniqueId());
        }

        if(godModeEnabled) {
            player.setInvulnerable(false);
        }

        if (LightingOffEnabled) {
            // Pobierz lokalizację gracza
            Location playerLocation = player.getLocation();
            // Uruchom efekt pioruna
            World world = player.getWorld();
            world.strikeLightningEffect(playerLocation);
        }

        if (OffFirework) {
            // Utwórz fajerwerki na lokalizacji gracza
            World world = player.getWorld();
            world.spawnEntity(player.getLocation(), EntityType.FIREWORK_ROCKET);
        }

        if (OffTnT) {
            // Utwórz TNT na lokalizacji gracza
            World world = player.getWorld();
            world.spawnEntity(player.getLocation(), EntityType.TNT);
        }

        if (InvisibilityEffect) {
            player.removePotionEffect(PotionEffectType.INVISIBILITY);
        }

        // Shown at once with the Off timings.
        if (TitleEnabled) {
            player.sendTitle(offTitle, offSubTitle, fadeInOff, stayOff, fadeOutOff);
        }

        // === DODATKOWE FUNKCJE ===
        if (DisableClearEffects) {
            for (PotionEffect effect : player.getActivePotionEffects()) {
                player.removePotionEffect(effect.getType());
            }
        }

        if (DisableHeal) {
            player.setHealth(player.getAttribute(Attribute.MAX_HEALTH).getValue());
        }

        if (DisableFeed) {
            player.setFoodLevel(20);
            player.setSaturation(20);
        }

        if (DisableKill) {
            player.setHealth(0.0);
        }

        // Wywołanie niestandardowego eventu
        Bukkit.getPluginManager().callEvent(new VanishDisableEvent(player));
    }

    /**
     * Without levels, pv.seevanish alone decides who still sees the player. With Levels.enable on,
     * a viewer also needs a level at least as high as the vanished player's. For example, a
     * vanished player at level 3 is hidden from a viewer with pv.seevanish at level 2 and shown to
     * one at level 3 or 4. Config is read on each call, so reloaded settings apply to the next
     * vanish.
     */
    private void concealFromOthers(Player vanishedPlayer) {
        boolean useLevels = getConfig().getBoolean("Levels.enable", false);
        int defaultLevel = getConfig().getInt("Levels.default-level", 1);

        Collection<? extends Player> onlinePlayers = Bukkit.getOnlinePlayers();

        if (!useLevels) {
            // Bez uwzględniania poziomów
            for (Player viewer : onlinePlayers) {
                boolean seeVanish = viewer.hasPermission("pv.seevanish");
                if (!seeVanish) {
                    viewer.hidePlayer(this, vanishedPlayer);
                }
            }
            return; // nie idziemy dalej
        }

        // Z uwzględnieniem poziomów
        int vanishedLevel = GetVanishLevel.getVanishLevel(vanishedPlayer, defaultLevel);

        for (Player viewer : onlinePlayers) {
            boolean seeVanish = viewer.hasPermission("pv.seevanish");

            if (!seeVanish) {
                viewer.hidePlayer(this, vanishedPlayer);
                continue;
            }

            int viewerLevel = GetVanishLevel.getVanishLevel(viewer, defaultLevel);

            if (viewerLevel < vanishedLevel) {
                viewer.hidePlayer(this, vanishedPlayer);
            } else {
                // showPlayer undoes an earlier hide by this plugin, so a viewer whose level now
                // qualifies sees the player again.
                viewer.showPlayer(this, vanishedPlayer);
            }
        }
    }

    /**
     * Shows the player to every online player. The debug flag only adds one log line per viewer.
     */
    private void revealToOthers(Player player) {
        boolean debug = getConfig().getBoolean("debug", false);
        Collection<? extends Player> onlinePlayers = Bukkit.getOnlinePlayers();

        if (!debug) {
            // Bez logów
            for (Player viewer : onlinePlayers) {
                viewer.showPlayer(this, player);
            }
            return;
        }

        // Z logami debugowania
        String playerName = player.getName();
        for (Player viewer : onlinePlayers) {
            viewer.showPlayer(this, player);
            getLogger().info("§e[PasiVanish DEBUG] " + viewer.getName() + " znow widzi " + playerName);
        }
    }

    /**
     * Scans only the player's current world, and the == test matches the exact Player object the
     * mob reports as its target.
     */
    private void resetMobTargets(Player player) {
        Collection<Entity> entities = player.getWorld().getEntities();
        for (Entity entity : entities) {
            if (!(entity instanceof Mob mob)) continue;
            LivingEntity target = mob.getTarget();
            if (target == player) {
                mob.setTarget(null);
            }
        }
    }

    /**
     * Runs three steps in order. First it hides already vanished players from the newcomer. Next
     * it restores hiding, bar and action bar for a newcomer still in vanishedPlayers. Last it
     * auto-vanishes others who hold pv.autovanish.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player joiningPlayer = event.getPlayer();
        UUID uuid = joiningPlayer.getUniqueId();

        boolean useLevels = getConfig().getBoolean("Levels.enable", false);
        int defaultLevel = getConfig().getInt("Levels.default-level", 1);

        boolean seeVanish = joiningPlayer.hasPermission("pv.seevanish");
        // True only if the set already holds this Player when the handler runs; onPlayerQuit
        // removes each quitting player from it.
        boolean wasVanished = vanishedPlayers.contains(joiningPlayer);
        // The level is only looked up when levels are on. The value 0 is never compared, because
        // without levels the loop takes the earlier branch.
        int joinLevel = useLevels ? GetVanishLevel.getVanishLevel(joiningPlayer, defaultLevel) : 0;

        // 1. Ukrycie vanishowanych graczy przed wchodzącym
        if (!vanishedPlayers.isEmpty()) {
            for (Player vanished : vanishedPlayers) {

                if (!useLevels) {
                    // bez poziomów
                    if (!seeVanish) {
                        joiningPlayer.hidePlayer(this, vanished);
                    }
                    continue;
                }

                // z poziomami
                int vanishedLevel = GetVanishLevel.getVanishLevel(vanished, defaultLevel);

                // Mirrors concealFromOthers from the newcomer's side. A newcomer with pv.seevanish
                // at level 2 cannot see a vanished player at level 3 but can see one at level 2.
                if (!seeVanish || joinLevel < vanishedLevel) {
                    joiningPlayer.hidePlayer(this, vanished);
                } else {
                    joiningPlayer.showPlayer(this, vanished);
                }
            }
        }

        // 2. Jeśli wchodzący był vanishowany – przywróć BossBar, ActionBar, ukryj przed innymi
        if (wasVanished) {
            concealFromOthers(joiningPlayer);

            if (bossBarEnabled && bossBar != null) {
                bossBar.addPlayer(joiningPlayer);
                bossBar.setVisible(true);
            }

            // The text is colour-translated once here, so this task keeps the join-time text after
            // a reload, unlike the task started by enableVanish.
            BaseComponent[] actionBarComponent = TextComponent.fromLegacyText(
                    ChatColor.translateAlternateColorCodes('&', actionBarMessage)
            );

            BukkitRunnable task = new BukkitRunnable() {
                @Override
                public void run() {
                    // Besides membership, this also checks isOnline, and on cancel it removes its
                    // own map entry.
                    if (!joiningPlayer.isOnline() || !vanishedPlayers.contains(joiningPlayer)) {
                        this.cancel();
                        actionBarTasks.remove(uuid);
                    } else {
                        joiningPlayer.spigot().sendMessage(ChatMessageType.ACTION_BAR, actionBarComponent);
                    }
                }
            };

            task.runTaskTimer(this, 0, 20L);
            actionBarTasks.put(uuid, task);
        }

        // 3. AutoVanish – tylko gdy *nie* był wcześniej vanishowany
        if (autoVanishEnabled && joiningPlayer.hasPermission("pv.autovanish") && !wasVanished) {
            // Reached only for players not already restored as vanished, so nobody is enabled
            // twice. enableVanish starts the bar and action bar task itself.
            enableVanish(joiningPlayer);
            joiningPlayer.sendMessage(autovanishon);
        }
    }

    /**
     * Removes the player from vanish tracking and strips the effects that enableVanish added. It
     * then resets collision, silence, flight and invulnerability for every quitting player,
     * vanished or not.
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // Zdejmij nieskończone efekty vanisha, żeby nie zostały po ponownym wejściu
        if (vanishedPlayers.remove(player) && InvisibilityEffect) {
            // remove runs first in any case; invisibility is stripped only when the player was
            // vanished and the option is on.
            player.removePotionEffect(PotionEffectType.INVISIBILITY);
        }
        // Same rule as disableVanish: only night vision that was recorded is removed.
        if (nightVisionPlayers.remove(uuid)) {
            player.removePotionEffect(PotionEffectType.NIGHT_VISION);
        }

        if (bossBar != null) {
            bossBar.removePlayer(player);
        }

        // remove hands back the stored task, so the map cleanup and the cancel happen together.
        BukkitRunnable task = actionBarTasks.remove(uuid);
        if (task != null) {
            task.cancel();
        }

        // Reset dodatkowych właściwości
        player.setCollidable(true);
        player.setSilent(false);
        player.setAllowFlight(false);
        player.setFlying(false);
        player.setInvulnerable(false);
    }

    /**
     * Returns the config text at path, or defaultMessage when the key is missing or its value is
     * null, and translates & colour codes in either. '#' is not a colour code character, so "&#"
     * survives that step. Each &#RRGGBB is then rewritten for MiniMessage, parsed, and serialized
     * back to section-sign legacy text. For example, "&#FF8800Hi" becomes "<#FF8800>Hi" before
     * parsing.
     */
    public String getMessage(String path, String defaultMessage) {
        String raw = getConfig().contains(path) ? getConfig().getString(path) : defaultMessage;
        if (raw == null) return defaultMessage;

        // Zamiana kodów & na kolory legacy
        String legacyFormatted = ChatColor.translateAlternateColorCodes('&', raw);

        // Jeśli zawiera &#RRGGBB, przetwórz kolor przez MiniMessage
        if (legacyFormatted.contains("&#")) {
            String miniFormatted = convertHexColorsToMiniMessage(legacyFormatted);
            Component component = MiniMessage.miniMessage().deserialize(miniFormatted);
            return LegacyComponentSerializer.legacySection().serialize(component);
        }

        return legacyFormatted;
    }

    /**
     * Requires exactly six hex digits after &#, so "&#FFF" is left untouched.
     */
    private static final Pattern HEX_PATTERN = Pattern.compile("&#([A-Fa-f0-9]{6})");

    private String convertHexColorsToMiniMessage(String input) {
        // $1 inserts the six captured digits into the MiniMessage colour tag.
        return HEX_PATTERN.matcher(input).replaceAll("<#$1>");
    }

    public boolean isSilentChestEnabled() {
        return silentChestEnabled;
    }

    public boolean isPlayerVanished(Player player) {
        return vanishedPlayers.contains(player);
    }

    /**
     * Cancels every action bar task and empties the bar. It then reveals each vanished player to
     * all online players and undoes flight, recorded night vision, god mode and invisibility
     * before clearing the tracking sets. No VanishDisableEvent is fired here.
     */
    @Override
    public void onDisable() {
        // Przerwij wszystkie ActionBar taski
        for (BukkitRunnable task : actionBarTasks.values()) {
            task.cancel();
        }
        actionBarTasks.clear();

        // Usuń graczy z BossBara i ukryj go
        if (bossBar != null) {
            // removeAll runs before hiding the bar, so no player is left attached to it.
            bossBar.removeAll();
            bossBar.setVisible(false);
        }

        // Przywróć widoczność vanishowanych graczy
        Collection<? extends Player> onlinePlayers = Bukkit.getOnlinePlayers();

        for (Player vanished : vanishedPlayers) {
            for (Player viewer : onlinePlayers) {
                viewer.showPlayer(this, vanished);
            }

            // Zdejmij efekty vanisha
            if (vanishFlyEnabled) {
                vanished.setAllowFlight(false);
                vanished.setFlying(false);
            }
            // As on quit, only night vision that enableVanish recorded is removed.
            if (nightVisionPlayers.contains(vanished.getUniqueId())) {
                vanished.removePotionEffect(PotionEffectType.NIGHT_VISION);
            }
            if (godModeEnabled) {
                vanished.setInvulnerable(false);
            }
            if (InvisibilityEffect) {
                vanished.removePotionEffect(PotionEffectType.INVISIBILITY);
            }
        }

        vanishedPlayers.clear();
        nightVisionPlayers.clear();

        // Logowanie
        getLogger().info("PasiVanish disabled");
    }

    public LangManager getLangManager() {
        return langManager;
    }
}
