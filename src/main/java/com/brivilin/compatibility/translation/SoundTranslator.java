package com.brivilin.compatibility.translation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Translates sound effects between Bedrock and Java formats.
 * 
 * <p>This class maintains mappings between Bedrock sound identifiers
 * and Java sound identifiers, enabling audio translation when bridging
 * between platforms.
 * 
 * <p>Example usage:
 * <pre>{@code
 * SoundTranslator translator = new SoundTranslator();
 * String javaSound = translator.translate(bedrockSound);
 * }</pre>
 */
public final class SoundTranslator {
    /**
     * Mapping of Bedrock sound identifiers to Java sound identifiers.
     */
    private final Map<String, String> bedrockToJavaSounds;

    /**
     * Creates a new sound translator with default mappings.
     */
    public SoundTranslator() {
        // ConcurrentHashMap allows registration alongside concurrent lookups. It rejects null keys
        // and values, so a null sound name throws in both register and translate.
        this.bedrockToJavaSounds = new ConcurrentHashMap<>();
        // Defaults load first, so later register calls with the same Bedrock name replace them.
        registerDefaults();
    }

    /**
     * Registers default sound mappings.
     */
    private void registerDefaults() {
        // Ambient sounds
        register("ambient.cave", "ambient.cave");
        register("ambient.weather.thunder", "entity.lightning_bolt.thunder");
        
        // Block sounds
        register("damage.fallbig", "entity.player.hurt");
        register("damage.fallsmall", "block.wool.hit");
        register("dig.grass", "block.grass.break");
        register("dig.stone", "block.stone.break");
        register("dig.wood", "block.wood.break");
        register("fire.fire", "block.fire.ambient");
        register("fire.ignite", "item.flintandsteel.use");
        register("liquid.lava", "block.lava.ambient");
        register("liquid.water", "block.water.ambient");
        
        // Mob sounds
        register("mob.creeper", "entity.creeper.primed");
        register("mob.endermen.scream", "entity.enderman.scream");
        register("mob.enderdragon.growl", "entity.ender_dragon.growl");
        register("mob.ghast.charge", "entity.ghast.warn");
        register("mob.pig.say", "entity.pig.ambient");
        register("mob.sheep.say", "entity.sheep.ambient");
        register("mob.skeleton.say", "entity.skeleton.ambient");
        register("mob.spider.say", "entity.spider.ambient");
        register("mob.wolf.bark", "entity.wolf.ambient");
        register("mob.zombie.say", "entity.zombie.ambient");
        register("mob.zombiepig.zpig", "entity.zombie_pigman.ambient");
        
        // Note sounds
        register("note.hat", "block.note_block.hat");
        register("note.bd", "block.note_block.bass");
        register("note.snare", "block.note_block.snare");
        
        // Portal sounds
        register("portal.portal", "block.portal.ambient");
        
        // Random sounds
        register("random.bow", "entity.arrow.shoot");
        register("random.bowhit", "entity.arrow.hit");
        register("random.break", "entity.item.break");
        register("random.burp", "entity.player.burp");
        register("random.chestclosed", "block.chest.close");
        register("random.chestopen", "block.chest.open");
        register("random.door_close", "block.wooden_door.close");
        register("random.door_open", "block.wooden_door.open");
        register("random.drink", "entity.generic.drink");
        register("random.eat", "entity.generic.eat");
        register("random.explode", "entity.generic.explode");
        register("random.fizz", "block.lava.extinguish");
        // Keys must be unique, because a repeated key overwrites the earlier entry. Targets may
        // repeat: this entry and "mob.creeper" both map to "entity.creeper.primed".
        register("random.fuse", "entity.creeper.primed");
        register("random.glass", "block.glass.break");
        register("random.levelup", "entity.player.levelup");
        register("random.orb", "entity.experience_orb.pickup");
        register("random.pop", "entity.item.pickup");
        register("random.splash", "entity.player.splash");
        register("random.swim", "entity.player.swim");
        register("random.totem", "entity.player.totem");
        
        // Step sounds
        register("step.grass", "block.grass.hit");
        register("step.gravel", "block.gravel.hit");
        register("step.stone", "block.stone.hit");
        register("step.wood", "block.wood.hit");
        
        // Piston sounds
        register("tile.piston.in", "block.piston.contract");
        register("tile.piston.out", "block.piston.extend");
    }

    /**
     * Registers a sound mapping.
     * 
     * @param bedrockSound the Bedrock sound identifier
     * @param javaSound the equivalent Java sound identifier
     */
    public void register(String bedrockSound, String javaSound) {
        // put overwrites an existing key, so the last registration for a Bedrock name wins.
        bedrockToJavaSounds.put(bedrockSound, javaSound);
    }

    /**
     * Translates a Bedrock sound identifier to a Java sound identifier.
     * 
     * @param bedrockSound the Bedrock sound identifier
     * @return the equivalent Java sound identifier, or the input if no mapping exists
     */
    public String translate(String bedrockSound) {
        String javaSound = bedrockToJavaSounds.get(bedrockSound);
        // An unmapped name is returned unchanged rather than replaced by a default. A result equal
        // to the input therefore does not show whether a mapping exists; "ambient.cave", for one,
        // maps to itself.
        return javaSound != null ? javaSound : bedrockSound;
    }
}
