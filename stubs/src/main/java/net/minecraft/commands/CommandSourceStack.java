// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player, or none for the console), its permission level and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final Consumer<Component> output;
    private final int permissionLevel;

    /** The console (no player) has full permission (4); a player has none until {@link #withPermission}. */
    public CommandSourceStack(ServerPlayer player, Consumer<Component> output) {
        this(player, output, player == null ? 4 : 0);
    }

    private CommandSourceStack(ServerPlayer player, Consumer<Component> output, int permissionLevel) {
        this.player = player;
        this.output = output;
        this.permissionLevel = permissionLevel;
    }

    public ServerPlayer getPlayer() { return player; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public CommandSourceStack withPermission(int level) { return new CommandSourceStack(player, output, level); }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        output.accept(message.get());
    }
}
