// Stand-in for Minecraft's ClientPacketListener: a mixin target only.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
