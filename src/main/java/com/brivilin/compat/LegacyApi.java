package com.brivilin.compat;

/**
 * Cross-version façade for APIs whose shape changed between game
 * versions. These helpers resolve the method that actually exists at
 * runtime instead of compiling against one.
 */
public final class LegacyApi {
    private LegacyApi() {}

    /**
     * Registry lookup by ResourceKey: uses {@code getOrThrow} when present,
     * otherwise {@code get}, unwrapping an Optional result.
     */
    @SuppressWarnings("unchecked")
    public static <T> T registryOrThrow(Object manager, Object key) {
        try {
            // Looked up by name instead of depending on its compile-time identity
            Class<?> keyClass = Class.forName("net.minecraft.resources.ResourceKey");
            try {
                java.lang.reflect.Method m = manager.getClass().getMethod("getOrThrow", keyClass);
                return (T) m.invoke(manager, key);
            } catch (NoSuchMethodException missing) {
                java.lang.reflect.Method m = manager.getClass().getMethod("get", keyClass);
                Object opt = m.invoke(manager, key);
                if (opt instanceof java.util.Optional<?> o) {
                    return (T) o.orElseThrow(() -> new IllegalStateException("registry missing: " + key));
                }
                if (opt != null) return (T) opt;
            }
            throw new IllegalStateException("registry lookup unsupported: " + key);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("registry lookup failed: " + key, e);
        }
    }

    /**
     * Whether this biome snows at the position. Tries the overload taking
     * position plus sea level, then the one taking the position alone.
     */
    public static boolean isSnowyPrecipitation(Object biome, Object pos, int seaLevel) {
        if (biome == null || pos == null) return false;
        try {
            Object res;
            // Looked up by the declared position type, so a subclass (a mutable position) matches too
            Class<?> posClass = Class.forName("net.minecraft.core.BlockPos");
            try {
                java.lang.reflect.Method m = biome.getClass()
                    .getMethod("getPrecipitation", posClass, int.class);
                res = m.invoke(biome, pos, seaLevel);
            } catch (NoSuchMethodException missing) {
                java.lang.reflect.Method m = biome.getClass().getMethod("getPrecipitation", posClass);
                res = m.invoke(biome, pos);
            }
            return res != null && "SNOW".equalsIgnoreCase(String.valueOf(res));
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /**
     * Entity-type creation: resolves a {@code create} overload at runtime,
     * preferring one that takes an enum second argument over the
     * single-argument form.
     */
    public static Object createEntity(Object type, Object world) {
        if (type == null || world == null) return null;
        try {
            java.lang.reflect.Method oneArg = null;
            for (java.lang.reflect.Method cand : type.getClass().getMethods()) {
                if (!cand.getName().equals("create")) continue;
                if (cand.getParameterCount() == 2 && cand.getParameterTypes()[1].isEnum()) {
                    // Prefer a constant containing EVENT, else the first one
                    Object[] consts = cand.getParameterTypes()[1].getEnumConstants();
                    Object pick = null;
                    for (Object c : consts) {
                        if (String.valueOf(c).toUpperCase(java.util.Locale.ROOT).contains("EVENT")) {
                            pick = c;
                            break;
                        }
                    }
                    if (pick == null && consts.length > 0) pick = consts[0];
                    return cand.invoke(type, world, pick);
                }
                if (cand.getParameterCount() == 1) oneArg = cand;
            }
            if (oneArg == null) return null;
            return oneArg.invoke(type, world);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * World time read through the entity's world accessor, trying
     * {@code getEntityWorld} and then {@code getWorld}.
     */
    public static long worldTime(Object entity) {
        for (String name : new String[] {"getEntityWorld", "getWorld"}) {
            try {
                java.lang.reflect.Method m = entity.getClass().getMethod(name);
                Object world = m.invoke(entity);
                java.lang.reflect.Method getTime = world.getClass().getMethod("getTime");
                Object time = getTime.invoke(world);
                if (!(time instanceof Long l)) continue;
                return l;
            } catch (NoSuchMethodException ignored) {
                // method absent in this version — try the next accessor shape
            } catch (ReflectiveOperationException err) {
                return Long.MAX_VALUE;
            }
        }
        // No usable accessor found
        return Long.MAX_VALUE;
    }
}
