/*
 * Carries one RakNet message: a ByteBuf payload plus reliability, index, ordering and split
 * metadata. Instances come only from the nested Builder. builder() returns an empty one, each
 * setter returns that same builder so calls chain, and build() copies every value into the
 * packet's final fields. Unset ints stay 0 and hasSplit stays false, while a payload must be
 * supplied.
 */
package com.brivilin.protocol.bedrock.raknet;

import io.netty.buffer.ByteBuf;

import java.util.Objects;

/**
 * RakNet packet wrapper.
 * Contains payload data and packet metadata.
 */
public final class RakNetPacket {

    private final int reliability;
    private final boolean hasSplit;
    private final int messageIndex;
    private final int orderIndex;
    private final int orderChannel;
    private final int fragmentCount;
    private final int fragmentIndex;
    private final ByteBuf payload;
    private final int partCount;

    private RakNetPacket(Builder builder) {
        this.reliability = builder.reliability;
        this.hasSplit = builder.hasSplit;
        this.messageIndex = builder.messageIndex;
        this.orderIndex = builder.orderIndex;
        this.orderChannel = builder.orderChannel;
        this.fragmentCount = builder.fragmentCount;
        this.fragmentIndex = builder.fragmentIndex;
        // This is the only check, so a missing payload throws NullPointerException with this
        // message at build time. Every other value, such as a fragmentIndex of 5 with
        // fragmentCount 2, is stored as given.
        this.payload = Objects.requireNonNull(builder.payload, "payload cannot be null");
        this.partCount = builder.partCount;
    }

    // ── Getters ──

    public int getReliability() {
        return reliability;
    }

    public boolean hasSplit() {
        return hasSplit;
    }

    public int getMessageIndex() {
        return messageIndex;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public int getOrderChannel() {
        return orderChannel;
    }

    public int getFragmentCount() {
        return fragmentCount;
    }

    public int getFragmentIndex() {
        return fragmentIndex;
    }

    /**
     * Returns the packet's own buffer reference, so reading from it advances the reader index that
     * every holder sees.
     */
    public ByteBuf getPayload() {
        return payload;
    }

    public int getPartCount() {
        return partCount;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each build() snapshots the current values into a new packet, so one builder can be reused.
     * Packets built without a fresh payload() call share the same ByteBuf.
     */
    public static final class Builder {
        private int reliability;
        private boolean hasSplit;
        private int messageIndex;
        private int orderIndex;
        private int orderChannel;
        private int fragmentCount;
        private int fragmentIndex;
        private ByteBuf payload;
        private int partCount;

        /**
         * Private so creation goes through RakNetPacket.builder().
         */
        private Builder() {}

        public Builder reliability(int reliability) {
            this.reliability = reliability;
            return this;
        }

        public Builder hasSplit(boolean hasSplit) {
            this.hasSplit = hasSplit;
            return this;
        }

        public Builder messageIndex(int messageIndex) {
            this.messageIndex = messageIndex;
            return this;
        }

        public Builder orderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
            return this;
        }

        public Builder orderChannel(int orderChannel) {
            this.orderChannel = orderChannel;
            return this;
        }

        public Builder fragmentCount(int fragmentCount) {
            this.fragmentCount = fragmentCount;
            return this;
        }

        public Builder fragmentIndex(int fragmentIndex) {
            this.fragmentIndex = fragmentIndex;
            return this;
        }

        /**
         * Stores the reference as is, even null, and no copy is made. Null is rejected only later,
         * when build() runs the constructor.
         */
        public Builder payload(ByteBuf payload) {
            this.payload = payload;
            return this;
        }

        public Builder partCount(int partCount) {
            this.partCount = partCount;
            return this;
        }

        public RakNetPacket build() {
            return new RakNetPacket(this);
        }
    }
}
