/*
 * Compares two fixed lists of mod ids with the mods Fabric reports as loaded and reports the
 * matches. The constructor fills both lists once. checkAll queries the loader for every listed id
 * and returns new lists on each call. logResults runs checkAll itself and sends the outcome to the
 * shared logger, so it needs no earlier call.
 */
package com.brivilin.compatibility.modcompat;

import com.brivilin.BRIVILIN;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * ModCompatibilityChecker - Checks for known mod compatibility.
 * Tracks safe mods, warns about conflicting mods.
 */
public final class ModCompatibilityChecker {
    
    private final List<String> compatibleMods = new ArrayList<>();
    private final List<String> incompatibleMods = new ArrayList<>();
    private final List<String> warnings = new ArrayList<>();
    
    public ModCompatibilityChecker() {
        registerKnownMods();
    }
    
    /**
     * Ids are matched as exact strings against Fabric mod ids, so adding a name here is all
     * checkAll needs to look for it.
     */
    private void registerKnownMods() {
        // Compatible mods
        compatibleMods.add("sodium");
        compatibleMods.add("lithium");
        compatibleMods.add("phosphor");
        compatibleMods.add("ferritecore");
        compatibleMods.add("lazydfu");
        compatibleMods.add("smoothboot");
        compatibleMods.add("krypton");
        compatibleMods.add("starlight");
        compatibleMods.add("indium");
        compatibleMods.add("continuity");
        compatibleMods.add("entityculling");
        compatibleMods.add("reeses_sodium_options");
        compatibleMods.add("modernfix");
        
        // Incompatible mods
        incompatibleMods.add("essential");
        incompatibleMods.add("optifabric");
    }
    
    /**
     * Results keep registration order, so sodium comes before lithium when both are loaded; with
     * no listed mod present, all three lists are empty.
     */
    public CheckResult checkAll() {
        List<String> foundCompat = new ArrayList<>();
        List<String> foundIncompat = new ArrayList<>();
        List<String> foundWarnings = new ArrayList<>();
        
        FabricLoader loader = FabricLoader.getInstance();
        
        for (String mod : compatibleMods) {
            if (loader.isModLoaded(mod)) {
                foundCompat.add(mod);
            }
        }
        
        for (String mod : incompatibleMods) {
            if (loader.isModLoaded(mod)) {
                foundIncompat.add(mod);
                // One warning is built per incompatible mod found, so incompatible and warnings
                // always have equal length.
                foundWarnings.add(mod + " may conflict with J2B MC mechanics");
            }
        }
        
        return new CheckResult(foundCompat, foundIncompat, foundWarnings);
    }
    
    public void logResults() {
        CheckResult result = checkAll();
        
        // Each category is logged only when non-empty, so nothing is printed if no listed mod is
        // loaded.
        if (!result.compatible().isEmpty()) {
            BRIVILIN.getLogger().info("Compatible mods detected: {}", String.join(", ", result.compatible()));
        }
        
        if (!result.incompatible().isEmpty()) {
            BRIVILIN.getLogger().warn("Potentially incompatible mods: {}", String.join(", ", result.incompatible()));
        }
        
        if (!result.warnings().isEmpty()) {
            result.warnings().forEach(w -> BRIVILIN.getLogger().warn(w));
        }
    }
    
    public record CheckResult(
        List<String> compatible,
        List<String> incompatible,
        List<String> warnings
    ) {}
}
