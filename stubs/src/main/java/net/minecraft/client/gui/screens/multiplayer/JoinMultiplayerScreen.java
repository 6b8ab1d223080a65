// Stand-in for Minecraft's JoinMultiplayerScreen: a mixin target only.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends net.minecraft.client.gui.screens.Screen {
    protected JoinMultiplayerScreen(Component title) { super(title); }
}
