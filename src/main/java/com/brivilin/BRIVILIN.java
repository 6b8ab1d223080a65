package com.brivilin;

import com.brivilin.command.BedrockCommand;
import com.brivilin.core.config.ConfigManager;
import com.brivilin.core.event.EventBus;
import com.brivilin.core.event.GameplayHooks;
import com.brivilin.core.logging.J2BLogger;
import com.brivilin.core.registry.Registries;
import com.brivilin.core.scheduler.Scheduler;
import com.brivilin.gameplay.world.BedrockWorldMode;
import com.brivilin.perf.ChunkOptimizer;
import com.brivilin.perf.EntityCuller;
import com.brivilin.perf.PacketBatcher;
import com.brivilin.presentation.server.BedrockServerManager;
import com.brivilin.protocol.network.NetworkManager;
import com.brivilin.ui.BedrockUiToggles;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.spongepowered.asm.mixin.Mixins;

/**
 * J2B MC - Clean architecture for Bedrock support in Java Minecraft
 */
public final class BRIVILIN implements ModInitializer {
    
    /**
     * Set only in onInitialize, so it stays null until the loader runs that method.
     */
    private static BRIVILIN instance;
    
    private final J2BLogger logger;
    private final EventBus eventBus;
    private final ConfigManager configManager;
    private final NetworkManager networkManager;
    private final Scheduler scheduler;
    private final BedrockWorldMode bedrockWorldMode;
    private final ChunkOptimizer chunkOptimizer;
    private final EntityCuller entityCuller;
    private final PacketBatcher packetBatcher;
    
    private boolean initialized = false;
    
    public BRIVILIN() {
        this.logger = new J2BLogger(Constants.MOD_NAME);
        this.eventBus = new EventBus();
        this.configManager = new ConfigManager();
        this.networkManager = new NetworkManager();
        this.scheduler = new Scheduler();
        this.bedrockWorldMode = new BedrockWorldMode();
        this.chunkOptimizer = new ChunkOptimizer();
        this.entityCuller = new EntityCuller();
        this.packetBatcher = new PacketBatcher();
    }
    
    /**
     * Returns null until onInitialize has run.
     */
    public static BRIVILIN getInstance() { return instance; }
    
    /**
     * Never returns null. Before onInitialize it hands out FALLBACK_LOGGER instead of failing.
     */
    public static J2BLogger getLogger() {
        BRIVILIN current = instance;
        return current != null ? current.logger : FALLBACK_LOGGER;
    }
    
    // Fallback used when something logs before the mod instance exists.
    private static final J2BLogger FALLBACK_LOGGER = new J2BLogger(Constants.MOD_NAME);
    /**
     * This and the other instance-backed getters dereference instance directly. They throw
     * NullPointerException if called before onInitialize.
     */
    public static EventBus getEventBus() { return instance.eventBus; }
    public static ConfigManager getConfig() { return instance.configManager; }
    public static NetworkManager getNetworkManager() { return instance.networkManager; }
    /**
     * Bedrock-server manager. Held statically so it is reachable
     * without going through {@code BRIVILIN.getInstance()}.
     */
    private static final BedrockServerManager serverManager = new BedrockServerManager();
    /**
     * Static, so unlike the other getters it is usable before onInitialize. loadFromConfig is not
     * called until initialization, though.
     */
    public static BedrockServerManager getServerManager() { return serverManager; }
    public static Scheduler getScheduler() { return instance.scheduler; }
    public static BedrockWorldMode getBedrockWorldMode() { return instance.bedrockWorldMode; }
    public static ChunkOptimizer getChunkOptimizer() { return instance.chunkOptimizer; }
    public static EntityCuller getEntityCuller() { return instance.entityCuller; }
    public static PacketBatcher getPacketBatcher() { return instance.packetBatcher; }
    
    /**
     * @return {@code true} once {@link #onInitialize()} has completed
     */
    public static boolean isInitialized() {
        // Also false after shutdown, which clears the flag but leaves instance set, until
        // SERVER_STARTING starts the stopped subsystems again.
        return instance != null && instance.initialized;
    }

    /**
     * @return {@code true} when the {@link ConfigManager} has finished
     *     loading, so config values are safe to read.
     */
    public static boolean isConfigReady() {
        return instance != null
            && instance.configManager != null
            && instance.configManager.isLoaded();
    }
    
    @Override
    public void onInitialize() {
        // Published first so that getters and getLogger work for subsystems started below.
        instance = this;
        logger.info("Initializing J2B MC v{}", Constants.MOD_VERSION);
        
        // Choose the patch-specific mixin config for the running
        // Minecraft version.
        if (isAtLeast1_21_2()) {
            Mixins.addConfiguration("brivilin.v1_21_2.mixins.json");
            logger.info("Loaded 1.21.2+ specific mixins (creeper explosion damage, TNT underwater)");
        } else {
            Mixins.addConfiguration("brivilin.v1_21_0.mixins.json");
            logger.info("Loaded 1.21.0/1.21.1 specific mixins (Explosion class, TNT underwater)");
        }
        
        // Initialize core systems
        configManager.initialize();
        // Config is initialized before the event bus, scheduler and everything after it, so they
        // can read config values.
        eventBus.initialize();
        scheduler.initialize();

        // Registries must be populated before anything tries to resolve
        // an item id.
        Registries.initialize();
        
        // Load the Bedrock server list from config.
        serverManager.loadFromConfig();
        
        // Initialize networking
        networkManager.initialize();
        
        // Initialize Bedrock world mode
        bedrockWorldMode.initialize();
        
        // Initialize gameplay hooks
        new GameplayHooks().initialize();

        // Install BedrockUiToggles (GUI-layer hooks)
        BedrockUiToggles.initialize();

        // Performance subsystems
        com.brivilin.perf.MemoryPool.INSTANCE.initialize();
        // MemoryPool is initialized just above, before the optimizers. Shutdown clears it last.
        chunkOptimizer.initialize();
        entityCuller.initialize();
        packetBatcher.initialize();
        
        // Register Fabric commands
        net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback.EVENT.register(
            (dispatcher, registryAccess, environment) -> {
                BedrockCommand.register(dispatcher, registryAccess, environment);
            }
        );
        
        // Register server lifecycle events
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // This hook does not save config. Only shutdown() calls configManager.save().
            scheduler.shutdown();
            networkManager.shutdown();
            shutdownPerfSubsystems();
        });
        // A client stops its integrated server when the player leaves a world and starts another
        // for the next one, so what SERVER_STOPPING (or shutdown()) stopped starts again here.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            if (scheduler.isRunning()) return;
            scheduler.initialize();
            chunkOptimizer.initialize();
            initialized = true;
        });
        
        // Set only after every subsystem has initialized. If any step throws, isInitialized stays
        // false.
        initialized = true;
        logger.info("J2B MC initialized. Use /j2b status for info, /j2b bedrockify to toggle Bedrock mode");
    }
    
    public void shutdown() {
        scheduler.shutdown();
        networkManager.shutdown();
        shutdownPerfSubsystems();
        configManager.save();
        initialized = false;
        logger.info("J2B MC shut down");
    }

    /**
     * Shared by shutdown() and the SERVER_STOPPING hook so both tear down the same perf
     * subsystems.
     */
    private void shutdownPerfSubsystems() {
        chunkOptimizer.shutdown();
        entityCuller.clear();
        packetBatcher.clear();
        com.brivilin.perf.MemoryPool.INSTANCE.clear();
    }

    /**
     * Checks if Minecraft version is 1.21.2 or higher.
     * Uses Fabric's mod container to get the version.
     */
    private static boolean isAtLeast1_21_2() {
        try {
            // If no "minecraft" container is found, the check falls back to "1.21.1", which
            // selects the 1.21.0/1.21.1 mixins.
            String version = net.fabricmc.loader.api.FabricLoader.getInstance()
                .getModContainer("minecraft")
                .map(mc -> mc.getMetadata().getVersion().getFriendlyString())
                .orElse("1.21.1");
            
            String[] parts = version.split("\\.");
            int major = Integer.parseInt(parts[0]);
            int minor = Integer.parseInt(parts[1]);
            
            // Examples: "1.22" is true through the minor check, "1.21" is false because it has no
            // patch part, and "1.21.4" is true.
            if (major > 1) return true;
            if (minor > 21) return true;
            if (parts.length < 3) return false;
            int patch = Integer.parseInt(parts[2]);
            return patch >= 2;
        } catch (Exception e) {
            // Any parse failure counts as older than 1.21.2, for example a non-numeric suffix such
            // as "1.21.2-rc1" or fewer than two parts.
            return false;
        }
    }
}
