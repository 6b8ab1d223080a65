// Stand-in for Minecraft's ClientboundLoginPacket: a mixin handler parameter only.
package net.minecraft.network.protocol.game;

public class ClientboundLoginPacket {
}
