package com.brivilin.compat;

import net.minecraft.world.entity.player.Player;

/**
 * Version-portable accessor for player capabilities, looked up by
 * reflection behind stable wrappers.
 */
public final class VersionedPlayerAccessor {

    private static java.lang.reflect.Method isGlidingMethod;
    private static boolean glidingChecked = false;

    /**
     * True if the player is gliding. Returns false if isGliding() doesn't
     * exist on this version.
     */
    public static boolean isGliding(Player player) {
        if (!glidingChecked) {
            try {
                isGlidingMethod = Player.class.getMethod("isGliding");
            } catch (NoSuchMethodException e) {
                isGlidingMethod = null;
            }
            glidingChecked = true;
        }
        if (isGlidingMethod != null) {
            try {
                return (Boolean) isGlidingMethod.invoke(player);
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * True if player is swimming; false if the lookup fails.
     */
    public static boolean isSwimming(Player player) {
        try {
            java.lang.reflect.Method m = Player.class.getMethod("isSwimming");
            return (Boolean) m.invoke(player);
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * True if the player has the Jump Boost effect; false if the lookup fails.
     */
    public static boolean hasJumpBoost(Player player) {
        try {
            Class<?> effectClass = Class.forName("net.minecraft.world.effect.MobEffects");
            java.lang.reflect.Field effectField = effectClass.getField("JUMP_BOOST");
            Object effect = effectField.get(null);
            java.lang.reflect.Method hasEffect = net.minecraft.world.entity.LivingEntity.class
                .getMethod("hasEffect", effect.getClass());
            return (Boolean) hasEffect.invoke(player, effect);
        } catch (Exception ignored) {
        }
        return false;
    }

    private static class LivingEntity {}
}
