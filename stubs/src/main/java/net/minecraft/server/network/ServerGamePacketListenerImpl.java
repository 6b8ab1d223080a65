// Stand-in for Minecraft's ServerGamePacketListenerImpl: plain state only (its player).
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
}
