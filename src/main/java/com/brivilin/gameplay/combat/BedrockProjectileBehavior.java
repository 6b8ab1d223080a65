/*
 * Projectile tuning values gated by the PROJECTILE_BEHAVIOR flag. With the flag on, arrow damage
 * and velocity scale with bow charge; with it off, fixed fallbacks or the raw charge are returned.
 * Critical and projectile detection report false whenever the flag is off.
 */
package com.brivilin.gameplay.combat;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;

public final class BedrockProjectileBehavior {
    private static final float BEDROCK_ARROW_BASE_DAMAGE = 2.0f;
    private static final float BEDROCK_ARROW_VELOCITY_SCALE = 3.0f;
    private static final float BEDROCK_CROSSBOW_LOAD_TIME = 1.5f;
    private static final float BEDROCK_TRIDENT_VELOCITY = 2.5f;
    private static final int BEDROCK_ARROW_DESPAWN_TICKS = 1200;

    public float getArrowDamage(float charge) {
        if (!GameplayFlags.PROJECTILE_BEHAVIOR.isEnabled()) {
            return BEDROCK_ARROW_BASE_DAMAGE;
        }
        // Charge is capped at 1.0 but not floored: charge 0.5 gives 1.0 damage, and a negative
        // charge gives negative damage.
        return BEDROCK_ARROW_BASE_DAMAGE * Math.min(1.0f, charge);
    }

    public float getArrowVelocity(float charge) {
        if (!GameplayFlags.PROJECTILE_BEHAVIOR.isEnabled()) {
            return charge;
        }
        // Full charge 1.0 gives velocity 3.0; with the flag off the charge itself is the velocity.
        return charge * BEDROCK_ARROW_VELOCITY_SCALE;
    }

    /**
     * Crossbow load time is 1.5 with the flag on and 1.25 with it off.
     */
    public float getCrossbowLoadTime() {
        return GameplayFlags.PROJECTILE_BEHAVIOR.isEnabled()
            ? BEDROCK_CROSSBOW_LOAD_TIME
            : 1.25f;
    }

    public float getTridentVelocity() {
        return GameplayFlags.PROJECTILE_BEHAVIOR.isEnabled()
            ? BEDROCK_TRIDENT_VELOCITY
            : 2.5f;
    }

    public boolean isCriticalArrow(Arrow arrow) {
        if (!GameplayFlags.PROJECTILE_BEHAVIOR.isEnabled()) {
            return false;
        }
        return arrow.isCritArrow();
    }

    public boolean isBedrockProjectile(Entity entity) {
        if (!GameplayFlags.PROJECTILE_BEHAVIOR.isEnabled()) {
            return false;
        }
        // Only arrows and thrown tridents count; other projectile types return false.
        return entity instanceof Arrow || entity instanceof ThrownTrident;
    }
}
