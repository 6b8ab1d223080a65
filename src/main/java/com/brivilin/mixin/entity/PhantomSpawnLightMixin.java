package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockMobSpawning;

import net.minecraft.class_2338;
import net.minecraft.class_2910;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Allows phantoms to spawn in daylight when the rule in
 * {@link BedrockMobSpawning} is enabled:
 *
 * <ul>
 *   <li>Day-time gate: the value read by the spawner is raised to at least 5.</li>
 *   <li>Light gate: the sky check is replaced by a light-level check against
 *       the configured phantom spawn light threshold.</li>
 * </ul>
 *
 * When the rule is off, the original values are returned unchanged.
 */
@Mixin(class_2910.class)
public abstract class PhantomSpawnLightMixin {

    /**
     * One instance is created when the class loads and is shared by every call.
     */
    @Unique
    private static final BedrockMobSpawning j2b$spawning = new BedrockMobSpawning();

    @Redirect(
            method = "method_6445(Lnet/minecraft/class_3218;Z)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_3218;method_8594()I")
    )
    private int bedrockPhantomDaytimeGate(class_3218 world) {
        // The original call always runs, so its result passes through unchanged when the mod is
        // not initialized or the rule is off.
        int original = world.method_8594();
        if (!BRIVILIN.isInitialized()) return original;
        // The value is only raised, never lowered: 2 becomes 5, while 7 stays 7.
        if (j2b$spawning.phantomSpawnsInDaylight() && original < 5) {
            return 5;
        }
        return original;
    }

    @Redirect(
            method = "method_6445(Lnet/minecraft/class_3218;Z)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_3218;method_8311(Lnet/minecraft/class_2338;)Z")
    )
    private boolean bedrockPhantomLightGate(class_3218 world, class_2338 pos) {
        boolean skyVisible = world.method_8311(pos);
        if (!BRIVILIN.isInitialized()) return skyVisible;
        if (j2b$spawning.phantomSpawnsInDaylight()) {
            // With the rule on, the sky result is ignored: light 3 against a threshold of 7
            // passes, and 8 fails.
            return world.method_22339(pos) <= j2b$spawning.getPhantomSpawnLightThreshold();
        }
        return skyVisible;
    }
}
