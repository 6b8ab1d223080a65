/*
 * Reads the three mixin config JSON files from the test classpath and gathers every class name in
 * their mixins, client and server arrays. It compares the sorted list with the top-level mixin
 * classes compiled under com/brivilin/mixin. A name listed twice makes the lists differ in length,
 * so a duplicate fails the test as well.
 */
package com.brivilin.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** J13/J15: every compiled mixin is listed in exactly one config, and every listed one exists. */
class MixinConfigsTest {
    private static final String[] CONFIGS = {
        "brivilin.mixins.json", "brivilin.v1_21_2.mixins.json", "brivilin.v1_21_0.mixins.json"};

    @Test
    void eachCompiledMixinIsListedOnceAndEachListedMixinExists() throws Exception {
        List<String> listed = new ArrayList<>();
        for (String name : CONFIGS) {
            // A config missing from the classpath gives a null stream, and the reader then fails
            // on it.
            try (var in = getClass().getClassLoader().getResourceAsStream(name)) {
                JsonObject config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                // Names in the arrays are relative to this package, which is why the compiled
                // paths below are taken relative to the mixin folder.
                assertEquals("com.brivilin.mixin", config.get("package").getAsString());
                for (String section : new String[] {"mixins", "client", "server"}) {
                    if (config.has(section)) {
                        config.getAsJsonArray(section).forEach(e -> listed.add(e.getAsString()));
                    }
                }
            }
        }
        // Takes the folder named classes beside the one holding the test classes, then the mixin
        // package inside it.
        Path root = Path.of(getClass().getProtectionDomain().getCodeSource().getLocation().toURI())
                .resolveSibling("classes").resolve("com/brivilin/mixin");
        List<String> compiled;
        try (Stream<Path> files = Files.walk(root)) {
            compiled = files.map(p -> root.relativize(p).toString())
                    .filter(p -> p.endsWith(".class") && !p.contains("$"))
                    .map(p -> p.substring(0, p.length() - ".class".length()).replace('/', '.'))
                    .sorted().toList();
        }
        // Stops an empty folder from passing when the configs list nothing either.
        assertFalse(compiled.isEmpty());
        assertEquals(compiled, listed.stream().sorted().toList());
    }
}
