// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
