// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
