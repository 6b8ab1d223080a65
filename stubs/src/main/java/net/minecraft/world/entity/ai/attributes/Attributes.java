// Stand-in for Minecraft's Attributes: the attribute constants the mod names.
package net.minecraft.world.entity.ai.attributes;

/**
 * These are plain Attribute values here; Minecraft exposes these constants as registry holders.
 */
public class Attributes {
    public static final Attribute ARMOR = new Attribute("armor"), ATTACK_DAMAGE = new Attribute("attack_damage"),
            ATTACK_KNOCKBACK = new Attribute("attack_knockback"), FOLLOW_RANGE = new Attribute("follow_range"),
            MAX_HEALTH = new Attribute("max_health"), MOVEMENT_SPEED = new Attribute("movement_speed"),
            SPAWN_REINFORCEMENTS_CHANCE = new Attribute("spawn_reinforcements");
}
