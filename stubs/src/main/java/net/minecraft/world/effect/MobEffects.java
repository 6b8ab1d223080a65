// Stand-in for Minecraft's MobEffects: the effect constants the mod names, each a distinct MobEffect.
package net.minecraft.world.effect;

/**
 * Not registered in BuiltInRegistries.MOB_EFFECT, so its getKey gives null for them, unlike
 * Minecraft.
 */
public class MobEffects {
    public static final MobEffect ABSORPTION = of("absorption"), BAD_OMEN = of("bad_omen"),
            BLINDNESS = of("blindness"), DARKNESS = of("darkness"), DOLPHINS_GRACE = of("dolphins_grace"),
            FIRE_RESISTANCE = of("fire_resistance"), HASTE = of("haste"),
            HERO_OF_THE_VILLAGE = of("hero_of_the_village"), INVISIBILITY = of("invisibility"),
            JUMP_BOOST = of("jump_boost"), LEVITATION = of("levitation"), MINING_FATIGUE = of("mining_fatigue"),
            NIGHT_VISION = of("night_vision"), POISON = of("poison"), REGENERATION = of("regeneration"),
            SLOWNESS = of("slowness"), SLOW_FALLING = of("slow_falling"), SPEED = of("speed"),
            STRENGTH = of("strength"), WATER_BREATHING = of("water_breathing"), WEAKNESS = of("weakness"),
            WITHER = of("wither");

    private static MobEffect of(String path) { return new MobEffect(path); }
}
