// Stand-in for Minecraft's DamageSource: plain state only (its damage-type tags, its attacker).
package net.minecraft.world.damagesource;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    public final Set<TagKey<DamageType>> tags = new HashSet<>();
    public Entity entity;

    public boolean is(TagKey<DamageType> tag) { return tags.contains(tag); }
    public Entity getEntity() { return entity; }
}
