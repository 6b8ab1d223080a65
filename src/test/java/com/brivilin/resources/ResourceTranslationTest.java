/*
 * Checks two resource translators: ModelTranslator, which turns a one-bone geometry document into
 * model elements, and SoundMapper, which copies .ogg files into an output folder. The elements
 * helper wraps one cube in a bone named base, pivoted at 0,0,0 and turned 45 degrees about Y, and
 * returns the translated elements array.
 */
package com.brivilin.resources;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceTranslationTest {

    private static JsonArray elements(String cube) {
        JsonObject doc = JsonParser.parseString("{\"format_version\":\"1.12.0\",\"minecraft:geometry\":[{"
                + "\"description\":{\"identifier\":\"geometry.lamp\"},"
                + "\"bones\":[{\"name\":\"base\",\"pivot\":[0,0,0],\"rotation\":[0,45,0],\"cubes\":[" + cube + "]}]}]}").getAsJsonObject();
        return new ModelTranslator().translateGeometry(doc, new ArrayList<>()).getAsJsonArray("elements");
    }

    @Test
    void geometryDocumentBonesBecomeElements() {
        JsonArray elements = elements("{\"origin\":[-4,0,-4],\"size\":[8,8,8]}");
        assertEquals(1, elements.size());
        JsonObject element = elements.get(0).getAsJsonObject();
        // The cube origin -4,0,-4 comes out as 4,0,4, shifted by 8 on x and z. The bone pivot
        // 0,0,0 gets the same shift and becomes the rotation origin 8,0,8.
        assertEquals("[4.0,0.0,4.0]", element.get("from").toString());
        assertEquals("[8.0,0.0,8.0]", element.getAsJsonObject("rotation").get("origin").toString());
    }

    @Test
    void boxUvArrayIsUnwrappedIntoFaces() {
        JsonObject faces = elements("{\"origin\":[-2,0,-1],\"size\":[4,6,2],\"uv\":[0,0]}")
                .get(0).getAsJsonObject().getAsJsonObject("faces");
        // With box UV at 0,0 and size 4,6,2, the north face is expected to span u 0 to 4 and v 0
        // to 6, the cube's width by its height.
        assertEquals("[0.0,0.0,4.0,6.0]", faces.getAsJsonObject("north").get("uv").toString());
    }

    @Test
    void nestedOggKeepsItsPathBelowSounds(@TempDir Path dir) throws Exception {
        // Only the part below the sounds folder, ambient/cave/wind.ogg, is kept under the output
        // directory, and the bytes must arrive unchanged.
        Path ogg = dir.resolve("pack/sounds/ambient/cave/wind.ogg");
        Files.createDirectories(ogg.getParent());
        Files.write(ogg, new byte[] {1, 2});
        assertTrue(new SoundMapper().copySoundFile(ogg, dir.resolve("out")));
        assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(dir.resolve("out/ambient/cave/wind.ogg")));
    }

    @Test
    void oggOutsideAnySoundsFolderKeepsItsFileName(@TempDir Path dir) throws Exception {
        // No folder in this absolute path is named sounds, so only the file name survives in the
        // output.
        Path ogg = dir.resolve("loose/bell.ogg").toAbsolutePath();
        Files.createDirectories(ogg.getParent());
        Files.write(ogg, new byte[] {3});
        assertTrue(new SoundMapper().copySoundFile(ogg, dir.resolve("out")));
        assertTrue(Files.exists(dir.resolve("out/bell.ogg")));
    }
}
