/*
 * Carries the pack stack: a must-accept flag, a varint-counted list of behaviour pack entries, a
 * varint-counted list of resource pack entries, then a game version string. encode and decode walk
 * the same order, and each entry delegates to StackEntry for its three strings.
 */
package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.core.util.PacketUtils;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

/**
 * ResourcePackStack packet - Lists resource and behavior packs to apply.
 */
public class ResourcePackStackPacket extends BedrockPacket {

    private boolean mustAccept;
    /**
     * The lists are final and the getters hand them out directly, so entries are added or removed
     * through those references.
     */
    private final List<StackEntry> behaviourPacks = new ArrayList<>();
    private final List<StackEntry> resourcePacks = new ArrayList<>();
    private String gameVersion;

    public ResourcePackStackPacket() {
        super(BedrockPacketType.RESOURCE_PACK_STACK);
    }

    public boolean isMustAccept() {
        return mustAccept;
    }

    public List<StackEntry> getBehaviourPacks() {
        return behaviourPacks;
    }

    public List<StackEntry> getResourcePacks() {
        return resourcePacks;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    @Override
    public void encode(ByteBuf buf) {
        buf.writeBoolean(mustAccept);
        PacketUtils.writeVarInt(buf, behaviourPacks.size());
        for (StackEntry entry : behaviourPacks) {
            entry.encode(buf);
        }
        PacketUtils.writeVarInt(buf, resourcePacks.size());
        for (StackEntry entry : resourcePacks) {
            entry.encode(buf);
        }
        PacketUtils.writeString(buf, gameVersion);
    }

    @Override
    public void decode(ByteBuf buf) {
        mustAccept = buf.readBoolean();
        int behaviourCount = PacketUtils.readVarInt(buf);
        // Appends after any entries already in the list; a zero or negative count reads none.
        for (int i = 0; i < behaviourCount; i++) {
            behaviourPacks.add(StackEntry.decode(buf));
        }
        int resourceCount = PacketUtils.readVarInt(buf);
        for (int i = 0; i < resourceCount; i++) {
            resourcePacks.add(StackEntry.decode(buf));
        }
        gameVersion = PacketUtils.readString(buf);
    }

    @Override
    public int getEstimatedSize() {
        // 5 header bytes plus 50 per entry across both lists; one behaviour and two resource
        // entries give 155.
        return 5 + (behaviourPacks.size() + resourcePacks.size()) * 50;
    }

    /**
     * Entry in a resource/behavior pack stack.
     */
    public static class StackEntry {
        /**
         * These fields are filled only by decode; a StackEntry built with new has all three null.
         */
        private String packId;
        private String version;
        private String subPackName;

        public void encode(ByteBuf buf) {
            PacketUtils.writeString(buf, packId);
            PacketUtils.writeString(buf, version);
            PacketUtils.writeString(buf, subPackName);
        }

        /**
         * Reads the three strings in the same order encode writes them: pack id, version, sub-pack
         * name.
         */
        public static StackEntry decode(ByteBuf buf) {
            StackEntry entry = new StackEntry();
            entry.packId = PacketUtils.readString(buf);
            entry.version = PacketUtils.readString(buf);
            entry.subPackName = PacketUtils.readString(buf);
            return entry;
        }
    }
}
