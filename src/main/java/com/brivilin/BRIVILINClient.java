package com.brivilin;

import com.brivilin.account.HeroAccountClient;
import com.brivilin.presentation.gui.ConfigScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

/**
 * Client-only entrypoint.
 *
 * Binds the configuration screen to a keybind (default B) so users can
 * open {@link ConfigScreen} without having to bring up the Mod Menu UI.
 */
@Environment(EnvType.CLIENT)
public final class BRIVILINClient implements ClientModInitializer {

    private static BRIVILINClient instance;

    /**
     * Keybind that opens the config screen.
     */
    private static KeyMapping openConfigKey;

    public static BRIVILINClient getInstance() { return instance; }

    @Override
    public void onInitializeClient() {
        instance = this;
        // The category and key translation key share the "brivilin" namespace.
        final var category = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath(Constants.MOD_ID, "category.brivilin")
        );
        openConfigKey = registerConfigKey(new KeyMapping(
            "key.brivilin.open_config",
            keyType(),
            66,   // GLFW key code for B
            category
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // consumeClick runs first, so a press made with no world loaded is consumed and
            // dropped rather than opening the screen later.
            if (openConfigKey.consumeClick() && client.player != null && client.level != null) {
                client.setScreenAndShow(new ConfigScreen(null));
            }
            // First-launch milestone: report the first moment the
            // player is actually in a world, once.
            if (!firstLaunchReported && client.player != null && client.level != null) {
                firstLaunchReported = true;
                HeroAccountClient.report("first_launch");
            }
        });
    }

    /** Flipped once so the first-launch milestone is sent a single time. */
    private static volatile boolean firstLaunchReported = false;

    /**
     * Resolve the keyboard {@link InputConstants.Type} constant by name,
     * trying each known name and returning the first that exists.
     */
    private static InputConstants.Type keyType() {
        // Candidates are tried in order. The first enum constant that exists wins.
        for (final String name : new String[]{"KEYSYM", "KEYBOARD"}) {
            try {
                return Enum.valueOf(InputConstants.Type.class, name);
            } catch (final IllegalArgumentException ignored) {
                // try next candidate
            }
        }
        // Reached only if neither name exists. The keybind cannot be built, so initialization
        // fails.
        throw new IllegalStateException(
            "No InputConstants.Type key constant found");
    }

    /**
     * Register the config keybind without binding this main client
     * initializer to one Fabric API package; the first helper found at
     * runtime is used.
     */
    private static KeyMapping registerConfigKey(final KeyMapping key) {
        // Helpers are tried in order. A missing class or method moves on to the next entry.
        for (final String[] helper : new String[][] {
            {"net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper",
                "registerKeyBinding"},
            {"net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper",
                "registerKeyMapping"}
        }) {
            try {
                final Class<?> helperClass = Class.forName(helper[0]);
                final Object registered = helperClass
                    .getMethod(helper[1], KeyMapping.class)
                    .invoke(null, key);
                // Uses whatever the helper returns if it is a KeyMapping. Otherwise it keeps the
                // instance that was passed in.
                return registered instanceof KeyMapping ? (KeyMapping) registered : key;
            } catch (final ClassNotFoundException ignored) {
                // Try the next Fabric API package revision.
            } catch (final NoSuchMethodException ignored) {
                // Try the next Fabric API package revision.
            } catch (final ReflectiveOperationException e) {
                // Any other reflective failure, such as the helper itself throwing, aborts instead
                // of trying the next helper.
                throw new IllegalStateException(
                    "Fabric key mapping registration failed", e);
            }
        }
        throw new IllegalStateException(
            "No fabric key mapping API on the classpath");
    }
}
