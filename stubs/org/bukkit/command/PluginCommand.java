// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class PluginCommand extends Command {
    private final JavaPlugin owner;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, JavaPlugin owner) {
        super(name);
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public CommandExecutor getExecutor() {
        return executor == null ? owner : executor;
    }

    public TabCompleter getTabCompleter() {
        return completer;
    }

    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!getExecutor().onCommand(sender, this, commandLabel, args)) {
            // When the executor returns false, this stub sends only a slash and the label, whereas
            // Bukkit sends the command's usage message if one is set.
            sender.sendMessage("/" + commandLabel);
        }
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> completions = (completer == null ? owner : completer).onTabComplete(sender, this, alias, args);
        if (completions != null) {
            return completions;
        }
        // Unlike Bukkit's fallback, these names are not filtered by who the sender can see and are
        // not sorted.
        List<String> names = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getName().toLowerCase().startsWith(args[args.length - 1].toLowerCase())) {
                names.add(player.getName());
            }
        }
        return names;
    }
}
