/*
 * Carries a text message whose wire layout depends on its type byte. encode writes the type, then
 * writes each optional part only for the types that carry it. decode tests the same conditions in
 * the same order to know which parts follow. For example, TYPE_CHAT sends the source name, target
 * id and message; TYPE_POPUP sends the target id and message; TYPE_TIP sends only the parameter
 * list; and TYPE_RAW, TYPE_SYSTEM and TYPE_JSON send the type byte alone.
 */
package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.core.util.PacketUtils;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class TextPacket extends BedrockPacket {
    
    
    private int textType; 
    private String message;
    private String sourceName; 
    private String targetPlayerId; 
    /**
     * decode appends to this list without clearing it, so decoding twice into one instance
     * accumulates parameters.
     */
    private final List<String> parameters = new ArrayList<>();
    private boolean isLocalized; 
    
    
    /**
     * These type codes are the byte that encode writes. Any other value sends only the type byte
     * and decodes no further fields.
     */
    public static final int TYPE_RAW = 0;
    public static final int TYPE_CHAT = 1;
    public static final int TYPE_TRANSLATION = 2;
    public static final int TYPE_POPUP = 3;
    public static final int TYPE_JUKEBOX_POPUP = 4;
    public static final int TYPE_TIP = 5;
    public static final int TYPE_SYSTEM = 6;
    public static final int TYPE_WHISPER = 7;
    public static final int TYPE_ANNOUNCEMENT = 8;
    public static final int TYPE_JSON = 9;
    
    public TextPacket() {
        super(BedrockPacketType.TEXT);
    }
    
    public int getTextType() { return textType; }
    
    public String getMessage() { return message; }
    
    public String getSourceName() { return sourceName; }
    
    @Override
    public void encode(ByteBuf buf) {
        // writeByte keeps the low 8 bits and decode reads them unsigned, so codes above 255 do not
        // survive the round trip.
        buf.writeByte(textType);
        
        if (textType == TYPE_CHAT || textType == TYPE_TRANSLATION || textType == TYPE_WHISPER) {
            PacketUtils.writeString(buf, sourceName);
        }
        
        if (textType == TYPE_CHAT || textType == TYPE_TRANSLATION || 
            textType == TYPE_POPUP || textType == TYPE_WHISPER) {
            PacketUtils.writeString(buf, targetPlayerId);
        }
        
        if (textType == TYPE_CHAT || textType == TYPE_TRANSLATION || 
            textType == TYPE_POPUP || textType == TYPE_WHISPER || textType == TYPE_ANNOUNCEMENT) {
            PacketUtils.writeString(buf, message);
        }
        
        // Only jukebox popups and tips carry parameters, sent as a VarInt count followed by that
        // many strings.
        if (textType == TYPE_JUKEBOX_POPUP || textType == TYPE_TIP) {
            PacketUtils.writeVarInt(buf, parameters.size());
            for (String param : parameters) {
                PacketUtils.writeString(buf, param);
            }
        }
        
        // The localized flag follows the parameter list and is present only for jukebox popups.
        if (textType == TYPE_JUKEBOX_POPUP) {
            buf.writeBoolean(isLocalized);
        }
    }
    
    @Override
    public void decode(ByteBuf buf) {
        textType = buf.readUnsignedByte();
        
        if (textType == TYPE_CHAT || textType == TYPE_TRANSLATION || textType == TYPE_WHISPER) {
            sourceName = PacketUtils.readString(buf);
        }
        
        if (textType == TYPE_CHAT || textType == TYPE_TRANSLATION || 
            textType == TYPE_POPUP || textType == TYPE_WHISPER) {
            targetPlayerId = PacketUtils.readString(buf);
        }
        
        if (textType == TYPE_CHAT || textType == TYPE_TRANSLATION || 
            textType == TYPE_POPUP || textType == TYPE_WHISPER || textType == TYPE_ANNOUNCEMENT) {
            message = PacketUtils.readString(buf);
        }
        
        if (textType == TYPE_JUKEBOX_POPUP || textType == TYPE_TIP) {
            int count = PacketUtils.readVarInt(buf);
            for (int i = 0; i < count; i++) {
                parameters.add(PacketUtils.readString(buf));
            }
        }
        
        if (textType == TYPE_JUKEBOX_POPUP) {
            isLocalized = buf.readBoolean();
        }
    }
    
    @Override
    public int getEstimatedSize() {
        // Counts message characters rather than encoded bytes and adds a constant 3, so a
        // 10-character message gives 13 and a null message gives 3.
        return 3 + (message != null ? message.length() : 0);
    }
}
