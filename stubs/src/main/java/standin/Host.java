// Stand-in for the game host (Fabric Loader starting a dedicated server): starts mixin, reads the mod's
// fabric.mod.json, adds its mixin configs, runs its entrypoints, fires the command and stopping events,
// and serves a console that dispatches each line of standard input.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Unlike Fabric Loader, each mixin and entrypoint entry must be a plain string, an entrypoint
 * class is built only through its no-arg constructor, and client entrypoints run in the same JVM
 * as the dedicated-server commands.
 */
public final class Host {
    private static final MinecraftServer SERVER = new MinecraftServer();
    private static JsonObject modJson;
    private static CommandDispatcher<CommandSourceStack> dispatcher;
    private static boolean clientBooted;

    private Host() {}

    /** Starts mixin and the mod's main entrypoints, then fires command registration. Once per JVM. */
    public static synchronized CommandDispatcher<CommandSourceStack> boot() {
        if (dispatcher != null) return dispatcher;
        MixinBootstrap.init();
        for (JsonElement config : modJson().getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        for (ModInitializer main : entrypoints("main", ModInitializer.class)) main.onInitialize();
        CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(commands, new CommandBuildContext(), Commands.CommandSelection.DEDICATED);
        return dispatcher = commands;
    }

    /** Boots, then runs the mod's client entrypoints. Once per JVM. */
    public static synchronized void bootClient() {
        boot();
        if (clientBooted) return;
        clientBooted = true;
        for (ClientModInitializer client : entrypoints("client", ClientModInitializer.class)) client.onInitializeClient();
    }

    /** Creates the entrypoints that fabric.mod.json lists under {@code key}. */
    public static <T> List<T> entrypoints(String key, Class<T> type) {
        List<T> created = new ArrayList<>();
        JsonElement listed = modJson().getAsJsonObject("entrypoints").get(key);
        if (listed == null) return created;
        for (JsonElement name : listed.getAsJsonArray()) {
            try {
                created.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + key + " entrypoint " + name, e);
            }
        }
        return created;
    }

    private static synchronized JsonObject modJson() {
        if (modJson == null) {
            try (InputStream in = Host.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
                if (in == null) throw new IllegalStateException("fabric.mod.json is not on the classpath");
                modJson = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return modJson;
    }

    /** Runs one console line (a leading '/' allowed); prints and returns the feedback, or the error. */
    public static String dispatch(String line) {
        CommandDispatcher<CommandSourceStack> commands = boot();
        String command = line.strip();
        if (command.startsWith("/")) command = command.substring(1);
        StringBuilder feedback = new StringBuilder();
        CommandSourceStack console = new CommandSourceStack(null, message -> print(feedback, message.getString()));
        try {
            commands.execute(command, console);
        } catch (CommandSyntaxException e) {
            print(feedback, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            print(feedback, "An unexpected error occurred trying to execute that command: " + e);
        }
        synchronized (feedback) {
            return feedback.toString();
        }
    }

    /** Prints a message without its § formatting codes and adds it to {@code feedback}. */
    private static void print(StringBuilder feedback, String text) {
        String plain = text.replaceAll("§.", "");
        System.out.println(plain);
        synchronized (feedback) {
            if (feedback.length() > 0) feedback.append('\n');
            feedback.append(plain);
        }
    }

    /** Fires SERVER_STOPPING. */
    public static void stop() {
        // Only SERVER_STOPPING fires, with a bare server object, and no SERVER_STOPPED event
        // follows as it would under Fabric.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(SERVER);
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            dispatch(line);
        }
        stop();
        System.exit(0);
    }
}
