/*
 * Drives the client tick listener by hand to check two things: the open-config key opens the
 * config screen only once a player and a level exist, and the first-launch milestone reaches the
 * account server exactly once.
 */
package com.brivilin;

import static org.junit.jupiter.api.Assertions.*;

import com.brivilin.account.LinkedAccount;
import com.brivilin.presentation.gui.ConfigScreen;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.Test;

import standin.AccountServer;
import standin.Host;

/** J10: the open-config key and the first-launch milestone, through the client tick listener. */
class BRIVILINClientTest {

    @Test
    void keyOpensConfigScreenOnlyInAWorldAndFirstLaunchIsReportedOnce() throws Exception {
        try (LinkedAccount account = LinkedAccount.start(AccountServer.TOKEN)) {
            Host.bootClient();
            KeyMapping key = KeyMappingHelper.REGISTERED.stream()
                    .filter(k -> k.getName().equals("key.brivilin.open_config")).findFirst().orElseThrow();
            Minecraft client = Minecraft.getInstance();

            // This click is handled by a tick with no player or level; the next tick, with a world
            // present, must still leave the screen null, so the click is not held until a world
            // appears.
            key.click();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            client.player = new LocalPlayer();
            client.level = new ClientLevel();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            assertNull(client.screen, "a click without a world is dropped");

            key.click();
            // The assertion only requires the screen to be open after five ticks, not on the first
            // tick after the click.
            for (int i = 0; i < 5; i++) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            assertInstanceOf(ConfigScreen.class, client.screen);

            // awaitMilestone polls for up to five seconds (100 tries of 50 ms), and settle then
            // waits longer so that a duplicate report would arrive before the list is checked.
            account.awaitMilestone("first_launch");
            LinkedAccount.settle();
            assertEquals(List.of("first_launch"), account.server.milestones());
        }
    }
}
