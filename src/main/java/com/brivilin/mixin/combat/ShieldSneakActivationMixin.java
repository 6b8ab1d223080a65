/*
 * Makes a sneaking player count as blocking whenever a shield item is in either hand, by
 * overriding the result of LivingEntity.isBlocking after vanilla has computed it. The hook only
 * turns a false into true and never clears a vanilla true. It does nothing for non-player
 * entities, before mod initialization, or while the shield-timing flag is off.
 */
package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class ShieldSneakActivationMixin {

    @Inject(method = "isBlocking", at = @At("RETURN"), cancellable = true)
    private void activateShieldOnSneak(CallbackInfoReturnable<Boolean> cir) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.SHIELD_TIMING.isEnabled()) return;

        // The cast through Object gives access to the entity the mixin is applied to, since the
        // mixin class is not itself a LivingEntity subtype.
        LivingEntity self = (LivingEntity) (Object) this;
        if (self instanceof Player player) {
            if (self.isShiftKeyDown() && j2b$hasShield(player)) {
                cir.setReturnValue(true);
            }
        }
    }

    @Unique
    private static boolean j2b$hasShield(Player player) {
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        // Either hand qualifies, and any item that is an instance of ShieldItem counts, not only
        // the vanilla shield.
        return main.getItem() instanceof ShieldItem || off.getItem() instanceof ShieldItem;
    }
}
