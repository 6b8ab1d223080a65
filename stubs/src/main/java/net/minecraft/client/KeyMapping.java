// Stand-in for Minecraft's KeyMapping: plain state; a click given to it is consumed once.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
    }

    public String getName() { return name; }

    /** A key press, as the game's input handler gives it. */
    public void click() { clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Label translation key: {@code key.category.<namespace>.<path>}. */
    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}
