// Stand-in for Minecraft's DamageType (type only).
package net.minecraft.world.damagesource;

public class DamageType {
}
