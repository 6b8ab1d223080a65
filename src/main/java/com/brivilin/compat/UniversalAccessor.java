/*
 * Gets an entity's level through a public getWorld method on Entity or, when that method is
 * absent, through the first declared Entity field whose type is a Level. The lookup runs once and
 * its result is cached in static fields, and getWorld returns null when neither path yields a
 * value.
 */
package com.brivilin.compat;

import net.minecraft.world.entity.Entity;

public final class UniversalAccessor {
    private static java.lang.reflect.Method getWorldMethod;
    private static java.lang.reflect.Field worldField;
    private static boolean resolved = false;

    private static void resolve() {
        if (resolved) return;
        // The flag is set before the lookup, so resolution runs at most once even when nothing is
        // found; later calls then go straight to the null return.
        resolved = true;

        // Try getWorld() first
        try {
            getWorldMethod = Entity.class.getMethod("getWorld");
        } catch (NoSuchMethodException e) {
            // Fallback: find World field in Entity class
            try {
                for (java.lang.reflect.Field f : Entity.class.getDeclaredFields()) {
                    // isAssignableFrom also matches a field whose declared type is a Level
                    // subclass. The field scan only happens when the method lookup fails, so at
                    // most one of the two cached members is set.
                    if (net.minecraft.world.level.Level.class.isAssignableFrom(f.getType())) {
                        worldField = f;
                        worldField.setAccessible(true);
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static net.minecraft.world.level.Level getWorld(Entity entity) {
        resolve();
        if (getWorldMethod != null) {
            try {
                return (net.minecraft.world.level.Level) getWorldMethod.invoke(entity);
            } catch (Exception ignored) {
            }
        }
        if (worldField != null) {
            try {
                return (net.minecraft.world.level.Level) worldField.get(entity);
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
