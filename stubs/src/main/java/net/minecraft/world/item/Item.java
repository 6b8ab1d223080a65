// Stand-in for Minecraft's Item: a distinct instance with an id.
package net.minecraft.world.item;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Item {
    private final Identifier id;

    public Item(String path) { this.id = Identifier.fromNamespaceAndPath("minecraft", path); }

    /**
     * A new holder is built on each call here; Minecraft returns the item's one shared registry
     * reference.
     */
    public Holder<Item> builtInRegistryHolder() {
        return new Holder<>() {
            public Item value() { return Item.this; }
            public Optional<ResourceKey<Item>> unwrapKey() { return Optional.of(ResourceKey.create(Registries.ITEM, id)); }
        };
    }

    @Override public String toString() { return id.toString(); }
}
