package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.vehicle.VehicleEntity;
import net.minecraft.world.entity.vehicle.boat.Boat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Targets VehicleEntity because damage is declared there. The Boat checks below limit the effect
 * to boats and leave other vehicles unchanged.
 */
@Mixin(VehicleEntity.class)
public abstract class BoatDurabilityMixin {

    /**
     * Scales incoming damage to boats.
     *
     * <p>Targets the {@code damage(...)} method in {@link VehicleEntity} (parent of Boat)
     * and modifies the incoming damage amount if the entity is a boat.
     *
     * <p>Note: {@code argsOnly = true} and {@code index = 3} target the {@code float} damage parameter
     * in the newer signature; the legacy signature uses {@code index = 2}.
     */
    @ModifyVariable(
            method = "damage",
            at = @At("HEAD"),
            argsOnly = true,
            index = 3,
            require = 0
    )
    private float scaleBoatDamage(float amount) {
        if (!BRIVILIN.isInitialized()) return amount; // Server not ready
        if (!GameplayFlags.MOVEMENT.isEnabled()) return amount; // Movement behavior disabled
        VehicleEntity self = (VehicleEntity) (Object) this;
        // Boats take a tenth of the damage, so a 5.0 hit becomes 0.5.
        if (self instanceof Boat) return amount * 0.1f;
        return amount;
    }

    /**
     * Legacy fallback for damage(...) in the older signature.
     */
    @ModifyVariable(
            method = "damage",
            at = @At("HEAD"),
            argsOnly = true,
            index = 2,
            require = 0
    )
    private float scaleBoatDamageLegacy(float amount) {
        // This body must stay identical to scaleBoatDamage so both signatures scale alike. With
        // require = 0 on both, whichever index does not match is skipped without error.
        if (!BRIVILIN.isInitialized()) return amount; // Server not ready
        if (!GameplayFlags.MOVEMENT.isEnabled()) return amount; // Movement behavior disabled
        VehicleEntity self = (VehicleEntity) (Object) this;
        if (self instanceof Boat) return amount * 0.1f;
        return amount;
    }
}
