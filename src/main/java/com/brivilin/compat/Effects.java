package com.brivilin.compat;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;

/**
 * Compares a mob effect against a game effect constant that may be either
 * a registry holder or the effect itself.
 */
public final class Effects {
    private Effects() {}

    /**
     * True when {@code effect} is the effect the given game constant names.
     */
    public static boolean is(MobEffect effect, Object effectConstant) {
        if (effect == null || effectConstant == null) return false;
        if (effectConstant instanceof Holder<?> holder) {
            return holder.unwrapKey()
                .map(key -> key.identifier().equals(BuiltInRegistries.MOB_EFFECT.getKey(effect)))
                .orElse(false);
        }
        // Not a holder: compare by reference
        return effectConstant == effect;
    }
}
