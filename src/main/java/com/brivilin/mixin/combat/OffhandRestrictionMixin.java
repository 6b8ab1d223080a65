package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.combat.BedrockOffhandItems;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Restricts offhand slot insertion to items Bedrock allows in the offhand.
 *
 * <p>Items not allowed by {@link BedrockOffhandItems} are blocked from the offhand slot.
 *
 * <h3>Target method</h3>
 * {@link Slot#canInsert(ItemStack)}
 *
 * <h3>Integration point</h3>
 * Inject at {@code RETURN}, return false when slot is the player inventory's offhand index (index 40)
 * and the item is not allowed.
 *
 * <h3>Correctness</h3>
 * Item check operates on the queried stack passed to {@code canInsert}.
 *
 * <h3>Downstream dependencies</h3>
 * Works with {@link OffhandSwapBlockMixin}, which blocks the swap-hands action.
 */
@Mixin(Slot.class)
public abstract class OffhandRestrictionMixin {

    @Unique
    private static final BedrockOffhandItems j2b$offhand = new BedrockOffhandItems();

    @Inject(
            method = "canInsert",
            at = @At("RETURN"),
            cancellable = true
    )
    private void restrictOffhand(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (!BRIVILIN.isInitialized()) return;  // Server not ready
        // A slot that already refuses the stack stays refused; this injection only narrows what is
        // accepted.
        if (!cir.getReturnValue()) return;

        Slot self = (Slot)(Object) this;
        // Only player Inventory containers are checked, so slot 40 of any other container is
        // unaffected.
        if (!(self.container instanceof Inventory)) return;
        // getContainerSlot gives the index inside the container, which stays the same whichever
        // menu shows the slot.
        if (self.getContainerSlot() != 40) return;

        // Offhand slot is restricted to Bedrock-allowed offhand items.
        if (!j2b$offhand.isBedrockOffhandAllowedItem(stack.getItem())) {
            cir.setReturnValue(false);
        }
    }
}
