/*
 * Carries the initial player and world state sent when a game starts. encode writes a fixed
 * sequence of little-endian longs, ints and floats, one-byte booleans and PacketUtils strings, and
 * it stops at worldTemplateId. decode reads that same sequence, then reads a further run of
 * optional fields only while the buffer still holds enough bytes for each one. The field order in
 * both methods defines the layout, so a field added to one method must be added at the same
 * position in the other.
 */
package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.core.util.PacketUtils;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;

public class StartGamePacket extends BedrockPacket {
    
    
    /**
     * Both ids are written and read as 8-byte little-endian longs.
     */
    private long entityId;
    private long runtimeEntityId;
    private int playerGameType;
    /**
     * Position and rotation travel as 4-byte little-endian floats, in the order x, y, z, pitch,
     * yaw.
     */
    private float x, y, z;
    private float pitch, yaw;
    private int seed;
    /**
     * Stored as an int but sent as a 16-bit short; the encode and decode comments give the
     * resulting range.
     */
    private int spawnBiomeType;
    private String userFriendlySeed;

    private int spawnX, spawnY, spawnZ;
    private boolean hasAchievementsDisabled;
    private int worldGameType;
    private int difficulty;
    private int defaultPlayerPermission;
    private int editorLevel;
    private boolean eduLevel;
    private boolean eduFeaturesEnabled;
    private String eduProductUuid;
    private boolean hasEduResourcePacks;
    private boolean isMultiplayerGame;
    private boolean broadcastToLan;
    private boolean broadcastToXbl;
    private boolean commandsEnabled;
    private boolean isTexturepacksRequired;
    private boolean isTrial;
    private boolean isServerOwnedByPlayer;
    private boolean isWorldProperty;
    
    private boolean isServerAuthoritativeInventory;
    private boolean isHardcore;

    private boolean isLockedFromServer;
    private boolean isPlayerDespawned;
    private boolean isXblBroadcastEnabled;

    private boolean hasDefaultSpawn;
    /**
     * Held as a long so that decode can keep the full unsigned 32-bit value it reads from the
     * wire.
     */
    private long worldStartCount;
    private String levelId;
    private String worldName;
    private String premiumWorldTemplateId;
    private boolean isTrial2;
    private boolean isCastleBlockEnabled;

    private int currentTick;

    private int enchantmentSeed;
    private String customBiomeData;

    private int gamePublishSetting;
    private int serverVersion;

    /**
     * Sent as a plain 4-byte int, and no property entries follow it in either method.
     */
    private int playerPropertyCount;
    
    private int blockRegistryChecksum;

    private int worldTemplateId;

    /**
     * Fields from here to the end are never written by encode. Only decode fills them, and only
     * when bytes remain; otherwise they keep their defaults of false or 0.
     */
    private int chatRestrictionLevel;
    private boolean disablePlayerInteractions;
    private boolean serverAuthoritativeBlockBreaking;

    private boolean useNetworkChunkPublisher;
    private boolean hasRewardHistory;

    private boolean bonusChestEnabled;
    private boolean startWithMapEnabled;
    private boolean playerPermissionsServer;
    private boolean serverAuthoritativeInventory2;
    private boolean serverAuthoritativeSound;

    private int playerMovementSettings;
    private int playerMovementDistanceCheck;
    private int playerMovementDuration;
    private int correctPlayerMovement;
    private int serverMovement;

    private int enableItemStackNetManager;
    private int serverType;
    private int enableMultiplayerCorrection;
    private int gamePublishSetting2;
    private int enableLimitWorldTime;
    private int enableServerControlledSounds;
    private int enableNewPlayerSpawn;
    private int enableGameRules;
    private int enableClientSideGeneration;
    private int enableExperimentalGameplay;
    private int enableCreatorSettings;
    private int enableEducationSharedResources;

    public StartGamePacket() {
        super(BedrockPacketType.START_GAME);
    }
    
    public long getEntityId() { return entityId; }
    public int getPlayerGameType() { return playerGameType; }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getZ() { return z; }
    public int getSpawnX() { return spawnX; }
    public int getSpawnY() { return spawnY; }
    public int getSpawnZ() { return spawnZ; }
    public String getLevelId() { return levelId; }
    public String getWorldName() { return worldName; }
    public int getDifficulty() { return difficulty; }
    public int getCurrentTick() { return currentTick; }
    public int getEnchantmentSeed() { return enchantmentSeed; }
    
    @Override
    public void encode(ByteBuf buf) {
        // Nothing is checked before writing, so every field goes out even if it was never set,
        // with numbers as 0 and booleans as false.
        buf.writeLongLE(entityId);
        buf.writeLongLE(runtimeEntityId);
        buf.writeIntLE(playerGameType);
        
        buf.writeFloatLE(x);
        buf.writeFloatLE(y);
        buf.writeFloatLE(z);
        buf.writeFloatLE(pitch);
        buf.writeFloatLE(yaw);
        
        buf.writeIntLE(seed);
        // writeShortLE keeps only the low 16 bits, and decode reads them back unsigned, so a value
        // round-trips only within 0 to 65535. For example, -1 goes out as two 0xFF bytes and
        // decodes as 65535.
        buf.writeShortLE(spawnBiomeType);
        PacketUtils.writeString(buf, userFriendlySeed);
        
        buf.writeIntLE(spawnX);
        buf.writeIntLE(spawnY);
        buf.writeIntLE(spawnZ);
        
        // Each boolean takes one byte, and these booleans interleave with 4-byte ints, so swapping
        // a boolean with an int here shifts every later field.
        buf.writeBoolean(hasAchievementsDisabled);
        // worldGameType, difficulty, defaultPlayerPermission and editorLevel are each a full
        // 4-byte little-endian int, not a VarInt.
        buf.writeIntLE(worldGameType);
        buf.writeIntLE(difficulty);
        buf.writeIntLE(defaultPlayerPermission);
        buf.writeIntLE(editorLevel);
        buf.writeBoolean(eduLevel);
        buf.writeBoolean(eduFeaturesEnabled);
        PacketUtils.writeString(buf, eduProductUuid);

        buf.writeBoolean(hasEduResourcePacks);
        buf.writeBoolean(isMultiplayerGame);
        buf.writeBoolean(broadcastToLan);
        buf.writeBoolean(broadcastToXbl);
        buf.writeBoolean(commandsEnabled);
        buf.writeBoolean(isTexturepacksRequired);
        buf.writeBoolean(isTrial);
        buf.writeBoolean(isServerOwnedByPlayer);
        buf.writeBoolean(isWorldProperty);
        buf.writeBoolean(isServerAuthoritativeInventory);
        
        buf.writeBoolean(isHardcore);

        buf.writeBoolean(isLockedFromServer);
        buf.writeBoolean(isPlayerDespawned);
        buf.writeBoolean(isXblBroadcastEnabled);
        
        buf.writeBoolean(hasDefaultSpawn);
        // The cast keeps the low 32 bits, and decode reads them unsigned. So 3000000000 survives
        // the round trip, while a negative count such as -1 comes back as 4294967295.
        buf.writeIntLE((int) worldStartCount);

        // The level id, world name and template id strings must stay in this order, because decode
        // assigns them by position.
        PacketUtils.writeString(buf, levelId);
        PacketUtils.writeString(buf, worldName);
        PacketUtils.writeString(buf, premiumWorldTemplateId);
        buf.writeBoolean(isTrial2);
        buf.writeBoolean(isCastleBlockEnabled);
        buf.writeIntLE(currentTick);
        buf.writeIntLE(enchantmentSeed);
        PacketUtils.writeString(buf, customBiomeData);
        buf.writeIntLE(gamePublishSetting);
        buf.writeIntLE(serverVersion);
        buf.writeIntLE(playerPropertyCount);
        buf.writeIntLE(blockRegistryChecksum);
        buf.writeIntLE(worldTemplateId);
    }
    
    @Override
    public void decode(ByteBuf buf) {
        // Each read mirrors encode one for one, and a read past the end of the buffer throws from
        // Netty instead of returning a default.
        entityId = buf.readLongLE();
        runtimeEntityId = buf.readLongLE();
        playerGameType = buf.readIntLE();
        
        x = buf.readFloatLE();
        y = buf.readFloatLE();
        z = buf.readFloatLE();
        pitch = buf.readFloatLE();
        yaw = buf.readFloatLE();
        
        seed = buf.readIntLE();
        // The unsigned read yields 0 to 65535, whatever the sign of the value encode was given.
        spawnBiomeType = buf.readUnsignedShortLE();
        userFriendlySeed = PacketUtils.readString(buf);
        
        spawnX = buf.readIntLE();
        spawnY = buf.readIntLE();
        spawnZ = buf.readIntLE();
        
        hasAchievementsDisabled = buf.readBoolean();
        worldGameType = buf.readIntLE();
        difficulty = buf.readIntLE();
        defaultPlayerPermission = buf.readIntLE();
        editorLevel = buf.readIntLE();
        eduLevel = buf.readBoolean();
        eduFeaturesEnabled = buf.readBoolean();
        eduProductUuid = PacketUtils.readString(buf);
        hasEduResourcePacks = buf.readBoolean();
        isMultiplayerGame = buf.readBoolean();
        broadcastToLan = buf.readBoolean();
        broadcastToXbl = buf.readBoolean();
        commandsEnabled = buf.readBoolean();
        isTexturepacksRequired = buf.readBoolean();
        isTrial = buf.readBoolean();
        isServerOwnedByPlayer = buf.readBoolean();
        isWorldProperty = buf.readBoolean();
        isServerAuthoritativeInventory = buf.readBoolean();
        isHardcore = buf.readBoolean();
        isLockedFromServer = buf.readBoolean();
        isPlayerDespawned = buf.readBoolean();
        isXblBroadcastEnabled = buf.readBoolean();
        
        hasDefaultSpawn = buf.readBoolean();
        worldStartCount = buf.readUnsignedIntLE();

        levelId = PacketUtils.readString(buf);
        worldName = PacketUtils.readString(buf);
        premiumWorldTemplateId = PacketUtils.readString(buf);
        isTrial2 = buf.readBoolean();
        isCastleBlockEnabled = buf.readBoolean();
        
        // Decode reads these unconditionally, as encode writes them. A buffer that ends here makes
        // Netty throw on this read.
        currentTick = buf.readIntLE();
        enchantmentSeed = buf.readIntLE();
        customBiomeData = PacketUtils.readString(buf);
        gamePublishSetting = buf.readIntLE();
        serverVersion = buf.readIntLE();
        playerPropertyCount = buf.readIntLE();
        blockRegistryChecksum = buf.readIntLE();
        worldTemplateId = buf.readIntLE();
        
        // Each optional field is read only if enough bytes remain: four for an int, one for a
        // boolean. The checks are independent, so a short tail is shared out rather than dropped.
        // With 2 bytes left here, chatRestrictionLevel is skipped, the two bytes go to
        // disablePlayerInteractions and serverAuthoritativeBlockBreaking, and the later booleans
        // stay false.
        if (buf.readableBytes() >= 4) chatRestrictionLevel = buf.readIntLE();
        if (buf.readableBytes() > 0) disablePlayerInteractions = buf.readBoolean();
        if (buf.readableBytes() > 0) serverAuthoritativeBlockBreaking = buf.readBoolean();
        if (buf.readableBytes() > 0) useNetworkChunkPublisher = buf.readBoolean();
        if (buf.readableBytes() > 0) hasRewardHistory = buf.readBoolean();
        if (buf.readableBytes() > 0) bonusChestEnabled = buf.readBoolean();
        if (buf.readableBytes() > 0) startWithMapEnabled = buf.readBoolean();
        if (buf.readableBytes() > 0) playerPermissionsServer = buf.readBoolean();
        if (buf.readableBytes() > 0) serverAuthoritativeInventory2 = buf.readBoolean();
        if (buf.readableBytes() > 0) serverAuthoritativeSound = buf.readBoolean();

        // Once fewer than 4 bytes remain, this check and every later int check fail. For example,
        // with 6 bytes left, playerMovementSettings takes 4 and the remaining 2 stay unread.
        if (buf.readableBytes() >= 4) playerMovementSettings = buf.readIntLE();
        if (buf.readableBytes() >= 4) playerMovementDistanceCheck = buf.readIntLE();
        if (buf.readableBytes() >= 4) playerMovementDuration = buf.readIntLE();
        if (buf.readableBytes() >= 4) correctPlayerMovement = buf.readIntLE();
        if (buf.readableBytes() >= 4) serverMovement = buf.readIntLE();

        if (buf.readableBytes() >= 4) enableItemStackNetManager = buf.readIntLE();
        if (buf.readableBytes() >= 4) serverType = buf.readIntLE();
        if (buf.readableBytes() >= 4) enableMultiplayerCorrection = buf.readIntLE();
        if (buf.readableBytes() >= 4) gamePublishSetting2 = buf.readIntLE();
        if (buf.readableBytes() >= 4) enableLimitWorldTime = buf.readIntLE();
        if (buf.readableBytes() >= 4) enableServerControlledSounds = buf.readIntLE();
        if (buf.readableBytes() >= 4) enableNewPlayerSpawn = buf.readIntLE();
        if (buf.readableBytes() >= 4) enableGameRules = buf.readIntLE();
        if (buf.readableBytes() >= 4) enableClientSideGeneration = buf.readIntLE();
        if (buf.readableBytes() >= 4) enableExperimentalGameplay = buf.readIntLE();
        if (buf.readableBytes() >= 4) enableCreatorSettings = buf.readIntLE();
        if (buf.readableBytes() >= 4) enableEducationSharedResources = buf.readIntLE();
    }
    
    @Override
    public int getEstimatedSize() {
        // Returns a fixed guess that ignores string lengths and the optional tail.
        return 400;
    }
}
