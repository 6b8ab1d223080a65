package com.brivilin.compatibility.translation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Translates particle effects between Bedrock and Java formats.
 * 
 * <p>This class maintains mappings between Bedrock particle identifiers
 * and Java particle types, enabling particle effect translation when bridging
 * between platforms.
 * 
 * <p>Example usage:
 * <pre>{@code
 * ParticleTranslator translator = new ParticleTranslator();
 * String javaParticle = translator.translate(bedrockParticleId);
 * }</pre>
 * 
 * <p>Note: Particle IDs are numeric IDs used in the protocol.
 */
public final class ParticleTranslator {
    /**
     * Mapping of Bedrock particle IDs to Java particle identifiers.
     */
    private final Map<Integer, String> bedrockToJavaParticles;

    /**
     * Creates a new particle translator with default mappings.
     */
    public ParticleTranslator() {
        // ConcurrentHashMap lets register run while other threads call translate. It rejects null
        // values, so register with a null identifier throws NullPointerException.
        this.bedrockToJavaParticles = new ConcurrentHashMap<>();
        // Defaults load first, so a later register call with the same ID replaces the default.
        registerDefaults();
    }

    /**
     * Registers default particle mappings.
     */
    private void registerDefaults() {
        // Common particle types
        register(1, "minecraft:bubble");
        register(2, "minecraft:bubble_pop");
        register(3, "minecraft:crit");
        register(4, "minecraft:block");
        register(5, "minecraft:splash");
        register(6, "minecraft:flame");
        register(7, "minecraft:lava");
        register(8, "minecraft:large_smoke");
        register(9, "minecraft:cloud");
        register(10, "minecraft:redstone");
        register(11, "minecraft:dripping_water");
        register(12, "minecraft:dripping_lava");
        register(13, "minecraft:ash");
        register(14, "minecraft:white_ash");
        register(15, "minecraft:witch");
        register(16, "minecraft:note");
        register(17, "minecraft:portal");
        register(18, "minecraft:enchant");
        register(19, "minecraft:dragon_breath");
        register(20, "minecraft:end_rod");
        register(21, "minecraft:damage_indicator");
        register(22, "minecraft:flash");
        register(23, "minecraft:sweep_attack");
        register(24, "minecraft:falling_water");
        register(25, "minecraft:falling_lava");
        register(26, "minecraft:landing_lava");
        register(27, "minecraft:falling_dust");
        register(28, "minecraft:dust");
        register(29, "minecraft:sculk_soul");
        register(30, "minecraft:sculk_charge");
        register(31, "minecraft:sculk_charge_pop");
        register(32, "minecraft:soul_fire_flame");
        register(33, "minecraft:vibration");
    }

    /**
     * Registers a particle mapping.
     * 
     * @param bedrockId the Bedrock particle ID
     * @param javaIdentifier the equivalent Java particle identifier
     */
    public void register(int bedrockId, String javaIdentifier) {
        // put replaces an existing mapping, so the last registration for an ID wins.
        bedrockToJavaParticles.put(bedrockId, javaIdentifier);
    }

    /**
     * Translates a Bedrock particle ID to a Java particle identifier.
     * 
     * @param bedrockId the Bedrock particle ID
     * @return the equivalent Java particle identifier, or "minecraft:effect" if unknown
     */
    public String translate(int bedrockId) {
        String javaId = bedrockToJavaParticles.get(bedrockId);
        // Unregistered IDs, including 0, negatives and anything above 33 by default, yield
        // "minecraft:effect". Because null values cannot be stored, this method never returns
        // null.
        return javaId != null ? javaId : "minecraft:effect";
    }
}
