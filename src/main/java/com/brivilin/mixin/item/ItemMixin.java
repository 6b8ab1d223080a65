/*
 * Adjusts two item stack return values as they are returned, but only once BRIVILIN is initialized
 * and the relevant gameplay flag is on. Max use time is handed, with its original value, to a
 * shared BedrockItemBehavior that supplies the replacement, while max damage of damageable items
 * is raised by one.
 */
package com.brivilin.mixin.item;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.items.BedrockItemBehavior;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.class_1309;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to ItemStack.
 *
 * Hooks into item behavior for:
 * - Use duration
 * - Durability (+1 modification)
 */
@Mixin(class_1799.class)
public abstract class ItemMixin {

    @Unique private static final BedrockItemBehavior j2b$items = new BedrockItemBehavior();

    /**
     * Modify the item use duration.
     * method_7935 = getMaxUseTime
     */
    @Inject(method = "method_7935(Lnet/minecraft/class_1309;)I",
            at = @At("RETURN"), cancellable = true)
    private void onGetMaxUseTime(class_1309 user, CallbackInfoReturnable<Integer> cir) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return;

        // The double cast is needed because the mixin class is not a subtype of the target at
        // compile time; at runtime this is the stack.
        class_1799 self = (class_1799) (Object) this;
        cir.setReturnValue(j2b$items.getItemUseDuration(self, cir.getReturnValue()));
    }

    /**
     * Add +1 durability to damageable items (Bedrock behavior).
     * method_7936 = getMaxDamage
     */
    @Inject(method = "method_7936()I", at = @At("RETURN"), cancellable = true)
    private void addOneDurability(CallbackInfoReturnable<Integer> cir) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.COMBAT.isEnabled()) return;

        int max = cir.getReturnValue();
        // Zero means not damageable and stays zero; for example 250 becomes 251.
        if (max > 0) {
            cir.setReturnValue(max + 1);
        }
    }
}
