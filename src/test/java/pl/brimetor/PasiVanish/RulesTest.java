/*
 * Mixes direct calls to the util classes with console-driven runs through ServerTest, covering
 * parsing, levels, single options and what happens on bad input, absent servers and shutdown.
 */
package pl.brimetor.PasiVanish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

import pl.brimetor.PasiVanish.util.GetVanishLevel;
import pl.brimetor.PasiVanish.util.ParseTimeToTicks;
import standin.ModrinthStandIn;

/** The rules and error paths that the jobs rest on. */
class RulesTest extends ServerTest {

    @Test
    void parseTimeToTicks() {
        assertEquals(100, ParseTimeToTicks.parse("5s"));
        assertEquals(12000, ParseTimeToTicks.parse("10m"));
        assertEquals(144000, ParseTimeToTicks.parse("2h"));
        // "5d" has no allowed unit and gives -1; the assertion only needs a non-positive result.
        assertTrue(ParseTimeToTicks.parse("5d") <= 0);
        // A tempvanish time that fails to parse must be answered with the usage hint, not a
        // vanish.
        assertEquals("[alice] Nieprawidłowy czas! Użyj np. 5s, 10m, 2h.\n", run("join alice op", "cmd alice tempvanish abc"));
    }

    @Test
    void vanishLevelIsHighestPermissionElseDefault() {
        run("join bob", "perm bob pv.level.2", "perm bob pv.level.5", "join carol");
        // Bob holds levels 2 and 5, so the search from 100 down stops at 5. Carol holds none and
        // gets the passed default of 4.
        assertEquals(5, GetVanishLevel.getVanishLevel(Bukkit.getPlayerExact("bob"), 1));
        assertEquals(4, GetVanishLevel.getVanishLevel(Bukkit.getPlayerExact("carol"), 4));
    }

    @Test
    void levelsHideFromLowerLevelViewers() throws IOException {
        config("Levels.enable", true);
        // Alice is level 3. low, at level 1, can't see her; high, at an equal level 3, can; and
        // late, who joins afterwards with no permissions, can't either.
        String out = run("join alice", "perm alice pv.vanish", "perm alice pv.level.3", "join low", "perm low pv.seevanish",
                "perm low pv.level.1", "join high", "perm high pv.seevanish", "perm high pv.level.3",
                "cmd alice pv vanish", "sees low alice", "sees high alice", "join late", "sees late alice");
        assertTrue(out.contains("low sees alice: false"), out);
        assertTrue(out.contains("high sees alice: true"), out);
        assertTrue(out.contains("late sees alice: false"), out);
    }

    @Test
    void bedPreventionsReadTheirOwnKeys() throws IOException {
        config("Prevent.bed.enter", true);
        run("join bob", "perm bob pv.vanish", "cmd bob pv vanish");
        // Only the enter key is set, so leaving the bed must still pass.
        assertEquals("[bob] You can't sleep while vanished!\nbedenter: cancelled\nbedleave: allowed\n",
                run("event bob bedenter", "event bob bedleave"));
    }

    @Test
    void twoStepChatHoldsMessageUntilAnswered() throws IOException {
        config("Options.twostepchat", true);
        run("join alice", "join bob", "perm bob pv.vanish", "perm bob pv.help", "cmd bob pv vanish");

        String held = run("chat bob hi");
        assertTrue(held.startsWith("[bob] Jesteś niewidoczny. Na pewno wysłać tę wiadomość?\n[bob] [TAK] [NIE]"), held);
        // No line may reach alice while the message is held.
        assertFalse(held.contains("[alice]"), held);
        assertTrue(run("cmd bob pv 2stepchat yes").contains("[alice] <bob> hi"));

        String dropped = run("chat bob secret", "cmd bob pv 2stepchat no");
        assertTrue(dropped.endsWith("[bob] Wiadomość nie została wysłana.\n") && !dropped.contains("<bob> secret"), dropped);
        // With nothing held, a second yes must end in the help text, which bob may see through
        // pv.help.
        assertTrue(run("cmd bob pv 2stepchat yes").contains("[bob] /pv list - lists vanished players"));
    }

    @Test
    void consoleAnswersInsteadOfThrowing() {
        String missing = "[console] From the console you must give a player's name!\n";
        // Each of the four forms without a name must give the same one-line answer rather than an
        // exception.
        assertEquals(missing.repeat(4), run("cmd console pv vanish", "cmd console vanish", "cmd console pv tempvanish 5s", "cmd console tempvanish 5s"));
        assertTrue(run("cmd console pv").contains("[console] /pv info - shows information about the plugin"));

        // 5s is 100 ticks, so tick 100 ends bob's vanish, and the disable message goes to the
        // console, which started it.
        String out = run("join bob", "cmd console tempvanish 5s bob", "join alice", "sees alice bob", "tick 100", "sees alice bob");
        assertTrue(out.contains("[console] [PasiVanish] Vanish enabled for bob."), out);
        assertTrue(out.contains("alice sees bob: false"), out);
        assertTrue(out.contains("[console] [PasiVanish] Vanish disabled for bob."), out);
        assertTrue(out.contains("alice sees bob: true"), out);
    }

    @Test
    void unknownPlayerIsNamedInTheAnswer() {
        assertEquals("[console] Player nobody is not online!\n".repeat(2), run("cmd console pv vanish nobody", "cmd console tempvanish 5s nobody"));
    }

    @Test
    void missingMessageKeyGivesTheKey() {
        assertEquals("noSuchKey", JavaPlugin.getPlugin(PasiVanish.class).getLangManager().get("noSuchKey"));
    }

    @Test
    void updateCheckWithSameVersionOrNoServer() throws IOException {
        ModrinthStandIn modrinth = new ModrinthStandIn(0, "1.1");
        System.setProperty("pv.updateUrl", modrinth.url("hFYKtYIi"));
        try {
            // Here the check must find no newer version.
            assertEquals("[alice] Posiadasz najnowszą wersję PasiVanish!\n", run("join alice op", "tick 20", "cmd alice pv check update"));
        } finally {
            modrinth.stop();
        }
        // After that server is stopped, the check must fail with a warning rather than an
        // exception.
        assertTrue(run("tick 20", "cmd alice pv check update").contains("WARNING: Nie udało się sprawdzić dostępności aktualizacji."));

        // The socket is bound but never answers, so a request gets no reply. The preemptive
        // timeout fails the test if the console waits on it.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("pv.updateUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> run("cmd alice pv check update", "tick 1", "join bob"));
        }
    }

    @Test
    void disablingThePluginTakesVanishEffectsOff() throws IOException {
        config("Options.vanishfly", true, "Options.godmode", true, "Options.InvisibleEffect.enabled", true);
        // stop shuts the plugin down with alice still vanished, and flight, invulnerability,
        // effects and the boss bar must all be gone.
        String out = run("join alice op", "cmd alice pv vanish", "stop", "status alice");
        assertTrue(out.contains("allowFlight false, flying false, invulnerable false"), out);
        assertTrue(out.contains("effects [], bossbar none"), out);
    }
}
