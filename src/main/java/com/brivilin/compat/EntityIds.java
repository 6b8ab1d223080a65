/*
 * Resolves eight entity-type constants once, during class initialization, by reading public static
 * fields of those names through reflection. Any failure becomes ExceptionInInitializerError, so
 * the class fails to load rather than exposing a null constant.
 */
package com.brivilin.compat;

import net.minecraft.world.entity.EntityType;

/**
 * Vanilla entity-type constants resolved by name at load: the constants
 * live on EntityTypes in some versions and on EntityType in others.
 */
public final class EntityIds {

    public static final EntityType<?> CREEPER  = resolve("CREEPER");
    public static final EntityType<?> ZOMBIE   = resolve("ZOMBIE");
    public static final EntityType<?> SKELETON = resolve("SKELETON");
    public static final EntityType<?> SPIDER   = resolve("SPIDER");
    public static final EntityType<?> GHAST    = resolve("GHAST");
    public static final EntityType<?> SHEEP    = resolve("SHEEP");
    public static final EntityType<?> CHICKEN  = resolve("CHICKEN");
    public static final EntityType<?> COW      = resolve("COW");

    private EntityIds() {}

    /**
     * If the EntityTypes class is loadable, it is the only source. A name missing there throws
     * from from() without trying EntityType.
     */
    private static EntityType<?> resolve(String name) {
        try {
            return from(Class.forName("net.minecraft.world.entity.EntityTypes"), name);
        } catch (ClassNotFoundException notFound) {
            return from(EntityType.class, name);
        }
    }

    private static EntityType<?> from(Class<?> holder, String name) {
        try {
            java.lang.reflect.Field field = holder.getField(name);
            return (EntityType<?>) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
