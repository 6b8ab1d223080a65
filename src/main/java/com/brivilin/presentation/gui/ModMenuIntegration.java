/*
 * Gives Mod Menu a factory that builds BRIVILIN's ConfigScreen, passing the parent screen to its
 * constructor.
 */
package com.brivilin.presentation.gui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Mod Menu integration for BRIVILIN configuration.
 */
public final class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ConfigScreen::new;
    }
}
