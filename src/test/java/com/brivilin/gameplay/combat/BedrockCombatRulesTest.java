/*
 * Calls the combat rule objects directly and checks what they return with each gameplay flag on
 * and off. Each test switches its own flags, and resetAllToDefault runs after every test so a flag
 * left on does not carry into the next. getBedrockAttackDamage returns -1.0 for an item its table
 * lacks, and for every item tested while COMBAT is off.
 */
package com.brivilin.gameplay.combat;

import static org.junit.jupiter.api.Assertions.*;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J15: the combat rules the combat mixins' handlers call, with their flags on and off. */
class BedrockCombatRulesTest {

    @AfterEach
    void resetFlags() {
        GameplayFlags.resetAllToDefault();
    }

    @Test
    void combatFlagSwitchesKnockbackWeaponDamageAndOffhandRules() {
        BedrockKnockback knockback = new BedrockKnockback();
        BedrockWeaponDamage weapons = new BedrockWeaponDamage();
        BedrockOffhandItems offhand = new BedrockOffhandItems();

        GameplayFlags.COMBAT.setEnabled(true);
        // With COMBAT on, knockback strength is 0.4; with it off it goes back to 0.5.
        assertEquals(0.4f, knockback.getKnockbackStrength());
        // Damage is looked up by the item id string, and a stick, absent from the table, gives
        // -1.0 even with the flag on.
        assertEquals(8.0f, weapons.getBedrockAttackDamage("diamond_sword"));
        assertEquals(5.0f, weapons.getBedrockAttackDamage("iron_pickaxe"));
        assertEquals(-1.0f, weapons.getBedrockAttackDamage("stick"));
        // With COMBAT on, only some items may go in the offhand, a shield but not a stick; with it
        // off, the stick is allowed too.
        assertTrue(offhand.isBedrockOffhandAllowedItem(Items.SHIELD));
        assertFalse(offhand.isBedrockOffhandAllowedItem(Items.STICK));

        GameplayFlags.COMBAT.setEnabled(false);
        assertEquals(0.5f, knockback.getKnockbackStrength());
        assertEquals(-1.0f, weapons.getBedrockAttackDamage("diamond_sword"));
        assertTrue(offhand.isBedrockOffhandAllowedItem(Items.STICK));
    }

    @Test
    void strengthAndWeaknessCountLevelIFromAmplifierZero() {
        // Amplifier 0 is level I: strength adds 3.0 and weakness takes away 4.0 at that level.
        BedrockStatusEffects effects = new BedrockStatusEffects();
        assertEquals(3.0f, effects.getStrengthBonus(0));
        assertEquals(4.0f, effects.getWeaknessReduction(0));
    }

    @Test
    void onlyPoisonAndWitherDealDamagePerTickWithTheFlagOff() {
        BedrockStatusEffects effects = new BedrockStatusEffects();
        // STATUS_EFFECTS is explicitly off, yet poison at amplifier 0 still deals 1.0 per tick,
        // while regeneration, which heals, deals none.
        GameplayFlags.STATUS_EFFECTS.setEnabled(false);
        assertEquals(1.0f, effects.getDamagePerTick(MobEffects.POISON, 0));
        assertEquals(0.0f, effects.getDamagePerTick(MobEffects.REGENERATION, 0));
    }

    @Test
    void attackCooldownReadsFullOnlyWithItsFlag() {
        BedrockAttackCooldown cooldown = new BedrockAttackCooldown();
        // With ATTACK_COOLDOWN on, any progress reads as full, so a swing at 0.3 charge counts as
        // fully charged; with it off, the given progress passes through unchanged.
        GameplayFlags.ATTACK_COOLDOWN.setEnabled(true);
        assertEquals(1.0f, cooldown.getAttackCooldownProgress(0.3f));
        GameplayFlags.ATTACK_COOLDOWN.setEnabled(false);
        assertEquals(0.3f, cooldown.getAttackCooldownProgress(0.3f));
    }

    @Test
    void armorTakesTwoPercentPerPointOffDamageWithItsFlag() {
        LivingEntity target = new LivingEntity();
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            target.setItemSlot(slot, new ItemStack(Items.LEATHER));
        }
        BedrockArmorBehavior armor = new BedrockArmorBehavior();
        GameplayFlags.ARMOR_BEHAVIOR.setEnabled(true);
        // Worked: the multiplier 0.84 is 1 - 0.02 * 8, so the four filled slots count as 8 armor
        // points in total; with the flag off, the multiplier is 1.0 and damage is not reduced.
        assertEquals(0.84f, armor.getReductionMultiplier(target), 1e-6f);
        GameplayFlags.ARMOR_BEHAVIOR.setEnabled(false);
        assertEquals(1.0f, armor.getReductionMultiplier(target));
    }
}
