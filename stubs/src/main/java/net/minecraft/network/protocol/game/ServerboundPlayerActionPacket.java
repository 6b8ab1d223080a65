// Stand-in for Minecraft's ServerboundPlayerActionPacket: plain state only (its action).
package net.minecraft.network.protocol.game;

public class ServerboundPlayerActionPacket {
    public enum Action { SWAP_ITEM_WITH_OFFHAND }

    private final Action action;

    public ServerboundPlayerActionPacket(Action action) { this.action = action; }

    public Action getAction() { return action; }
}
