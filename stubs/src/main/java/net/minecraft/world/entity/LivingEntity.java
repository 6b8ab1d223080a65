// Stand-in for Minecraft's LivingEntity: plain state only (health, hurt time, effects, equipment).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;

public class LivingEntity extends Entity {
    public int hurtTime;
    private float health = 20.0F;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();

    public float getHealth() { return health; }
    /**
     * Unclamped; Minecraft clamps between zero and max health.
     */
    public void setHealth(float health) { this.health = health; }
    public DamageSources damageSources() { return new DamageSources(); }
    /** Takes the amount off the health; no armour or other rules. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { health -= amount; return true; }
    public AttributeInstance getAttribute(Attribute attribute) { return attributes.computeIfAbsent(attribute, a -> new AttributeInstance()); }
    public boolean onClimbable() { return onClimbable; }

    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }
    /**
     * Replaces an existing one outright; Minecraft merges them, or refuses.
     */
    public boolean addEffect(MobEffectInstance instance) { effects.put(instance.getEffect(), instance); return true; }
    public boolean removeAllEffects() { boolean had = !effects.isEmpty(); effects.clear(); return had; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem(); }
}
