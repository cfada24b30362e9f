package pl.brimetor.PasiVanish;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the stand-in server with the plugin for each test and drives it by console lines. */
abstract class ServerTest {
    @TempDir
    File folder;
    StandInServer server;

    @BeforeEach
    void start() {
        // Anything written to this print stream is discarded.
        server = new StandInServer(folder, new PrintStream(OutputStream.nullOutputStream()));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Runs the console lines and gives back what they printed, a line each. */
    String run(String... lines) {
        StringBuilder printed = new StringBuilder();
        for (String line : lines) {
            server.run(line).forEach(text -> printed.append(text).append('\n'));
        }
        return printed.toString();
    }

    /** Sets paths to values in the data folder's config.yml, as an admin would, and runs /pv reload. */
    void config(Object... pathsAndValues) throws IOException {
        // This path is resolved under the per-test temporary folder, the same folder the server
        // was started with.
        File file = new File(folder, "plugins/PasiVanish/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // Arguments alternate path and value: config("a.b", true, "c", 3) sets two paths. An odd
        // count throws ArrayIndexOutOfBoundsException, and a non-String path throws
        // ClassCastException.
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        }
        config.save(file);
        run("cmd console pv reload");
    }
}
