/*
 * Describes the behaviour and resource packs a peer offers, laid out as four flag bytes followed
 * by two counted lists of pack entries. encode writes the flags, then the behaviour list and then
 * the resource list, each prefixed by its size as a PacketUtils VarInt, and decode reads the same
 * sequence back in the same order. The nested PackEntry serializes each entry, so the outer class
 * handles only the flags, the counts and the list order. Both lists are created once and only ever
 * appended to, so decode expects a fresh instance.
 */
package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.core.util.PacketUtils;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class ResourcePacksInfoPacket extends BedrockPacket {
    
    
    /**
     * The four flags are each written and read as one boolean byte in this declared order, and
     * that order is part of the wire layout.
     */
    private boolean mustAccept;
    private boolean hasAddons;
    private boolean hasScripts;
    private boolean forceServerPacks;
    
    /**
     * Final lists are exposed directly by the getters. Callers fill them before encode, and decode
     * appends to them without clearing them first.
     */
    private final List<PackEntry> behaviourPacks = new ArrayList<>();
    private final List<PackEntry> resourcePacks = new ArrayList<>();
    
    public ResourcePacksInfoPacket() {
        super(BedrockPacketType.RESOURCE_PACKS_INFO);
    }
    
    public boolean isMustAccept() { return mustAccept; }
    
    public boolean isHasAddons() { return hasAddons; }
    
    public boolean isForceServerPacks() { return forceServerPacks; }
    
    public List<PackEntry> getBehaviourPacks() { return behaviourPacks; }
    
    public List<PackEntry> getResourcePacks() { return resourcePacks; }
    
    @Override
    public void encode(ByteBuf buf) {
        buf.writeBoolean(mustAccept);
        buf.writeBoolean(hasAddons);
        buf.writeBoolean(hasScripts);
        buf.writeBoolean(forceServerPacks);
        
        // Behaviour packs must come before resource packs, because decode assigns entries to a
        // list purely by their position in the buffer.
        PacketUtils.writeVarInt(buf, behaviourPacks.size());
        for (PackEntry pack : behaviourPacks) {
            pack.encode(buf);
        }
        
        PacketUtils.writeVarInt(buf, resourcePacks.size());
        for (PackEntry pack : resourcePacks) {
            pack.encode(buf);
        }
    }
    
    @Override
    public void decode(ByteBuf buf) {
        mustAccept = buf.readBoolean();
        hasAddons = buf.readBoolean();
        hasScripts = buf.readBoolean();
        forceServerPacks = buf.readBoolean();
        
        // A count of zero skips the loop and leaves the list empty.
        int behaviourCount = PacketUtils.readVarInt(buf);
        for (int i = 0; i < behaviourCount; i++) {
            behaviourPacks.add(PackEntry.decode(buf));
        }
        
        int resourceCount = PacketUtils.readVarInt(buf);
        for (int i = 0; i < resourceCount; i++) {
            resourcePacks.add(PackEntry.decode(buf));
        }
    }
    
    @Override
    public int getEstimatedSize() {
        // Counts the four flag bytes plus a flat 40 bytes per entry, whatever its string lengths.
        // For example, 2 behaviour and 3 resource packs give 4 + 5 * 40 = 204.
        return 4 + (behaviourPacks.size() + resourcePacks.size()) * 40;
    }
    
    
    public static class PackEntry {
        private String packId;
        private String version;
        private long packSize;
        private String contentKey;
        private String subPackName;
        private String contentId;
        private boolean scripting;
        private boolean raytracing;
        
        public PackEntry() {}
        
        /**
         * Fills the three content strings with empty strings and leaves scripting and raytracing
         * false. The no-arg constructor instead leaves every string null, and decode starts from
         * that constructor before setting every field.
         */
        public PackEntry(String packId, String version, long packSize) {
            this.packId = packId;
            this.version = version;
            this.packSize = packSize;
            this.contentKey = "";
            this.subPackName = "";
            this.contentId = "";
        }
        
        /**
         * Writes two strings, then a little-endian 8-byte size, then three more strings and two
         * boolean bytes; decode reads exactly this sequence.
         */
        public void encode(ByteBuf buf) {
            PacketUtils.writeString(buf, packId);
            PacketUtils.writeString(buf, version);
            buf.writeLongLE(packSize);
            PacketUtils.writeString(buf, contentKey);
            PacketUtils.writeString(buf, subPackName);
            PacketUtils.writeString(buf, contentId);
            buf.writeBoolean(scripting);
            buf.writeBoolean(raytracing);
        }
        
        public static PackEntry decode(ByteBuf buf) {
            PackEntry entry = new PackEntry();
            entry.packId = PacketUtils.readString(buf);
            entry.version = PacketUtils.readString(buf);
            entry.packSize = buf.readLongLE();
            entry.contentKey = PacketUtils.readString(buf);
            entry.subPackName = PacketUtils.readString(buf);
            entry.contentId = PacketUtils.readString(buf);
            entry.scripting = buf.readBoolean();
            entry.raytracing = buf.readBoolean();
            return entry;
        }
        
        public String getPackId() { return packId; }
        
        public String getVersion() { return version; }
    }
}
