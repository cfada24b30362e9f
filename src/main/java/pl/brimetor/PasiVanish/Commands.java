/*
 * Supplies tab completion for the plugin's commands and tells whether a word is one of its
 * subcommands. onTabComplete chooses suggestions from the command name, the number of typed
 * arguments and the first argument. matching then keeps those that start with the word being
 * typed. Player names are read from the online players on each call, so they follow joins and
 * quits.
 */
package pl.brimetor.PasiVanish;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class Commands implements TabCompleter {
    /**
     * Suggestions come out in this list's order.
     */
    private static final List<String> SUB_COMMANDS = List.of("vanish", "tempvanish", "broadcast", "reload", "check", "list", "info");

    public static boolean isSubCommand(String name) {
        return SUB_COMMANDS.contains(name.toLowerCase());
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // The last argument is the partial word. An empty string, as after a trailing space,
        // starts every option, so all of them are offered.
        String last = args[args.length - 1];

        // /tempvanish <czas> [gracz]
        if (command.getName().equalsIgnoreCase("tempvanish")) {
            // For tempvanish 5s al, args are ["5s", "al"], so names are offered only in the second
            // slot.
            return args.length == 2 ? matching(playerNames(), last) : new ArrayList<>();
        }

        if (args.length == 1) {
            return matching(SUB_COMMANDS, last);
        }

        String subCommand = args[0].toLowerCase();
        if (args.length == 2) {
            switch (subCommand) {
                case "broadcast" -> {
                    return matching(List.of("join", "quit"), last);
                }
                case "check" -> {
                    return matching(List.of("status", "level", "update"), last);
                }
                case "vanish" -> {
                    return matching(playerNames(), last);
                }
            }
        }

        // This is the third slot, as in check status al. The vanish subcommand takes its player in
        // the second slot instead.
        if (args.length == 3 && List.of("broadcast", "check", "tempvanish").contains(subCommand)) {
            return matching(playerNames(), last);
        }
        return new ArrayList<>();
    }

    private static List<String> playerNames() {
        List<String> names = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            names.add(player.getName());
        }
        return names;
    }

    private static List<String> matching(List<String> options, String typed) {
        List<String> result = new ArrayList<>();
        for (String option : options) {
            if (option.toLowerCase().startsWith(typed.toLowerCase())) {
                result.add(option);
            }
        }
        return result;
    }
}
