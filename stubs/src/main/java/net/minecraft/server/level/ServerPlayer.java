// Stand-in for Minecraft's ServerPlayer (type only; state is inherited).
package net.minecraft.server.level;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
}
