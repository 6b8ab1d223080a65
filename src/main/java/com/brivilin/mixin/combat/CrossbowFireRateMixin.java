package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds Bedrock-style crossbow firing delay after shooting.
 * <p>
 * Applies a cooldown to the fired crossbow stack after shooting.
 * 
 *
 * <h3>Target method</h3>
 * {@code CrossbowItem#shootAll}
 *
 * <h3>Integration point</h3>
 * Inject at {@code TAIL}, add a cooldown to the shooter and fired crossbow stack
 * <ul>
 *   <li>The cooldown is 10 ticks (0.5 seconds at 20 ticks per second)
 * </ul>
 */
@Mixin(CrossbowItem.class)
public abstract class CrossbowFireRateMixin {

    /**
     * TAIL runs after the projectiles are fired, so the shot itself is never blocked; the cooldown
     * only delays the next use.
     */
    @Inject(method = "shootAll", at = @At("TAIL"))
    private void addFireDelay(Level world, LivingEntity shooter, InteractionHand hand,
            ItemStack stack, float speed, float divergence, LivingEntity target,
            CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;  // Server not ready
        if (!GameplayFlags.COMBAT.isEnabled()) return; // Combat behavior disabled
        // Non-player shooters are skipped and fire at their vanilla rate.
        if (shooter instanceof Player player) {
            // The cooldown is applied to the stack that fired, for 10 ticks.
            player.getCooldowns().addCooldown(stack, 10);
        }
    }
}
