/*
 * Parses a duration string into ticks with one whole-string regular expression.
 */
package pl.brimetor.PasiVanish.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseTimeToTicks {
    /**
     * At most nine digits are accepted, so even 999999999h times 72000 ticks per hour fits in a
     * long.
     */
    private static final Pattern TIME_PATTERN = Pattern.compile("(\\d{1,9})([smh])");

    // "5s", "10m", "2h" -> ticki (20 na sekundę); zły format -> -1
    public static long parse(String time) {
        Matcher matcher = TIME_PATTERN.matcher(time);
        if (!matcher.matches()) {
            return -1;
        }
        long seconds = Long.parseLong(matcher.group(1));
        switch (matcher.group(2)) {
            case "m" -> seconds *= 60;
            case "h" -> seconds *= 3600;
        }
        // Example: "10m" gives 600 seconds, then 12000 ticks.
        return seconds * 20;
    }
}
