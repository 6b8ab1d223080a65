package com.brivilin.compat;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Knockback dispatch across game versions: tries the three-argument
 * overload, then the one that also takes a damage source and a float.
 */
public final class Knocks {
    private Knocks() {}

    public static void apply(LivingEntity entity, double strength, double x, double z) {
        try {
            // Three-argument overload
            java.lang.reflect.Method shortForm =
                LivingEntity.class.getMethod("knockback", double.class, double.class, double.class);
            shortForm.invoke(entity, strength, x, z);
        } catch (NoSuchMethodException e) {
            // Fallback: the damage-source overload
            try {
                java.lang.reflect.Method longForm = LivingEntity.class.getMethod("knockback",
                    double.class, double.class, double.class,
                    DamageSource.class, float.class);
                longForm.invoke(entity, strength, x, z, entity.damageSources().generic(), 0F);
            } catch (ReflectiveOperationException invokeError) {
                throw new IllegalStateException("LivingEntity.knockback failed", invokeError);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LivingEntity.knockback failed", e);
        }
    }
}
