/*
 * Carries a disconnect: a flag byte, then a message string only when the screen is not hidden,
 * with encode and decode branching on the same flag.
 */
package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.core.util.PacketUtils;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;

/**
 * Disconnect packet.
 */
public class DisconnectPacket extends BedrockPacket {

    private boolean hideDisconnectScreen;
    private String message;

    public DisconnectPacket() {
        super(BedrockPacketType.DISCONNECT);
    }

    public boolean isHideDisconnectScreen() {
        return hideDisconnectScreen;
    }

    public void setHideDisconnectScreen(boolean hideDisconnectScreen) {
        this.hideDisconnectScreen = hideDisconnectScreen;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void encode(ByteBuf buf) {
        buf.writeBoolean(hideDisconnectScreen);
        if (!hideDisconnectScreen) {
            PacketUtils.writeString(buf, message);
        }
    }

    @Override
    public void decode(ByteBuf buf) {
        hideDisconnectScreen = buf.readBoolean();
        if (!hideDisconnectScreen) {
            // When the flag is set no string follows, and message keeps whatever value it had
            // before decode.
            message = PacketUtils.readString(buf);
        }
    }

    @Override
    public int getEstimatedSize() {
        // One flag byte plus, when the screen is shown, two bytes for the length prefix and the
        // message's char count; "Bye" gives 1 + 2 + 3 = 6.
        return 1 + (hideDisconnectScreen ? 0 : 2 + (message != null ? message.length() : 0));
    }
}
