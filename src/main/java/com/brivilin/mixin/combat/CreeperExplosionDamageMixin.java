package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.ServerExplosion;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Modifies creeper explosion damage to match Bedrock Edition.
 * <p>
 * Creeper explosion damage is scaled down so creepers deal less damage.
 * 
 *
 * <h3>Target method</h3>
 * {@code ServerExplosion#hurtEntities()}
 *
 * <h3>Integration point</h3>
 * {@code redirect} on {@code ExplosionDamageCalculator#getEntityDamageAmount(Explosion, Entity, float)},
 * at {@code INVOKE}. Returns calculated damage, then
 * <ul>
 *   <li>if creeper is charged: multiply by 0.806
 *   <li>otherwise: multiply by 0.64
 * </ul>
 */
@Mixin(ServerExplosion.class)
public abstract class CreeperExplosionDamageMixin {

    /**
     * require = 1 makes the mixin fail to apply if the getEntityDamageAmount call is not found,
     * rather than silently skipping the scaling.
     */
    @Redirect(
        method = "hurtEntities",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/ExplosionDamageCalculator;" +
                                            "getEntityDamageAmount(Lnet/minecraft/world/level/Explosion;" +
                                            "Lnet/minecraft/world/entity/Entity;F)F"),
        require = 1
    )
    private float scaleCreeperDamage(ExplosionDamageCalculator calc, 
                                     Explosion explosion, 
                                     Entity target, 
                                     float seenPercent) {
        // The original call always runs first, so vanilla damage is returned whenever a check
        // below exits early.
        float damage = calc.getEntityDamageAmount(explosion, target, seenPercent);
        if (!BRIVILIN.isInitialized()) return damage;  // Server not ready
        if (!GameplayFlags.COMBAT.isEnabled()) return damage; // Combat behavior disabled
        ServerExplosion self = (ServerExplosion) (Object) this;
        // The direct source is the exploding entity. Explosions with no source or a non-creeper
        // source keep vanilla damage.
        if (self.getDirectSourceEntity() instanceof Creeper creeper) {
            // Charged creepers are scaled less. For example, 20 damage becomes 16.12 when charged
            // and 12.8 when not.
            damage *= creeper.isPowered() ? 0.806f : 0.64f;
        }
        return damage;
    }
}
