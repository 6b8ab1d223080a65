/*
 * Boots the host once with the config file deleted, then runs /j2b reset before each test, so
 * every test starts in Java mode with no flag on. Replies come back as the text Host.dispatch
 * returns, and the config file is read after changes to check that each command persisted its
 * result.
 */
package com.brivilin.command;

import static org.junit.jupiter.api.Assertions.*;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.BedrockWorldMode;
import com.brivilin.gameplay.world.GameplayFlags;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import standin.Host;

/** J2-J7: the /j2b console commands, dispatched as the host dispatches typed lines. */
class BedrockCommandTest {
    private static final Path CONFIG = Path.of("config", "brivilin.properties");

    @BeforeAll
    static void boot() throws Exception {
        // Removing the file first means any later read of it shows only what these commands wrote.
        Files.deleteIfExists(CONFIG);
        Host.boot();
    }

    @BeforeEach
    void reset() {
        Host.dispatch("/j2b reset");
    }

    private static String config() throws Exception {
        return Files.readString(CONFIG);
    }

    @Test
    void statusShowsModeNetworkConnectionAndFlags() {
        String status = Host.dispatch("/j2b status");
        // The counter reads 0/25 because reset leaves none of the 25 flags on; bedrockify in the
        // next test turns all 25 on.
        assertTrue(status.contains("Version: 3.3.0-beta.1"), status);
        assertTrue(status.contains("Mode: JAVA"), status);
        assertTrue(status.contains("Network: Disabled"), status);
        assertTrue(status.contains("No active connection"), status);
        assertTrue(status.contains("Flags: 0/25"), status);
    }

    @Test
    void bedrockifyTogglesModeAndPersistsEveryFlag() throws Exception {
        // bedrockify toggles: the first call switches to Bedrock mode and enables every flag, the
        // second switches back and disables them, and each state is written to the config.
        assertTrue(Host.dispatch("/j2b bedrockify").contains("enabled"));
        assertEquals(BedrockWorldMode.Mode.BEDROCK, BRIVILIN.getBedrockWorldMode().getMode());
        assertEquals(25, GameplayFlags.countEnabled());
        assertTrue(config().contains("gameplay.mode=BEDROCK"));
        assertTrue(config().contains("gameplay.world_gen=true"));
        assertTrue(Host.dispatch("/j2b bedrockify").contains("disabled"));
        assertEquals(0, GameplayFlags.countEnabled());
        assertTrue(config().contains("gameplay.world_gen=false"));
    }

    @Test
    void flagCommandsListSetPersistAndResync() throws Exception {
        String list = Host.dispatch("/j2b flag list");
        // The list marks a disabled flag with ✘ and an enabled one with ✔, and shows the accepted
        // values as <true|false>.
        assertTrue(list.contains("✘ combat"), list);
        assertTrue(list.contains("<true|false>"), list);
        Host.dispatch("/j2b flag combat true");
        assertTrue(GameplayFlags.COMBAT.isEnabled());
        assertTrue(config().contains("gameplay.combat=true"));
        // the config-changed event re-syncs the world mode from the stored gameplay category
        assertEquals(BedrockWorldMode.Mode.BEDROCK, BRIVILIN.getBedrockWorldMode().getMode());
        assertTrue(Host.dispatch("/j2b flag list").contains("✔ combat"));
        assertTrue(Host.dispatch("/j2b flag nosuchflag true").contains("Unknown flag"));
        Host.dispatch("/j2b flag combat on");
        assertTrue(GameplayFlags.COMBAT.isEnabled(), "a value the parser refuses changes nothing");
    }

    @Test
    void resetRestoresJavaModeAndDefaults() throws Exception {
        Host.dispatch("/j2b bedrockify");
        Host.dispatch("/j2b reset");
        assertEquals(BedrockWorldMode.Mode.JAVA, BRIVILIN.getBedrockWorldMode().getMode());
        assertEquals(0, GameplayFlags.countEnabled());
        assertTrue(config().contains("gameplay.enabled=false"));
        assertTrue(config().contains("gameplay.combat=false"));
    }

    @Test
    void commandsThatChangeTheServerNeedOperatorRights() throws Exception {
        List<String> replies = new ArrayList<>();
        // Permission level 0 gives this source no operator rights; its replies are collected
        // through the lambda, not returned.
        CommandSourceStack player = new CommandSourceStack(null, m -> replies.add(m.getString())).withPermission(0);
        for (String line : List.of("j2b flag combat true", "j2b bedrockify", "j2b reset", "j2b import \"w.mcworld\"")) {
            // Each command that changes state must fail with a syntax exception, and afterwards
            // neither any flag nor the mode has changed.
            assertThrows(CommandSyntaxException.class, () -> Host.boot().execute(line, player), line);
        }
        assertFalse(GameplayFlags.COMBAT.isEnabled());
        assertEquals(BedrockWorldMode.Mode.JAVA, BRIVILIN.getBedrockWorldMode().getMode());
        // The read-only flag list still runs at level 0, and its first reply names the combat
        // flag.
        Host.boot().execute("j2b flag list", player);
        assertTrue(replies.get(0).contains("combat"), replies.toString());
    }

    @Test
    void reportListsCapabilitiesForTheLocalSession() {
        String report = Host.dispatch("/j2b report");
        // With no Bedrock server connected, the report covers the local session and marks each
        // capability as supported (✓), partial (⚠) or unsupported (✗).
        assertTrue(report.contains("Server: local (no Bedrock server connected)"), report);
        assertTrue(report.contains("✓ Login"), report);
        assertTrue(report.contains("⚠ Inventory Sync"), report);
        assertTrue(report.contains("✗ Sounds"), report);
    }

    @Test
    void importExtractsAnMcworldAndRefusesOtherPaths() throws Exception {
        Path world = Path.of("castle.mcworld").toAbsolutePath();
        // The archive holds two entries, a level.dat and a LevelDB CURRENT file under db/; the
        // import must extract both and detect both.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(world))) {
            zip.putNextEntry(new ZipEntry("level.dat"));
            zip.write(new byte[] {1, 2, 3});
            zip.putNextEntry(new ZipEntry("db/CURRENT"));
            zip.write("MANIFEST-000001\n".getBytes());
        }
        // Clearing the target folder first stops output from an earlier run from satisfying the
        // existence check below.
        deleteTree(Path.of("saves", "bedrock_imported_castle"));
        // The target folder checked below is bedrock_imported_ followed by the file name without
        // .mcworld.
        String out = Host.dispatch("/j2b import \"" + world + "\"");
        assertTrue(out.contains("Extracted 2 entries"), out);
        assertTrue(out.contains("level.dat: yes, LevelDB db/: yes"), out);
        assertTrue(Files.exists(Path.of("saves", "bedrock_imported_castle", "db", "CURRENT")));
        // A wrong extension and a missing .mcworld file each produce their own error message.
        assertTrue(Host.dispatch("/j2b import \"notaworld.zip\"").contains("File must have .mcworld extension"));
        assertTrue(Host.dispatch("/j2b import \"gone.mcworld\"").contains("File not found"));
    }

    private static void deleteTree(Path dir) throws Exception {
        if (Files.exists(dir)) {
            try (var paths = Files.walk(dir)) {
                // Reverse order visits children before their parent, so each folder is already
                // empty when it is deleted.
                paths.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
