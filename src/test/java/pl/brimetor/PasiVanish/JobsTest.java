/*
 * End-to-end tests, one per feature, each driving the server console through ServerTest.run with
 * lines such as join, cmd, sees, tick and event, then checking the printed lines. Each line begins
 * with its receiver in brackets, so an assertion tells who got a message. Tests that call config
 * rewrite config.yml and run /pv reload, so those settings hold only from that point on.
 */
package pl.brimetor.PasiVanish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

import standin.ModrinthStandIn;

/** One test for each job in the design, driven through the stand-in server's console. */
class JobsTest extends ServerTest {

    /**
     * Turning vanish on must send others a fake quit line, hide the player and add night vision
     * and a boss bar. The plain v command must undo all of it with a fake join.
     */
    @Test
    void vanishTogglesOwnVanishWithItsEffects() {
        String on = run("join alice op", "join bob", "cmd alice pv vanish", "sees bob alice", "status alice");
        assertTrue(on.contains("[alice] [PasiVanish] Vanish enabled for alice."), on);
        assertTrue(on.contains("[bob] alice left the game"), on);
        assertTrue(on.contains("bob sees alice: false"), on);
        assertTrue(on.contains("effects [NIGHT_VISION], bossbar Jesteś niewidoczny"), on);

        String off = run("cmd alice v", "sees bob alice", "status alice");
        assertTrue(off.contains("[bob] alice joined to the game"), off);
        assertTrue(off.contains("bob sees alice: true"), off);
        assertTrue(off.contains("effects [], bossbar none"), off);
    }

    /**
     * Alice, an operator, toggles bob with /vanish bob and back with /pv vanish bob. The enable
     * message goes to bob, the target, though alice issued the command.
     */
    @Test
    void vanishNameTogglesAnotherPlayer() {
        String on = run("join alice op", "join bob", "join carol", "cmd alice vanish bob", "sees carol bob");
        assertTrue(on.contains("[bob] Vanish enabled for bob."), on);
        assertTrue(on.contains("carol sees bob: false"), on);
        assertTrue(run("cmd alice pv vanish bob", "sees carol bob").contains("carol sees bob: true"));
    }

    @Test
    void tempvanishEndsByItself() {
        // Alice vanishes herself for 2s and bob for 1m. The confirmation for bob goes to alice,
        // who issued it.
        String on = run("join alice op", "join bob", "cmd alice tempvanish 2s", "cmd alice pv tempvanish 1m bob", "sees bob alice");
        assertTrue(on.contains("[alice] [PasiVanish] Vanish enabled for bob."), on);
        assertTrue(on.contains("bob sees alice: false"), on);

        // 2s is 40 ticks, so 45 ticks end alice's vanish while bob's 1200-tick vanish is still
        // running.
        String later = run("tick 45", "sees bob alice");
        assertTrue(later.contains("[alice] Twój vanish wygasł po 2s"), later);
        assertTrue(later.contains("bob sees alice: true"), later);
    }

    @Test
    void broadcastSendsFakeJoinAndQuit() {
        // The trailing newlines pin whole lines: bob gets the fake quit and alice the fake join,
        // with nothing after the text.
        String out = run("join alice op", "join bob", "cmd alice pv broadcast quit bob", "cmd alice pv broadcast join bob");
        assertTrue(out.contains("[bob] bob left the game\n"), out);
        assertTrue(out.contains("[alice] bob joined to the game\n"), out);
    }

    @Test
    void reloadReadsConfigAndLanguageAgain() throws IOException {
        run("join alice op");
        // Writing Language pl runs /pv reload through config, so the next answer must come from
        // the Polish file.
        config("Language", "pl");
        assertEquals("[alice] Żaden gracz nie jest ukryty.\n", run("cmd alice pv list"));
    }

    @Test
    void checkStatusAndLevel() {
        // bob holds pv.level.7 and is not vanished, so check level must report 7 from his
        // permission alone.
        String out = run("join alice op", "join bob", "perm bob pv.level.7", "cmd alice pv vanish",
                "cmd alice pv check status alice", "cmd alice pv check status bob", "cmd alice pv check level bob");
        assertTrue(out.contains("[alice] alice is vanished."), out);
        assertTrue(out.contains("[alice] bob is not vanished."), out);
        assertTrue(out.contains("[alice] Poziom vanish gracza bob: 7"), out);
    }

    @Test
    void listInfoHelpAndTabCompletion() {
        // The tab lines end in a space, so the empty last word matches all options: every
        // subcommand, every check option and, for tempvanish 5s, each online player, here only
        // alice.
        String out = run("join alice op", "cmd alice pv list", "cmd alice pv vanish", "cmd alice pv list", "cmd alice pv info",
                "cmd alice pasivanish", "tab alice pv ", "tab alice pasivanish check ", "tab alice tempvanish 5s ");
        assertTrue(out.contains("[alice] No player is vanished."), out);
        assertTrue(out.contains("[alice] - alice"), out);
        assertTrue(out.contains("[alice] Plugin: PasiVanish 1.1"), out);
        assertTrue(out.contains("[alice] /pasivanish list - lists vanished players"), out);
        assertTrue(out.contains("[alice tab] vanish, tempvanish, broadcast, reload, check, list, info"), out);
        assertTrue(out.contains("[alice tab] status, level, update"), out);
        assertTrue(out.contains("[alice tab] alice\n"), out);
    }

    @Test
    void joiningPlayersDoNotSeeVanishedAndAutovanish() throws IOException {
        // With autovanish on, alice is vanished on join, and bob, who joins later, must already be
        // unable to see her.
        config("Options.autovanish", true);
        String out = run("join alice op", "join bob", "sees bob alice");
        assertTrue(out.contains("[alice] You joined vanished."), out);
        assertTrue(out.contains("bob sees alice: false"), out);
    }

    @Test
    void restoreVanishOnRejoin() throws IOException {
        config("Options.restorevanish", true, "Options.InvisibleEffect.enabled", true);
        // Bob quits while vanished and rejoins, and the restored vanish must hide him from alice
        // again.
        String restored = run("join alice", "join bob", "perm bob pv.vanish", "cmd bob pv vanish", "quit bob", "join bob", "sees alice bob");
        assertTrue(restored.contains("[bob] You joined vanished."), restored);
        assertTrue(restored.contains("alice sees bob: false"), restored);

        config("Options.restorevanish", false);
        // With the option off, bob, still vanished, quits and rejoins visible, with no effect or
        // boss bar left.
        String visible = run("quit bob", "join bob", "sees alice bob", "status bob");
        assertTrue(visible.contains("alice sees bob: true"), visible);
        assertTrue(visible.contains("effects [], bossbar none"), visible);
    }

    @Test
    void preventionsStopVanishedPlayerUnlessExempt() throws IOException {
        run("join alice", "join bob", "perm bob pv.vanish", "cmd bob pv vanish");
        // Before any Prevent key is set, break, pickup and hit all pass.
        assertEquals("break: allowed\npickup: allowed\nhit: allowed\n", run("event bob break", "event bob pickup", "event bob hit alice"));

        config("Prevent.break", true, "Prevent.build", true, "Prevent.interact", true, "Prevent.move", true, "Prevent.sprint", true,
                "Prevent.drop", true, "Prevent.changegamemode", true, "Prevent.pickingitems", true, "Prevent.pvp", true);
        // The move line appears twice but its warning only once, so a repeated move is cancelled
        // silently. A sprint stop must pass, and pickup and hit are cancelled without any message.
        assertEquals("""
                [bob] You can't break blocks while vanished!
                break: cancelled
                [bob] You can't place blocks while vanished!
                place: cancelled
                [bob] You can't interact while vanished!
                interact: cancelled
                [bob] You can't move while vanished!
                move: cancelled
                move: cancelled
                [bob] You can't sprint while vanished!
                sprint: cancelled
                sprint: allowed
                [bob] You can't drop items while vanished!
                drop: cancelled
                [bob] You can't change your game mode while vanished!
                gamemode: cancelled
                pickup: cancelled
                hit: cancelled
                """, run("event bob break", "event bob place", "event bob interact", "event bob move", "event bob move",
                "event bob sprint", "event bob sprint stop", "event bob drop", "event bob gamemode CREATIVE", "event bob pickup", "event bob hit alice"));
        assertEquals("break: allowed\n", run("perm bob pv.BreakExempt", "event bob break"));
    }

    @Test
    void silentChestMobsNightSkipAndGamemodeChange() throws IOException {
        config("Options.changegamemode.enabled", true);
        // The barrel open is cancelled, yet its inventory is shown after two ticks. With alice the
        // only sleeper and vanished, the night skip is cancelled.
        String out = run("join alice op", "cmd alice pv vanish", "status alice", "event alice open barrel", "tick 2",
                "event alice target", "event alice bedenter", "skipnight");
        assertTrue(out.contains("gamemode SPECTATOR"), out);
        assertTrue(out.contains("open: cancelled") && out.contains("[alice inventory] BARREL"), out);
        assertTrue(out.contains("target: cancelled"), out);
        assertTrue(out.contains("skipnight: cancelled"), out);

        // Unvanishing restores survival, the mode alice had before, and the same targeting and
        // night skip now pass.
        String visible = run("cmd alice pv vanish", "status alice", "event alice target", "skipnight");
        assertTrue(visible.contains("gamemode SURVIVAL"), visible);
        assertTrue(visible.contains("target: allowed"), visible);
        assertTrue(visible.contains("skipnight: allowed"), visible);
    }

    @Test
    void updateCheckFindsNewerVersionAndTellsJoiningPlayers() throws IOException {
        ModrinthStandIn modrinth = new ModrinthStandIn(0, "1.2", "1.1");
        // pv.updateUrl points the plugin's update check at the server created above. The finally
        // block stops that server even when an assertion fails.
        System.setProperty("pv.updateUrl", modrinth.url("hFYKtYIi"));
        try {
            // tick 20 gives the check time to run before alice asks and before bob joins to
            // receive the notice.
            String out = run("join alice op", "tick 20", "cmd alice pv check update", "join bob");
            assertTrue(out.contains("[alice] Nowa wersja dostępna! Twoja: 1.1 Nowa: 1.2"), out);
            assertTrue(out.contains("[bob] Nowa wersja pluginu dostępna na Modrinth!"), out);
        } finally {
            modrinth.stop();
        }
    }

    @Test
    void placeholdersLanguagesAndMetrics() throws IOException {
        String out = run("join alice op", "placeholder alice vanished", "cmd alice pv vanish", "placeholder alice vanished",
                "placeholder alice vanished_count");
        // The vanished placeholder is empty before vanish and "VANISHED " after, and a bStats
        // config file must exist once the plugin has started.
        assertTrue(out.contains("[alice placeholder] \n"), out);
        assertTrue(out.contains("[alice placeholder] VANISHED \n"), out);
        assertTrue(out.contains("[alice placeholder] 1\n"), out);
        assertTrue(new File(folder, "plugins/bStats/config.yml").isFile());

        Map<String, Object> english = messages("en");
        for (String language : new String[] {"pl", "it", "ru", "de", "fr", "es"}) {
            assertEquals(english.keySet(), messages(language).keySet(), language);
        }
    }

    private static Map<String, Object> messages(String language) throws IOException {
        try (InputStream in = JobsTest.class.getClassLoader().getResourceAsStream("langs/messages-" + language + ".yml")) {
            return new Yaml().load(in);
        }
    }
}
