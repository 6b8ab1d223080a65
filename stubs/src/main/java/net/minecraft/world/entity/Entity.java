// Stand-in for Minecraft's Entity: plain state only (position, rotation, motion, flags).
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public enum RemovalReason { DISCARDED }

    private Level level;
    private final UUID uuid = UUID.randomUUID();
    private final RandomSource random = RandomSource.create();
    private double x, y, z;
    private float yRot, xRot, yBodyRot, yHeadRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround, sprinting, swimming, shiftKeyDown, invisible, silent;
    private RemovalReason removalReason;
    /** Velocity-sync flag; set by the mod through reflection. */
    public boolean hurtMarked;
    /** Fluid and climbing state, read by isInWater(), isInLava(), isUnderWater(), onClimbable(). */
    public boolean inWater, inLava, underWater, onClimbable;
    /** Set when the last move was stopped sideways by a block. */
    public boolean horizontalCollision;
    public Entity vehicle;
    public EntityType<?> type;
    public double fallDistance;

    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public UUID getUUID() { return uuid; }
    public RandomSource getRandom() { return random; }
    /**
     * Class simple name; Minecraft gives the custom name or the entity type's name.
     */
    public Component getName() { return Component.literal(getClass().getSimpleName()); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public float distanceTo(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
    /** Adds an ItemEntity holding the stack at this position to the level. */
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        // An empty stack still spawns here; Minecraft returns null for it.
        ItemEntity drop = new ItemEntity();
        drop.item = stack;
        drop.setPos(x, y, z);
        level.addFreshEntity(drop);
        return drop;
    }
    /**
     * Stores both angles as given; Minecraft wraps yRot by 360 and clamps xRot to ±90.
     */
    public void snapTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); this.yRot = yRot; this.xRot = xRot; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }
    /** Unit vector of the facing given by yRot/xRot (degrees). */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isSwimming() { return swimming; }
    public void setSwimming(boolean swimming) { this.swimming = swimming; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isInWater() { return inWater; }
    public boolean isInLava() { return inLava; }
    public boolean isUnderWater() { return underWater; }
    /**
     * Ignores rain, unlike Minecraft, which also counts rain or a bubble column at the entity.
     */
    public boolean isInWaterOrRain() { return inWater; }
    /**
     * Null until the type field is set; Minecraft fixes it at construction.
     */
    public EntityType<?> getType() { return type; }

    public Entity getVehicle() { return vehicle; }
    public boolean isAlive() { return removalReason == null; }
    public void remove(RemovalReason reason) { this.removalReason = reason; }
}
