/*
 * Opens ConfigScreen on the client after Host.bootClient and drives it by finding its widgets by
 * type and label and calling onPress, as a click would. The first test covers switching tabs,
 * flipping boolean toggles, the gameplay Enabled toggle and the COMBAT flag, and the save that
 * Done performs before closing. The second renders a frame into a GuiGraphicsExtractor and reads
 * the drawn text for the account line. It checks that line first with no linked account, then with
 * one started from the AccountServer token.
 */
package com.brivilin.presentation.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.brivilin.BRIVILIN;
import com.brivilin.account.LinkedAccount;
import com.brivilin.gameplay.world.GameplayFlags;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.AccountServer;
import standin.Host;

/** J11: the config screen, driven by pressing its own widgets. */
class ConfigScreenTest {
    /**
     * boot deletes this file so the screen starts from default settings.
     */
    private static final Path CONFIG = Path.of("config", "brivilin.properties");

    @BeforeAll
    static void boot() throws Exception {
        Files.deleteIfExists(CONFIG);
        Host.bootClient();
    }

    /**
     * Builds and shows a new screen with no parent, so its widgets belong to that instance.
     */
    private static ConfigScreen open() {
        ConfigScreen screen = new ConfigScreen(null);
        Minecraft.getInstance().setScreenAndShow(screen);
        return screen;
    }

    /**
     * Keeps the screen's children in their own order, so label lists compare in layout order.
     */
    private static <T extends AbstractWidget> List<T> widgets(Screen screen, Class<T> type) {
        return screen.children().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static List<String> labels(List<? extends AbstractWidget> widgets) {
        return widgets.stream().map(w -> w.getMessage().getString()).toList();
    }

    /**
     * Returns the first widget of the type whose shown text equals the label, and throws if there
     * is none.
     */
    private static <T extends AbstractWidget> T widget(Screen screen, Class<T> type, String label) {
        return widgets(screen, type).stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    @Test
    void tabsAndTogglesChangeSettingsAndDoneSaves() throws Exception {
        ConfigScreen screen = open();
        // Network is the first tab, so its toggles are the ones listed; the Done button shows the
        // key gui.done as its label.
        assertEquals(List.of("Network", "Gameplay", "Ui", "Compatibility", "Core", "gui.done"), labels(widgets(screen, Button.class)));
        assertEquals(List.of("Enabled", "Auto Connect", "Bedrock Mode", "Auto Try Alt Port"), labels(widgets(screen, CycleButton.class)));

        widget(screen, Button.class, "Ui").onPress();
        // The Ui tab shows one toggle for each boolean value in the ui category, counted from the
        // live config.
        long uiBooleans = BRIVILIN.getConfig().getCategory("ui").getValues().values().stream().filter(Boolean.class::isInstance).count();
        assertEquals(uiBooleans, widgets(screen, CycleButton.class).size());
        // Pressing a toggle writes the new value into the config at once.
        widget(screen, CycleButton.class, "Coordinates Box").onPress();
        assertTrue(BRIVILIN.getConfig().getCategory("ui").getBoolean("coordinates_box", false));

        widget(screen, Button.class, "Gameplay").onPress();
        // Pressing the gameplay Enabled toggle leaves COMBAT off; pressing Combat afterwards turns
        // the flag on.
        widget(screen, CycleButton.class, "Enabled").onPress();
        assertFalse(GameplayFlags.COMBAT.isEnabled());
        widget(screen, CycleButton.class, "Combat").onPress();
        assertTrue(GameplayFlags.COMBAT.isEnabled(), "the config-changed event re-synced the flag");

        Files.deleteIfExists(CONFIG); // each change already saved; Done must write it again
        widget(screen, Button.class, "gui.done").onPress();
        // Done closes the screen, and since no parent was passed, no screen is left showing.
        assertNull(Minecraft.getInstance().screen);
        String saved = Files.readString(CONFIG);
        assertTrue(saved.contains("ui.coordinates_box=true") && saved.contains("gameplay.combat=true"), saved);
    }

    @Test
    void accountLineShowsLinkStateAndFreePlan() throws Exception {
        // Starts unlinked so the first frame shows the not linked line whatever earlier tests did.
        LinkedAccount.unlink();
        GuiGraphicsExtractor frame = new GuiGraphicsExtractor();
        open().extractRenderState(frame, 0, 0, 0);
        assertTrue(frame.drawnText.stream().anyMatch(t -> t.contains("account: not linked")), frame.drawnText.toString());

        // try-with-resources closes the account after the check; while it is open, the username
        // and plan text must appear in the frame.
        try (LinkedAccount account = LinkedAccount.start(AccountServer.TOKEN)) {
            GuiGraphicsExtractor linked = new GuiGraphicsExtractor();
            open().extractRenderState(linked, 0, 0, 0);
            assertTrue(linked.drawnText.stream().anyMatch(t -> t.contains(AccountServer.USERNAME + "  |  Free plan")),
                    linked.drawnText.toString());
        }
    }
}
