package com.brivilin.compat;

import net.minecraft.world.entity.Entity;

/**
 * Entity hooks that only exist in some game versions, resolved by name
 * instead of compiled against.
 */
public final class Entities {
    private Entities() {}

    /**
     * Marks an entity's velocity for sync, whichever flag this game version
     * uses.
     */
    public static void markVelocityDirty(Entity entity) {
        if (setFlag(entity, "hurtMarked")) return;
        if (setFlag(entity, "needsSync"))  return; // alternative flag name
        throw new IllegalStateException("No velocity sync flag on "
            + entity.getClass().getName());
    }

    /** Enderman class name varies across versions (EnderMan / Enderman). */
    public static boolean isEnderman(Entity entity) {
        String name = entity.getClass().getName();
        return name.equals("net.minecraft.world.entity.monster.EnderMan")
            || name.equals("net.minecraft.world.entity.monster.Enderman");
    }

    private static boolean setFlag(Entity entity, String field) {
        try {
            java.lang.reflect.Field f = Entity.class.getDeclaredField(field);
            f.setAccessible(true);
            f.setBoolean(entity, true);
            return true;
        } catch (NoSuchFieldException missing) {
            return false;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot set Entity." + field, e);
        }
    }
}
