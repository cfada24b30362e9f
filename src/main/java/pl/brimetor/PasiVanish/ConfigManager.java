/*
 * Declares an empty class with no fields or methods.
 */
package pl.brimetor.PasiVanish;

public class ConfigManager {
}
