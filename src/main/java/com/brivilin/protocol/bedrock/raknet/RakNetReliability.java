/*
 * Lists the eight frame reliabilities, each with its wire id and three flags saying whether a
 * frame is resent, ordered or sequenced.
 */
package com.brivilin.protocol.bedrock.raknet;

/**
 * RakNet frame reliabilities; the id sits in the top three bits of a frame's flags.
 */
public enum RakNetReliability {
    /**
     * The ids run from 0 to 7, so each fits the three flag bits; the ack-receipt variants 5, 6 and
     * 7 carry the same flags as 0, 2 and 3.
     */
    UNRELIABLE(0, false, false, false),
    UNRELIABLE_SEQUENCED(1, false, false, true),
    RELIABLE(2, true, false, false),
    RELIABLE_ORDERED(3, true, true, false),
    RELIABLE_SEQUENCED(4, true, false, true),
    UNRELIABLE_WITH_ACK_RECEIPT(5, false, false, false),
    RELIABLE_WITH_ACK_RECEIPT(6, true, false, false),
    RELIABLE_ORDERED_WITH_ACK_RECEIPT(7, true, true, false);

    private final int id;
    private final boolean reliable;
    private final boolean ordered;
    private final boolean sequenced;

    RakNetReliability(int id, boolean reliable, boolean ordered, boolean sequenced) {
        this.id = id;
        this.reliable = reliable;
        this.ordered = ordered;
        this.sequenced = sequenced;
    }

    public int getId() { return id; }
    public boolean isReliable() { return reliable; }
    public boolean isOrdered() { return ordered; }
    public boolean isSequenced() { return sequenced; }
}
