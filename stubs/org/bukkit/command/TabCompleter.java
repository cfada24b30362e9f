// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
