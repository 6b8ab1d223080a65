// Stand-in for Minecraft's ManageServerScreen (add/edit server dialog): a mixin target only.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ManageServerScreen extends Screen {
    protected ManageServerScreen(Component title) { super(title); }
}
