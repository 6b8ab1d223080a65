/*
 * Registers the j2b command tree with Brigadier and sends each subcommand to a static handler.
 * Each handler reads its arguments from the context, acts on shared state reached through BRIVILIN
 * (world mode, config, network and server managers) and replies to the source with §-colored chat
 * text. Flag changes go from executeFlagSet or executeReset through GameplayFlags into
 * persistFlag, which writes the gameplay config category, saves it and posts a change event. The
 * bedrockify, flag-set, reset and import branches require permission level 2.
 */
package com.brivilin.command;

import com.brivilin.BRIVILIN;
import com.brivilin.Constants;
import com.brivilin.compatibility.report.CompatibilityReport;
import com.brivilin.compatibility.report.ReportGenerator;
import com.brivilin.core.config.ConfigCategory;
import com.brivilin.core.config.ConfigManager;
import com.brivilin.gameplay.world.BedrockWorldMode;
import com.brivilin.gameplay.world.GameplayFlags;
import com.brivilin.protocol.bedrock.BedrockProtocol;
import com.brivilin.protocol.network.NetworkClient;
import com.brivilin.world.importer.McWorldImporter;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.nio.file.Path;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * /j2b commands — fully Brigadier-based.
 */
public final class BedrockCommand {

    /**
     * Offers each flag's config key as a suggestion for the name argument. Suggestions are only
     * hints, so a typed name outside this list still reaches executeFlagSet, which rejects it.
     */
    private static final SuggestionProvider<CommandSourceStack> FLAG_SUGGESTIONS =
            (ctx, builder) -> {
                for (GameplayFlags flag : GameplayFlags.values()) { builder.suggest(flag.getConfigKey()); }
                return builder.buildFuture();
            };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher,
                                CommandBuildContext registryAccess, Commands.CommandSelection environment) {
        // The port argument is bounded to 1..65535, so Brigadier rejects out-of-range values
        // before executeConnect runs. Under flag, the permission check sits on the name argument
        // node, not on the flag literal, so the list branch stays open to every source.
        dispatcher.register(Commands.literal("j2b")
                .then(Commands.literal("connect")
                        .then(Commands.argument("host", StringArgumentType.string())
                                .then(Commands.argument("port", IntegerArgumentType.integer(1, 65535))
                                        .executes(BedrockCommand::executeConnect))))
                .then(Commands.literal("bedrockify")
                        .requires(source -> source.hasPermission(2))
                        .executes(BedrockCommand::executeBedrockify))
                .then(Commands.literal("status")
                        .executes(BedrockCommand::executeStatus))
                .then(Commands.literal("flag")
                        .then(Commands.literal("list")
                                .executes(BedrockCommand::executeFlagList))
                        .then(Commands.argument("name", StringArgumentType.string())
                                .requires(source -> source.hasPermission(2))
                                .suggests(FLAG_SUGGESTIONS)
                                .then(Commands.argument("enabled", BoolArgumentType.bool())
                                        .executes(BedrockCommand::executeFlagSet))))
                .then(Commands.literal("reset")
                        .requires(source -> source.hasPermission(2))
                        .executes(BedrockCommand::executeReset))
                .then(Commands.literal("report")
                        .executes(BedrockCommand::executeReport))
                .then(Commands.literal("import")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("path", StringArgumentType.string())
                                .executes(BedrockCommand::executeImport))));
    }

    /**
     * The ping is asynchronous. The "Pinging" line is sent at once, the outcome arrives later from
     * the future's callback, and the command returns 1 before the ping finishes.
     */
    private static int executeConnect(CommandContext<CommandSourceStack> ctx) {
        String host = StringArgumentType.getString(ctx, "host");
        int port = IntegerArgumentType.getInteger(ctx, "port");
        String username = ctx.getSource().getPlayer() != null ? ctx.getSource().getPlayer().getName().getString() : "BRIVILINPlayer";
        BRIVILIN.getServerManager().pingServer(host, port).thenAccept(pingResult -> {
            if (pingResult.online()) {
                // The found-server message is passed true, so it is also broadcast to admins. The
                // not-found notice uses false and reaches only the sender.
                ctx.getSource().sendSuccess(() -> Component.literal("§a[J2B MC] Bedrock server found: §e" + pingResult.motd()), true);
            } else {
                ctx.getSource().sendSuccess(() -> Component.literal("§e[J2B MC] No Bedrock server detected at " + host + ":" + port + " (try switching to Bedrock mode in server list)"), false);
            }
        });
        ctx.getSource().sendSuccess(() -> Component.literal("§6[J2B MC] §fPinging Bedrock server §e" + host + ":" + port + "§f..."), true);
        return 1;
    }

    /**
     * Reads the current state and writes its opposite, so running the command twice restores the
     * earlier state.
     */
    private static int executeBedrockify(CommandContext<CommandSourceStack> ctx) {
        if (BRIVILIN.getBedrockWorldMode().isEnabled()) {
            BRIVILIN.getBedrockWorldMode().setEnabled(false);
            ctx.getSource().sendSuccess(() -> Component.literal("§6[J2B MC] §fBedrock Mode §cdisabled"), true);
        } else {
            BRIVILIN.getBedrockWorldMode().setEnabled(true);
            ctx.getSource().sendSuccess(() -> Component.literal("§6[J2B MC] §fBedrock Mode §aenabled"), true);
        }
        return 1;
    }

    private static int executeStatus(CommandContext<CommandSourceStack> ctx) {
        BedrockWorldMode.Mode mode = BRIVILIN.getBedrockWorldMode().getMode();
        boolean networkEnabled = BRIVILIN.getConfig().isNetworkEnabled();
        // A null connection selects the "No active connection" line instead of the host, state and
        // chunk lines.
        NetworkClient network = BRIVILIN.getNetworkManager().getActiveConnection();

        StringBuilder sb = new StringBuilder();
        sb.append("§6=== J2B MC Status ===\n");
        sb.append("§fVersion: §e").append(Constants.MOD_VERSION).append("\n");
        sb.append("§fMode: ").append(modeColor(mode)).append(mode.name()).append("§f\n");
        sb.append("§fNetwork: ").append(networkEnabled ? "§aEnabled" : "§cDisabled").append("\n");

        if (network != null) {
            sb.append("§fConnected to: §e").append(network.getHost()).append(":").append(network.getPort()).append("\n");
            sb.append("§fState: §e").append(network.getState()).append("\n");
            sb.append("§fChunks loaded: §e").append(BRIVILIN.getNetworkManager().getChunkCount()).append("\n");
        } else {
            sb.append("§fNo active connection\n");
        }

        // For example, 3 of 10 flags on gives "Flags: 3/10 enabled", followed by one check-marked
        // line for each enabled key.
        sb.append("§fFlags: §e").append(GameplayFlags.countEnabled()).append("§7/").append(GameplayFlags.values().length).append(" §7enabled");
        for (GameplayFlags flag : GameplayFlags.values()) {
            if (flag.isEnabled()) {
                sb.append("\n§7  §a✔ §f").append(flag.getConfigKey());
            }
        }

        // The text is fixed into an immutable string here, so the supplier passed to sendSuccess
        // returns this snapshot whenever it runs.
        String msg = sb.toString();
        ctx.getSource().sendSuccess(() -> Component.literal(msg), false);
        return 1;
    }

    private static String modeColor(BedrockWorldMode.Mode mode) {
        // The switch expression has no default, so it must cover every Mode constant. A new
        // constant in Mode will not compile until it gets a color here.
        return switch (mode) {
            case JAVA -> "§c";
            case BEDROCK -> "§a";
            case FULL -> "§b";
        };
    }

    private static int executeFlagList(CommandContext<CommandSourceStack> ctx) {
        StringBuilder sb = new StringBuilder();
        sb.append("§6=== J2B MC Flags ===\n");
        for (GameplayFlags flag : GameplayFlags.values()) {
            sb.append(flag.isEnabled() ? "§a✔ " : "§c✘ ");
            sb.append("§f").append(flag.getConfigKey()).append("§7\n");
        }
        sb.append("§7Use /j2b flag <name> <true|false> to toggle");
        String msg = sb.toString();
        ctx.getSource().sendSuccess(() -> Component.literal(msg), false);
        // The result is the number of enabled flags rather than 1. For example, with 4 flags on,
        // anything storing this command's result receives 4.
        return GameplayFlags.countEnabled();
    }

    private static int executeFlagSet(CommandContext<CommandSourceStack> ctx) {
        String name = StringArgumentType.getString(ctx, "name");
        boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
        GameplayFlags flag = GameplayFlags.fromConfigKey(name);

        // An unknown name is reported and returns 0. Nothing is changed in memory or in the
        // config.
        if (flag == null) {
            ctx.getSource().sendSuccess(() -> Component.literal("§c[J2B MC] Unknown flag §e" + name + "§c. Use /j2b flag list to see all flags."), false);
            return 0;
        }

        // The in-memory flag is set before persistFlag so that countEnabled inside persistFlag
        // already sees the new value.
        flag.setEnabled(enabled);
        persistFlag(flag.getConfigKey(), enabled);
        ctx.getSource().sendSuccess(() -> Component.literal("§6[J2B MC] Flag §f" + flag.getConfigKey() + " §fset to " + (enabled ? "§aON" : "§cOFF")), true);
        return 1;
    }

    private static int executeReset(CommandContext<CommandSourceStack> ctx) {
        BRIVILIN.getBedrockWorldMode().setMode(BedrockWorldMode.Mode.JAVA);
        GameplayFlags.resetAllToDefault();
        // A null key tells persistFlag to write every default. The false argument is ignored on
        // that path.
        persistFlag(null, false);
        ctx.getSource().sendSuccess(() -> Component.literal("§6[J2B MC] §fAll flags reset to defaults (§cJAVA mode§f)"), true);
        return 1;
    }

    /**
     * Writes flag state into the gameplay category, then saves and notifies listeners. If the
     * config is not ready or the category is missing, it returns early and changes stay only in
     * memory.
     */
    private static void persistFlag(String key, boolean enabled) {
        if (!BRIVILIN.isConfigReady()) return;
        ConfigManager config = BRIVILIN.getConfig();
        ConfigCategory gameplay = config.getCategory(Constants.GAMEPLAY_CONFIG_CATEGORY);
        if (gameplay == null) return;
        // With a null key, the master "enabled" entry is set to false and each flag gets its
        // default value, matching the in-memory reset done just before.
        if (key == null) {
            gameplay.setValue("enabled", false);
            for (GameplayFlags flag : GameplayFlags.values()) {
                gameplay.setValue(flag.getConfigKey(), flag.getDefaultValue());
            }
        } else {
            gameplay.setValue(key, enabled);
            // Keep "enabled" in sync: true if any flag is now on
            gameplay.setValue("enabled", GameplayFlags.countEnabled() > 0);
        }
        // Saving comes before posting the event, so listeners that reload from config see the
        // written values.
        config.save();
        BRIVILIN.getEventBus().post(new ConfigManager.ConfigChangedEvent(Constants.GAMEPLAY_CONFIG_CATEGORY));
    }

    private static int executeReport(CommandContext<CommandSourceStack> ctx) {
        NetworkClient network = BRIVILIN.getNetworkManager().getActiveConnection();
        String address = network != null ? network.getHost() + ":" + network.getPort() : "local (no Bedrock server connected)";
        // The version text is only "protocol N" when there is a connection and it has start-game
        // data; otherwise it is "Unknown".
        String version = network != null && network.getStartGameData() != null ? "protocol " + BedrockProtocol.LATEST.getProtocolVersion() : "Unknown";
        CompatibilityReport report = new ReportGenerator().generateReport(address, version);
        ctx.getSource().sendSuccess(() -> Component.literal(report.toString()), false);
        // Returns 1 when at least one entry is supported or partially supported, and 0 when the
        // report has neither.
        return (report.getSupportedCount() + report.getPartialCount() > 0) ? 1 : 0;
    }

    /**
     * The importer runs synchronously inside the command call. The start message is queued first,
     * then the import blocks until it returns, then the result message and a return of 1 or 0
     * follow.
     */
    public static int executeImport(CommandContext<CommandSourceStack> ctx) {
        Path path = Path.of(StringArgumentType.getString(ctx, "path"));
        ctx.getSource().sendSuccess(() -> Component.literal("§6[J2B MC] §fImporting world: §e" + path.getFileName()), true);
        McWorldImporter.ImportResult result = new McWorldImporter().importWorld(path);
        ctx.getSource().sendSuccess(() -> Component.literal(result.success() ? "§a[J2B MC] " + result.message() : "§c[J2B MC] " + result.message()), true);
        return result.success() ? 1 : 0;
    }
}
