// Stand-in for Minecraft's EditWorldScreen: a mixin target only.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.network.chat.Component;

public class EditWorldScreen extends net.minecraft.client.gui.screens.Screen {
    protected EditWorldScreen(Component title) { super(title); }
}
