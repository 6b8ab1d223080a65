// Stand-in for Minecraft's ServerData (a server-list entry): plain state only.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String ip;
}
