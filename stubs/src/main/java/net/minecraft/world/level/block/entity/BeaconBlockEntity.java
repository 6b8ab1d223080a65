// Stand-in for Minecraft's BeaconBlockEntity (mixin target only).
package net.minecraft.world.level.block.entity;

public class BeaconBlockEntity extends BlockEntity {
}
