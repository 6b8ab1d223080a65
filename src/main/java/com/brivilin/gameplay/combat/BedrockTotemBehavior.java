package com.brivilin.gameplay.combat;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Bedrock Combat System - Totem off-hand behavior
 *
 * In Java, totems can be used from either hand.
 * In Bedrock, Totems can ONLY be used when held in the off-hand.
 * If a Totem is in the main hand and would have saved the player,
 * it will NOT pop.
 */
public final class BedrockTotemBehavior {

    /**
     * Find the hand holding a usable totem of undying.
     * With Bedrock behavior, only the off-hand counts.
     *
     * @return the hand holding the totem, or null if none
     */
    public InteractionHand getTotemHand(Player player) {
        // The off-hand is checked first, so with totems in both hands the off-hand is reported.
        if (!GameplayFlags.TOTEM_BEHAVIOR.isEnabled()) {
            // Java default: check both hands
            if (player.getOffhandItem().getItem() == Items.TOTEM_OF_UNDYING) {
                return InteractionHand.OFF_HAND;
            }
            if (player.getMainHandItem().getItem() == Items.TOTEM_OF_UNDYING) {
                return InteractionHand.MAIN_HAND;
            }
            // Null means neither hand holds a totem. Callers must check for it before use.
            return null;
        }

        // Bedrock: only off-hand totems
        return player.getOffhandItem().getItem() == Items.TOTEM_OF_UNDYING
                ? InteractionHand.OFF_HAND
                : null;
    }

    /**
     * Check if the totem should activate when this player would die.
     *
     * @param player The player
     * @param stack The item that would be used
     * @return true if the totem can be used
     */
    public boolean canUseTotem(Player player, ItemStack stack) {
        // With the flag off only the passed stack is inspected, not where it is held. With the
        // flag on, the stack must be a totem and the off-hand must also hold one, so a main-hand
        // totem is refused.
        if (!GameplayFlags.TOTEM_BEHAVIOR.isEnabled()) {
            // Java: any hand works
            return stack.getItem() == Items.TOTEM_OF_UNDYING;
        }

        // Bedrock: only off-hand slot
        return stack.getItem() == Items.TOTEM_OF_UNDYING
                && getTotemHand(player) == InteractionHand.OFF_HAND;
    }

    /**
     * Apply totem effects after use:
     * - Absorption II for 2 minutes
     * - Regeneration II for 45 seconds
     * - Fire Resistance I for 45 seconds
     * - Sets health to 1
     */
    public void applyTotemEffects(Player player) {
        // Add totem effects
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 2400, 1));
        // Durations are in ticks at 20 per second: 2400 is 2 minutes and 900 is 45 seconds.
        // Amplifier 1 is level II and 0 is level I.
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 900, 0));

        // Set health to 1
        player.setHealth(1.0f);

        // Remove all effects
        player.removeAllEffects();
        // Re-add totem effects
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 2400, 1));
        // removeAllEffects above clears every effect, including the three just added. These
        // re-added instances are the ones left on the player.
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 900, 0));
    }
}
