// Stand-in for Minecraft's client: plain state (player, level, user, the open screen) and opening a screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public User user = new User("Player");
    public final Font font = new Font();
    public int width = 854, height = 480;

    public static Minecraft getInstance() { return INSTANCE; }

    public User getUser() { return user; }

    /** As the game does: the screen becomes current, is sized to the window and initialised. */
    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, width, height);
    }
}
