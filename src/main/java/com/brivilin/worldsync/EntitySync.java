/*
 * Translates Bedrock entity ids to namespaced Java entity type ids and keeps spawned Java mirrors
 * keyed by Bedrock runtime id. syncEntity is the main path: a live tracked mirror is just moved
 * and re-flagged, otherwise the id is translated, resolved in the registry, created, added to the
 * world, given an AI profile and flags, then stored. updateEntityPosition, removeEntity and the
 * lookups work on that same runtime-id map. Flag appliers and AI customizers are pluggable hooks;
 * syncEntity runs the flag appliers on every spawn and refresh and the customizers only on spawn.
 */
package com.brivilin.worldsync;

import com.brivilin.BRIVILIN;
import com.brivilin.compat.LegacyApi;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/**
 * Maps Bedrock entity IDs to Java {@link EntityType}s and spawns / updates
 * server-side mirrors of Bedrock entities.
 *
 * Mirrors use the namespaced Java entity type id (e.g.
 * {@code minecraft:zombified_piglin}) and are tracked by the Bedrock
 * runtime id so later updates can find them.
 */
public final class EntitySync {

    /**
     * Built eagerly, so the default mappings and flag appliers are in place before getInstance can
     * return it.
     */
    private static final EntitySync INSTANCE = new EntitySync();

    /** Bedrock {@code EntityFlags} enum bit positions used to translate metadata. */
    public static final int FLAG_ON_FIRE = 0;
    /**
     * Only FLAG_SNEAKING and FLAG_INVISIBLE get appliers by default; the other bit numbers take
     * effect only once passed to registerFlag.
     */
    public static final int FLAG_SNEAKING = 1;
    public static final int FLAG_RIDING = 2;
    public static final int FLAG_SPRINTING = 3;
    public static final int FLAG_IN_WATER = 4;
    public static final int FLAG_INVISIBLE = 5;
    public static final int FLAG_SILENT = 21;
    public static final int FLAG_NO_AI = 22;

    /** AI strategy identifiers passed to {@link #applyAiProfile(Entity, String)}. */
    public static final String AI_PROFILE_HOSTILE = "hostile";
    /**
     * applyAiProfile treats only AI_PROFILE_NONE specially; every other string just turns AI on
     * and is handed to the customizers.
     */
    public static final String AI_PROFILE_PASSIVE = "passive";
    public static final String AI_PROFILE_NEUTRAL = "neutral";
    public static final String AI_PROFILE_BOSS = "boss";
    public static final String AI_PROFILE_VILLAGER = "villager";
    public static final String AI_PROFILE_NONE = "none";

    /** Functional sink for Bedrock flag bits; lets specialised mobs react. */
    @FunctionalInterface
    public interface FlagApplier {
        /**
         * Called for each registered bit on every flag application, with enabled false when the
         * bit is clear, so implementations must handle both states.
         */
        void apply(Entity entity, boolean enabled);
    }

    /** Hook fired when an AI profile is applied to a {@link Mob} so callers can configure goals. */
    @FunctionalInterface
    public interface AiCustomizer {
        /**
         * Runs after NoAI and persistence are set; a thrown exception is logged and the next
         * customizer still runs.
         */
        void customize(Mob mob, String aiProfile);
    }

    /**
     * Per-entity tracking state.
     */
    public static final class TrackedEntity {
        private final long bedrockRuntimeId;
        private final UUID javaUuid;
        private final String javaTypeId;
        private final Entity entity;

        TrackedEntity(long bedrockRuntimeId, UUID javaUuid, String javaTypeId, Entity entity) {
            this.bedrockRuntimeId = bedrockRuntimeId;
            this.javaUuid = javaUuid;
            this.javaTypeId = javaTypeId;
            this.entity = entity;
        }

        public long getBedrockRuntimeId()  { return bedrockRuntimeId; }
        public UUID getJavaUuid()          { return javaUuid; }
        public String getJavaTypeId()      { return javaTypeId; }
        public Entity getEntity()          { return entity; }
        /**
         * Null-safe so a tracking entry without an entity counts as dead rather than failing.
         */
        public boolean isAlive()           { return entity != null && entity.isAlive(); }
    }

    /**
     * Keys and values are stored normalized: lower case, with any text up to the first colon
     * dropped. An empty value marks a Bedrock id that must not be mirrored.
     */
    private final Map<String, String> entityMappings = new ConcurrentHashMap<>();
    /**
     * Entries for dead entities stay here until syncEntity replaces them or removeEntity drops
     * them.
     */
    private final Map<Long, TrackedEntity> tracked = new ConcurrentHashMap<>();
    /**
     * One applier per bit; registering a bit again replaces the earlier applier.
     */
    private final Map<Integer, FlagApplier> flagAppliers = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so applyAiProfile can iterate while another thread registers a customizer.
     */
    private final CopyOnWriteArrayList<AiCustomizer> aiCustomizers = new CopyOnWriteArrayList<>();

    private EntitySync() {
        registerDefaults();
        registerDefaultFlagAppliers();
    }

    public static EntitySync getInstance() {
        return INSTANCE;
    }

    private void registerDefaults() {
        // Example: zombie_pigman is stored as zombified_piglin, which getJavaEntityTypeId returns
        // as minecraft:zombified_piglin.
        register("zombie_pigman",        "zombified_piglin");
        register("snowman",              "snow_golem");
        register("mushroomcow",          "mooshroom");
        register("mooshroom",            "mooshroom");
        register("ender_crystal",        "end_crystal");
        register("eye_of_ender_signal",  "eye_of_ender");
        register("xp_orb",               "experience_orb");
        register("xp_bottle",           "experience_bottle");
        register("thrown_potion",        "potion");
        register("thrown_trident",       "trident");
        register("fireworks_rocket",     "firework_rocket");
        register("rideable_minecart",    "minecart");
        register("minecart_tnt",         "tnt_minecart");
        register("minecart_hopper",      "hopper_minecart");
        register("minecart_furnace",     "furnace_minecart");
        register("minecart_command_block","command_block_minecart");
        register("minecart_spawner",     "spawner_minecart");
        register("villager_v2",          "villager");
        register("fish",                 "cod");
        register("small_fire_ball",      "small_fireball");
        register("wither_skull",         "wither_skull");
        register("lightning_bolt",       "lightning_bolt");

        // Bedrock-exclusive placeholders map to empty so syncs deliberately ignore them.
        registerUnmappable(
            "agent", "npc", "tripod_camera", "chalkboard", "chemistry_table",
            "balloon", "ice_bomb", "portfolio", "speaker"
        );
        // Player-like ids resolve to null, so syncEntity never spawns a mirror for them.
        registerUnmappable("human", "entityhuman", "player");
    }

    /**
     * Both sides go through normalize, so a namespace on javaEntity is dropped and later replaced
     * with minecraft:. A repeated key overwrites the earlier mapping.
     */
    public void register(String bedrockEntity, String javaEntity) {
        entityMappings.put(normalize(bedrockEntity), normalize(javaEntity));
    }

    public void registerUnmappable(String... bedrockEntities) {
        for (String entity : bedrockEntities) {
            entityMappings.put(normalize(entity), "");
        }
    }

    private void registerDefaultFlagAppliers() {
        flagAppliers.put(FLAG_SNEAKING, (entity, enabled) -> entity.setShiftKeyDown(enabled));
        flagAppliers.put(FLAG_INVISIBLE, (entity, enabled) -> entity.setInvisible(enabled));
    }

    /**
     * A null applier unregisters the bit. Bits outside 0 to 63 are stored but skipped by
     * applyMetadataFlags.
     */
    public void registerFlag(int bedrockFlagBit, FlagApplier applier) {
        if (applier == null) {
            flagAppliers.remove(bedrockFlagBit);
        } else {
            flagAppliers.put(bedrockFlagBit, applier);
        }
    }

    /**
     * Null is ignored; the same customizer added twice runs twice.
     */
    public void registerAiCustomizer(AiCustomizer customizer) {
        if (customizer != null) {
            aiCustomizers.add(customizer);
        }
    }

    public String getJavaEntityTypeId(String bedrockEntity) {
        if (bedrockEntity == null || bedrockEntity.isBlank()) {
            return null;
        }
        // Example: "Minecraft:Creeper" normalizes to creeper, finds no mapping and falls back to
        // minecraft:creeper.
        String key = normalize(bedrockEntity);
        String javaType = entityMappings.get(key);
        if (javaType == null) {
            // normalize strips only the first prefix, so an id such as a:b:c keeps b:c, which
            // already has a colon and is returned unchanged.
            return key.indexOf(':') >= 0 ? key : "minecraft:" + key;
        }
        return javaType.isEmpty() ? null : withNamespace(javaType);
    }

    /**
     * Spawns (or refreshes) a server-side mirror of a Bedrock entity.  Returns
     * the tracking envelope on success, or {@code null} if the entity is
     * unmappable / spawning failed.
     */
    public TrackedEntity syncEntity(ServerLevel world, long bedrockRuntimeId, String bedrockEntityId,
                                     double x, double y, double z, float yaw, float pitch,
                                     long bedrockFlags, String aiProfile) {
        // Returns before touching any map, so a null world leaves tracking state unchanged.
        if (world == null) {
            return null;
        }

        TrackedEntity existing = tracked.get(bedrockRuntimeId);
        // The refresh path keeps the existing entity even if bedrockEntityId now names another
        // type, and it does not reapply the AI profile.
        if (existing != null && existing.isAlive()) {
            Entity entity = existing.getEntity();
            entity.snapTo(x, y, z, yaw, pitch);
            // Body and head yaw are set as well, so mobs that track those rotations separately
            // face the new direction.
            entity.setYRot(yaw);
            entity.setYBodyRot(yaw);
            entity.setYHeadRot(yaw);
            applyMetadataFlags(entity, bedrockFlags);
            return existing;
        }
        if (existing != null) {
            // The dead entry is dropped first, so if any step below fails, no stale mirror stays
            // under this runtime id.
            tracked.remove(bedrockRuntimeId);
        }

        String javaTypeId = getJavaEntityTypeId(bedrockEntityId);
        if (javaTypeId == null) {
            BRIVILIN.getLogger().debug("EntitySync: no Java counterpart for Bedrock entity '{}'", bedrockEntityId);
            return null;
        }

        // get, not getValue: the entity-type registry answers an unknown id with its default type.
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(Identifier.parse(javaTypeId)).map(Holder::value).orElse(null);
        // An unknown id gives an empty Optional here, which becomes null.
        if (type == null) {
            BRIVILIN.getLogger().warn("EntitySync: Java entity type '{}' not found in registry", javaTypeId);
            return null;
        }

        Entity entity = (Entity) LegacyApi.createEntity(type, world);
        if (entity == null) {
            BRIVILIN.getLogger().warn("EntitySync: failed to create Java entity '{}'", javaTypeId);
            return null;
        }

        // Position and rotation are set before addFreshEntity so the entity enters the world where
        // Bedrock has it.
        entity.snapTo(x, y, z, yaw, pitch);
        if (!world.addFreshEntity(entity)) {
            BRIVILIN.getLogger().warn("EntitySync: world rejected spawn of '{}'", javaTypeId);
            // A rejected spawn is not tracked, so the next syncEntity for this id tries again.
            return null;
        }

        // A null profile falls back to passive, which leaves AI on and marks the mob persistent.
        applyAiProfile(entity, aiProfile != null ? aiProfile : AI_PROFILE_PASSIVE);
        applyMetadataFlags(entity, bedrockFlags);

        // The UUID is captured here for getTrackedByUuid.
        TrackedEntity trackedEntity = new TrackedEntity(bedrockRuntimeId, entity.getUUID(), javaTypeId, entity);
        tracked.put(bedrockRuntimeId, trackedEntity);

        BRIVILIN.getLogger().debug("EntitySync: spawned {} (Bedrock id {}) at {}, {}, {}",
                javaTypeId, bedrockRuntimeId, x, y, z);
        return trackedEntity;
    }

    public boolean updateEntityPosition(long bedrockRuntimeId, double x, double y, double z,
                                         float yaw, float pitch) {
        // Unlike syncEntity, this neither applies flags nor sets body and head yaw; it returns
        // false and leaves the entry alone if the mirror is untracked or dead.
        TrackedEntity trackedEntity = tracked.get(bedrockRuntimeId);
        if (trackedEntity == null || !trackedEntity.isAlive()) {
            return false;
        }
        trackedEntity.getEntity().snapTo(x, y, z, yaw, pitch);
        return true;
    }

    public void applyMetadataFlags(Entity entity, long bedrockFlags) {
        if (entity == null || flagAppliers.isEmpty()) {
            return;
        }
        // Each registered bit is written on every call, so a clear bit actively turns its state
        // off. Example: flags 0b100010 set bits 1 and 5, making the mirror sneak and turn
        // invisible.
        for (Map.Entry<Integer, FlagApplier> entry : flagAppliers.entrySet()) {
            int bit = entry.getKey();
            // Java masks the shift count of a long to six bits, so without this check bit 64 would
            // test bit 0.
            if (bit < 0 || bit >= 64) {
                continue;
            }
            boolean enabled = (bedrockFlags & (1L << bit)) != 0;
            entry.getValue().apply(entity, enabled);
        }
    }

    public void applyAiProfile(Entity entity, String aiProfile) {
        // Non-mob entities also skip the customizers.
        if (!(entity instanceof Mob mob)) {
            return;
        }
        // Goal setup is left to registered customizers; only NoAI is toggled here for AI_PROFILE_NONE.
        boolean noAi = AI_PROFILE_NONE.equals(aiProfile);
        mob.setNoAi(noAi);
        // Persistence is only requested when AI stays on.
        if (!noAi) {
            mob.setPersistenceRequired();
        }
        for (AiCustomizer customizer : aiCustomizers) {
            try {
                customizer.customize(mob, aiProfile);
            } catch (Exception e) {
                BRIVILIN.getLogger().warn("EntitySync: AI customizer failed for profile '{}': {}", aiProfile, e.getMessage());
            }
        }
    }

    /**
     * Tracking is removed before the discard; an entity that is already dead is only untracked.
     */
    public boolean removeEntity(long bedrockRuntimeId) {
        TrackedEntity removed = tracked.remove(bedrockRuntimeId);
        if (removed == null) {
            return false;
        }
        Entity entity = removed.getEntity();
        if (entity != null && entity.isAlive()) {
            entity.remove(Entity.RemovalReason.DISCARDED);
        }
        return true;
    }

    public TrackedEntity getTracked(long bedrockRuntimeId) {
        return tracked.get(bedrockRuntimeId);
    }

    public TrackedEntity getTrackedByUuid(UUID javaUuid) {
        // Linear scan over all tracked entries; a null or unknown UUID returns null.
        for (TrackedEntity trackedEntity : tracked.values()) {
            if (trackedEntity.getJavaUuid().equals(javaUuid)) {
                return trackedEntity;
            }
        }
        return null;
    }

    public int getTrackedCount() {
        return tracked.size();
    }

    public int getMappingCount() {
        return entityMappings.size();
    }

    /**
     * Only forgets the tracking; spawned entities remain in the world and can no longer be reached
     * by runtime id.
     */
    public void clear() {
        tracked.clear();
    }

    private static String normalize(String id) {
        // A null id throws NullPointerException here; only getJavaEntityTypeId checks for null
        // first.
        String value = id.trim().toLowerCase(Locale.ROOT);
        int colon = value.indexOf(':');
        return colon >= 0 ? value.substring(colon + 1) : value;
    }

    private static String withNamespace(String id) {
        return id.indexOf(':') >= 0 ? id : "minecraft:" + id;
    }
}
