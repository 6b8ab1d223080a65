/*
 * Two checks on cross-version support. CrossVersionMapping must return the very block registered
 * in the built-in block registry under the identifier string it is given.
 * VersionAbstractionLayer.applyAdapters must skip an adapter whose supported version is newer than
 * the one in use.
 */
package com.brivilin.compatibility.performance;

import static org.junit.jupiter.api.Assertions.*;

import com.brivilin.core.util.Version;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class CrossVersionTest {
    @Test
    void renamedBlockResolvesUnderItsModernId() {
        Block wire = new Block();
        // Puts the block straight into the registry's entries map, so the lookup has exactly this
        // instance to find.
        BuiltInRegistries.BLOCK.entries.put(Identifier.parse("minecraft:redstone_wire"), wire);
        CrossVersionMapping mapping = new CrossVersionMapping();
        assertSame(wire, mapping.getBlock("minecraft:redstone_wire"));
    }

    @Test
    void adaptersForANewerVersionDoNotApply() {
        VersionAbstractionLayer layer = new VersionAbstractionLayer();
        List<String> applied = new ArrayList<>();
        // Registers one adapter per version, and each adapter records its id when applied; the
        // applied list then shows that only the 1.21.0 adapter ran and the 1.99.0 one was skipped.
        for (Version version : List.of(new Version(1, 21, 0), new Version(1, 99, 0))) {
            layer.registerAdapter("for " + version, version, new VersionAbstractionLayer.VersionAdapter() {
                public String getAdapterId() { return "for " + version; }
                public Version getSupportedVersion() { return version; }
                public void apply() { applied.add(getAdapterId()); }
            });
        }
        layer.applyAdapters();
        assertEquals(List.of("for 1.21.0"), applied);
    }
}
