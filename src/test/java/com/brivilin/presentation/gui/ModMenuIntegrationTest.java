/*
 * Boots the client host, shows an anonymous parent screen, and takes the first "modmenu"
 * entrypoint the host loads. It then checks that the entrypoint's factory builds a ConfigScreen
 * whose onClose hands the client back that same parent.
 */
package com.brivilin.presentation.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

import standin.Host;

/** J12: the Mod Menu entry, created from fabric.mod.json as the host does. */
class ModMenuIntegrationTest {

    @Test
    void factoryGivesConfigScreenThatClosesBackToParent() {
        Host.bootClient();
        Minecraft client = Minecraft.getInstance();
        Screen parent = new Screen(Component.literal("Mods")) {};
        // The parent is shown first so that closing the config screen has somewhere to return to.
        // The assertSame at the end proves the factory kept this exact instance.
        client.setScreenAndShow(parent);

        ModMenuApi entry = Host.entrypoints("modmenu", ModMenuApi.class).get(0);
        Screen screen = entry.getModConfigScreenFactory().create(parent);
        assertInstanceOf(ConfigScreen.class, screen);
        client.setScreenAndShow(screen);
        screen.onClose();
        assertSame(parent, client.screen);
    }
}
