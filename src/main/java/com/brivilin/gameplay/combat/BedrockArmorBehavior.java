package com.brivilin.gameplay.combat;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * Bedrock armor behavior emulation.
 */
public final class BedrockArmorBehavior {

    /**
     * Any non-empty stack in these slots counts, whatever the item is.
     */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
        EquipmentSlot.HEAD, EquipmentSlot.CHEST,
        EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    private static final float REDUCTION_PER_PIECE = 0.04f;
    private static final int MAX_ARMOR_POINTS = 20;

    /**
     * Get total armor points for an entity: 2 points per equipped armor piece.
     */
    public int getArmorPoints(LivingEntity entity) {
        int points = 0;

        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (!entity.getItemBySlot(slot).isEmpty()) {
                points += 2;
            }
        }

        // Four slots give at most 8 points, below the cap of 20.
        return Math.min(MAX_ARMOR_POINTS, points);
    }

    /**
     * Get the armor reduction multiplier based on armor points.
     * 2% reduction per armor point, capped at 80%.
     */
    public float getReductionMultiplier(LivingEntity entity) {
        if (!GameplayFlags.ARMOR_BEHAVIOR.isEnabled()) {
            return 1.0f;
        }

        // Four pieces give 8 points, a 0.16 reduction and a multiplier of 0.84. The 0.80 cap would
        // take 40 points.
        return 1.0f - Math.min(0.80f, getArmorPoints(entity) * 0.02f);
    }

    /**
     * Count the armor pieces an entity has equipped.
     */
    public int getArmorPieces(LivingEntity entity) {
        int pieces = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (!entity.getItemBySlot(slot).isEmpty()) {
                pieces++;
            }
        }
        return pieces;
    }
}
