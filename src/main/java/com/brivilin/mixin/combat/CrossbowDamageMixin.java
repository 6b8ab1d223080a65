package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1665;
import net.minecraft.class_1764;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Gives projectiles fired from a crossbow a fixed damage of 9.
 */
@Mixin(class_1665.class)
public abstract class CrossbowDamageMixin {

    /**
     * Redirects the damage call in the entity hit handler and passes a fixed
     * amount of 9 when the projectile's weapon is a crossbow.
     */
    @Redirect(
        method = "method_7454(Lnet/minecraft/class_3966;)V",
        at = @At(value = "INVOKE",
                 target = "Lnet/minecraft/class_1297;method_64420(Lnet/minecraft/class_1282;F)Z"),
        require = 1
    )
    private boolean forceCrossbowDamage(class_1297 target,
                                         class_1282 source,
                                         float amount) {
        // Every early exit must still make the original damage call, or the hit would deal no
        // damage at all.
        if (!BRIVILIN.isInitialized()) return
            target.method_64420(source, amount);
        if (!GameplayFlags.PROJECTILE_BEHAVIOR.isEnabled()) return
            target.method_64420(source, amount);

        // `this` is the mixin target at runtime.
        class_1665 self = (class_1665) (Object) this;
        class_1799 weapon = self.method_59958();
        // With a null weapon or any non-crossbow item, the computed amount is kept.
        if (weapon != null && weapon.method_7909() instanceof class_1764) {
            // A flat 9 replaces the computed amount, whether that amount was higher or lower.
            return target.method_64420(source, 9.0F);
        }
        return target.method_64420(source, amount);
    }
}
