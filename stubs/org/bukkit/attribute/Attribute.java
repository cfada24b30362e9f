// Stand-in for the Bukkit/Paper API, which no registry serves: only the members used here.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH
}
