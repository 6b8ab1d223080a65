// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player, or none for the console) and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final Consumer<Component> output;

    public CommandSourceStack(ServerPlayer player, Consumer<Component> output) {
        this.player = player;
        this.output = output;
    }

    public ServerPlayer getPlayer() { return player; }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        output.accept(message.get());
    }
}
