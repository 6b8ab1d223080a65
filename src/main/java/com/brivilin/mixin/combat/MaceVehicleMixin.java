package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.VehicleEntity;
import net.minecraft.world.item.MaceItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Prevents Mace smash bonus damage against vehicles.
 *
 * <h3>Target method</h3>
 * {@code MaceItem#getBonusAttackDamage(Entity, float, DamageSource)}
 *
 * <h3>Integration point</h3>
 * Inject at {@code RETURN}, override the computed bonus damage to 0.0f when
 * the target is a vehicle.
 *
 * <h3>Flag gating</h3>
 * Guarded by {@link GameplayFlags#COMBAT}.
 */
@Mixin(MaceItem.class)
public abstract class MaceVehicleMixin {

    @Inject(
            method = "getBonusAttackDamage",
            at = @At("RETURN"),
            cancellable = true
    )
    private void noSmashVsVehicles(Entity target, float baseDamage, DamageSource source,
                                   CallbackInfoReturnable<Float> cir) {
        // Both gates leave vanilla's bonus in place when the mod is not ready or COMBAT is off.
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.COMBAT.isEnabled()) return;

        // Any VehicleEntity subclass counts. Only the bonus is zeroed; the base attack damage
        // still applies.
        if (target instanceof VehicleEntity) {
            cir.setReturnValue(0.0f);
        }
    }
}
