// Stand-in for Minecraft's Abilities: plain state only.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying, instabuild;
    private float flyingSpeed = 0.05F;

    public float getFlyingSpeed() { return flyingSpeed; }
    public void setFlyingSpeed(float flyingSpeed) { this.flyingSpeed = flyingSpeed; }
}
