// Stand-in for Minecraft's CreateWorldScreen: a mixin target only.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends net.minecraft.client.gui.screens.Screen {
    protected CreateWorldScreen(Component title) { super(title); }
}
