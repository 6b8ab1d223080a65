/*
 * Fills three shared mapping registries (blocks, items, entities) with fixed pairs of string
 * identifiers. Each pair is keyed by its first string and points to its second: many pairs are
 * identical, and others map one identifier to a different one, such as minecraft:grass to
 * minecraft:grass_block. The only public entry point, registerAll, runs the block, item and entity
 * fillers in that order under a class-level lock, and a static flag makes later calls return at
 * once. Each filler goes through a small helper that skips any key the target registry already
 * contains, so a mapping already present for a key is kept.
 */
package com.brivilin.compatibility.mapping;

import com.brivilin.BRIVILIN;
import com.brivilin.core.registry.Registries;

/**
 * Static-only holder: all state is the single flag below, and all registry writes go through the
 * three private helpers at the end of the class.
 */
public final class DefaultMappings {

    /**
     * Set to true only after a full successful pass or when the block registry is found frozen and
     * non-empty. It is read and written only inside the synchronized registerAll, so the class
     * lock orders every access and no volatile is needed.
     */
    private static boolean registered = false;

    /**
     * Private and empty so the class cannot be instantiated; every member is static.
     */
    private DefaultMappings() {
    }

    /**
     * Synchronized on the class object, so concurrent callers run one at a time and a second
     * caller sees the flag the first one set. The method is idempotent once it succeeds. A failed
     * pass leaves the flag false, so the next call tries again.
     */
    public static synchronized void registerAll() {
        // Fast path for every call after the first success, so no registry is touched or logged
        // again.
        if (registered) return;
        // A frozen, non-empty registry was already populated elsewhere
        if (Registries.BLOCK_MAPPINGS.isFrozen() && Registries.BLOCK_MAPPINGS.size() > 0) {
            // Only the block registry is checked here. Once it is frozen and holds at least one
            // entry, the item and entity registries are also not filled by this method, and the
            // flag is set so later calls skip even this check.
            registered = true;
            // Returns without logging, because nothing was registered on this path.
            return;
        }

        // One try covers all three fillers. An exception from any registry call or helper aborts
        // the remaining steps, and whatever was registered before the exception stays in the
        // registries.
        try {
            // Blocks go first, then items, then entities. The three registries are written
            // independently, so this order only decides which registries are already filled if a
            // later step throws.
            registerBlocks();
            registerItems();
            registerEntities();
            // Reached only when all three fillers finished without throwing; a failure in items or
            // entities leaves this false.
            registered = true;
            // The counts are the full registry sizes, not the number of entries this pass added.
            // Keys that were already present, or listed twice below, are skipped by the helpers
            // yet may still be counted from earlier registrations.
            BRIVILIN.getLogger().info("Default mappings: {} blocks, {} items, {} entities",
                    Registries.BLOCK_MAPPINGS.size(),
                    Registries.ITEM_MAPPINGS.size(),
                    Registries.ENTITY_MAPPINGS.size());
        } catch (Exception e) {
            // Logs and swallows the exception, so callers are never told of a failure. With the
            // flag still false, a later call repeats the pass, and the contains checks in the
            // helpers skip every key that the failed pass had already registered.
            BRIVILIN.getLogger().error("Failed to register default mappings", e);
        }
    }

    /**
     * Registers block keys in source order, and order matters because the first mapping for a key
     * wins. Several keys share the same value, so lookups by key are many-to-one: both repeater
     * keys resolve to minecraft:repeater, for example.
     */
    private static void registerBlocks() {
        // This first group maps keys to differently named values. A lookup of minecraft:grass
        // yields minecraft:grass_block, while minecraft:grass_block itself is not registered as a
        // key here.
        block("minecraft:grass", "minecraft:grass_block");
        block("minecraft:wooden_planks", "minecraft:oak_planks");
        block("minecraft:log", "minecraft:oak_log");
        block("minecraft:leaves", "minecraft:oak_leaves");
        // Maps to a single fixed value, minecraft:red_bed. Any other value for this key must come
        // from an entry registered before this method runs.
        block("minecraft:bed", "minecraft:red_bed");
        block("minecraft:sign", "minecraft:oak_sign");
        block("minecraft:wall_sign", "minecraft:oak_wall_sign");
        block("minecraft:wooden_door", "minecraft:oak_door");
        block("minecraft:wooden_trapdoor", "minecraft:oak_trapdoor");
        block("minecraft:wooden_pressure_plate", "minecraft:oak_pressure_plate");
        block("minecraft:wooden_button", "minecraft:oak_button");
        // Like the bed and carpet entries, this collapses one key onto a single fixed value,
        // minecraft:white_wool.
        block("minecraft:wool", "minecraft:white_wool");
        block("minecraft:carpet", "minecraft:white_carpet");
        // Both flowing keys map onto the same values that the minecraft:water and minecraft:lava
        // identity entries further down also use.
        block("minecraft:flowing_water", "minecraft:water");
        block("minecraft:flowing_lava", "minecraft:lava");
        block("minecraft:web", "minecraft:cobweb");
        block("minecraft:tallgrass", "minecraft:short_grass");
        block("minecraft:snow_layer", "minecraft:snow");
        block("minecraft:grass_path", "minecraft:dirt_path");
        block("minecraft:lit_furnace", "minecraft:furnace");
        block("minecraft:lit_redstone_ore", "minecraft:redstone_ore");
        // The unpowered and powered keys both resolve to minecraft:repeater, so the powered state
        // is not carried in the value. The comparator pair below works the same way.
        block("minecraft:unpowered_repeater", "minecraft:repeater");
        block("minecraft:powered_repeater", "minecraft:repeater");
        block("minecraft:unpowered_comparator", "minecraft:comparator");
        block("minecraft:powered_comparator", "minecraft:comparator");
        block("minecraft:trip_wire", "minecraft:tripwire");
        block("minecraft:trip_wire_hook", "minecraft:tripwire_hook");
        block("minecraft:piston_arm_collision", "minecraft:moving_piston");
        block("minecraft:magma", "minecraft:magma_block");
        // Both slab keys map to minecraft:smooth_stone_slab, so a lookup cannot tell the double
        // form from the single one.
        block("minecraft:double_stone_slab", "minecraft:smooth_stone_slab");
        block("minecraft:stone_slab", "minecraft:smooth_stone_slab");
        block("minecraft:undyed_shulker_box", "minecraft:shulker_box");
        block("minecraft:sea_grass", "minecraft:seagrass");
        block("minecraft:nether_brick", "minecraft:nether_bricks");
        block("minecraft:brick_block", "minecraft:bricks");
        block("minecraft:stonebrick", "minecraft:stone_bricks");
        // An identity pair inside the renaming group. It is listed again further down, where the
        // contains check turns the second call into a no-op.
        block("minecraft:mossy_cobblestone", "minecraft:mossy_cobblestone");
        block("minecraft:sand_stone", "minecraft:sandstone");
        block("minecraft:quartz_ore", "minecraft:nether_quartz_ore");
        block("minecraft:lit_smoker", "minecraft:smoker");
        block("minecraft:lit_blast_furnace", "minecraft:blast_furnace");
        block("minecraft:sweet_berry_bush", "minecraft:sweet_berry_bush");
        // From here on most entries map a key to itself, so a lookup returns the same string.
        // Registering them lets a key be found at all, since keys not in the registry get no entry
        // from this class.
        block("minecraft:air", "minecraft:air");
        block("minecraft:stone", "minecraft:stone");
        // First of two minecraft:dirt entries. This one is the one stored, because the later call
        // finds the key already present.
        block("minecraft:dirt", "minecraft:dirt");
        block("minecraft:cobblestone", "minecraft:cobblestone");
        // An identity entry for minecraft:oak_planks. It is a separate key from
        // minecraft:wooden_planks above, which maps to the same value.
        block("minecraft:oak_planks", "minecraft:oak_planks");
        block("minecraft:bedrock", "minecraft:bedrock");
        block("minecraft:water", "minecraft:water");
        block("minecraft:lava", "minecraft:lava");
        block("minecraft:sand", "minecraft:sand");
        block("minecraft:gravel", "minecraft:gravel");
        block("minecraft:gold_ore", "minecraft:gold_ore");
        block("minecraft:iron_ore", "minecraft:iron_ore");
        block("minecraft:coal_ore", "minecraft:coal_ore");
        block("minecraft:oak_log", "minecraft:oak_log");
        block("minecraft:oak_leaves", "minecraft:oak_leaves");
        block("minecraft:glass", "minecraft:glass");
        block("minecraft:chest", "minecraft:chest");
        block("minecraft:crafting_table", "minecraft:crafting_table");
        block("minecraft:furnace", "minecraft:furnace");
        block("minecraft:ladder", "minecraft:ladder");
        // Second minecraft:mossy_cobblestone entry. contains now returns true, so this line
        // changes nothing.
        block("minecraft:mossy_cobblestone", "minecraft:mossy_cobblestone");
        block("minecraft:obsidian", "minecraft:obsidian");
        block("minecraft:diamond_ore", "minecraft:diamond_ore");
        block("minecraft:diamond_block", "minecraft:diamond_block");
        block("minecraft:redstone_ore", "minecraft:redstone_ore");
        block("minecraft:redstone_torch", "minecraft:redstone_torch");
        block("minecraft:snow", "minecraft:snow");
        block("minecraft:ice", "minecraft:ice");
        block("minecraft:cactus", "minecraft:cactus");
        block("minecraft:clay", "minecraft:clay");
        block("minecraft:netherrack", "minecraft:netherrack");
        block("minecraft:soul_sand", "minecraft:soul_sand");
        block("minecraft:glowstone", "minecraft:glowstone");
        block("minecraft:spawner", "minecraft:spawner");
        // Also passed to entity() further down. That call goes through the entity registry's own
        // contains check, so this block entry does not stop it.
        block("minecraft:chest_minecart", "minecraft:chest_minecart");
        block("minecraft:iron_bars", "minecraft:iron_bars");
        block("minecraft:glass_pane", "minecraft:glass_pane");
        block("minecraft:vine", "minecraft:vine");
        block("minecraft:mycelium", "minecraft:mycelium");
        block("minecraft:end_stone", "minecraft:end_stone");
        block("minecraft:emerald_ore", "minecraft:emerald_ore");
        block("minecraft:emerald_block", "minecraft:emerald_block");
        block("minecraft:ender_chest", "minecraft:ender_chest");
        block("minecraft:redstone_lamp", "minecraft:redstone_lamp");
        block("minecraft:hopper", "minecraft:hopper");
        block("minecraft:dropper", "minecraft:dropper");
        block("minecraft:observer", "minecraft:observer");
        block("minecraft:white_concrete", "minecraft:white_concrete");
        block("minecraft:slime_block", "minecraft:slime_block");
        block("minecraft:barrier", "minecraft:barrier");
        block("minecraft:prismarine", "minecraft:prismarine");
        block("minecraft:sea_lantern", "minecraft:sea_lantern");
        block("minecraft:hay_block", "minecraft:hay_block");
        block("minecraft:terracotta", "minecraft:terracotta");
        block("minecraft:coal_block", "minecraft:coal_block");
        block("minecraft:packed_ice", "minecraft:packed_ice");
        block("minecraft:beacon", "minecraft:beacon");
        block("minecraft:conduit", "minecraft:conduit");
        block("minecraft:blackstone", "minecraft:blackstone");
        block("minecraft:ancient_debris", "minecraft:ancient_debris");
        block("minecraft:netherite_block", "minecraft:netherite_block");
        block("minecraft:crying_obsidian", "minecraft:crying_obsidian");
        block("minecraft:respawn_anchor", "minecraft:respawn_anchor");
        // Identity entries continue in the same form. The one-argument-pair helper leaves nothing
        // else to vary per block here.
        block("minecraft:deepslate", "minecraft:deepslate");
        block("minecraft:tuff", "minecraft:tuff");
        block("minecraft:dripstone_block", "minecraft:dripstone_block");
        block("minecraft:moss_block", "minecraft:moss_block");
        block("minecraft:amethyst_block", "minecraft:amethyst_block");
        block("minecraft:copper_ore", "minecraft:copper_ore");
        block("minecraft:calcite", "minecraft:calcite");
        block("minecraft:smooth_basalt", "minecraft:smooth_basalt");
        block("minecraft:raw_iron_block", "minecraft:raw_iron_block");
        block("minecraft:raw_copper_block", "minecraft:raw_copper_block");
        block("minecraft:raw_gold_block", "minecraft:raw_gold_block");
        block("minecraft:mud", "minecraft:mud");
        block("minecraft:mangrove_roots", "minecraft:mangrove_roots");
        block("minecraft:muddy_mangrove_roots", "minecraft:muddy_mangrove_roots");
        block("minecraft:sculk", "minecraft:sculk");
        block("minecraft:reinforced_deepslate", "minecraft:reinforced_deepslate");
        block("minecraft:frogspawn", "minecraft:frogspawn");
        block("minecraft:mud_bricks", "minecraft:mud_bricks");
        block("minecraft:chiseled_deepslate", "minecraft:chiseled_deepslate");
        block("minecraft:smooth_stone", "minecraft:smooth_stone");
        block("minecraft:polished_blackstone", "minecraft:polished_blackstone");
        block("minecraft:cracked_stone_bricks", "minecraft:cracked_stone_bricks");
        block("minecraft:infested_stone", "minecraft:infested_stone");
        block("minecraft:bricks", "minecraft:bricks");
        block("minecraft:brown_mushroom_block", "minecraft:brown_mushroom_block");
        block("minecraft:red_mushroom_block", "minecraft:red_mushroom_block");
        block("minecraft:mushroom_stem", "minecraft:mushroom_stem");
        block("minecraft:pumpkin", "minecraft:pumpkin");
        block("minecraft:carrots", "minecraft:carrots");
        block("minecraft:potatoes", "minecraft:potatoes");
        block("minecraft:beetroots", "minecraft:beetroots");
        block("minecraft:wheat", "minecraft:wheat");
        block("minecraft:farmland", "minecraft:farmland");
        // Duplicate of the earlier minecraft:dirt entry. It is skipped by the contains check and
        // leaves the first mapping untouched.
        block("minecraft:dirt", "minecraft:dirt");
        block("minecraft:coarse_dirt", "minecraft:coarse_dirt");
        block("minecraft:cobblestone_stairs", "minecraft:cobblestone_stairs");
        block("minecraft:oak_stairs", "minecraft:oak_stairs");
        block("minecraft:iron_door", "minecraft:iron_door");
        block("minecraft:oak_fence", "minecraft:oak_fence");
        // Per-wood-type planks, logs and leaves follow as identity pairs. Each is a separate key,
        // unlike the generic planks, log and leaves keys near the top, which map to the oak forms
        // only.
        block("minecraft:spruce_planks", "minecraft:spruce_planks");
        block("minecraft:birch_planks", "minecraft:birch_planks");
        block("minecraft:jungle_planks", "minecraft:jungle_planks");
        block("minecraft:acacia_planks", "minecraft:acacia_planks");
        block("minecraft:dark_oak_planks", "minecraft:dark_oak_planks");
        block("minecraft:mangrove_planks", "minecraft:mangrove_planks");
        block("minecraft:cherry_planks", "minecraft:cherry_planks");
        block("minecraft:bamboo_planks", "minecraft:bamboo_planks");
        block("minecraft:spruce_log", "minecraft:spruce_log");
        block("minecraft:birch_log", "minecraft:birch_log");
        block("minecraft:jungle_log", "minecraft:jungle_log");
        block("minecraft:acacia_log", "minecraft:acacia_log");
        block("minecraft:dark_oak_log", "minecraft:dark_oak_log");
        block("minecraft:mangrove_log", "minecraft:mangrove_log");
        block("minecraft:cherry_log", "minecraft:cherry_log");
        // In this list of logs, the bamboo entry is minecraft:bamboo_block; it too maps to itself.
        block("minecraft:bamboo_block", "minecraft:bamboo_block");
        block("minecraft:spruce_leaves", "minecraft:spruce_leaves");
        block("minecraft:birch_leaves", "minecraft:birch_leaves");
        block("minecraft:jungle_leaves", "minecraft:jungle_leaves");
        block("minecraft:acacia_leaves", "minecraft:acacia_leaves");
        block("minecraft:dark_oak_leaves", "minecraft:dark_oak_leaves");
        block("minecraft:cherry_leaves", "minecraft:cherry_leaves");
        // Last block entry. Adding a key after this line has it registered after every entry
        // above, so an earlier entry with the same key would take precedence.
        block("minecraft:azalea_leaves", "minecraft:azalea_leaves");
    }

    /**
     * Same pattern as the block filler, writing to the item registry: first the renamed keys, then
     * mostly identity pairs. A key listed twice keeps its first mapping.
     */
    private static void registerItems() {
        // Renamed keys come first. For example minecraft:reeds resolves to minecraft:sugar_cane
        // and minecraft:seeds to minecraft:wheat_seeds.
        item("minecraft:reeds", "minecraft:sugar_cane");
        // minecraft:totem and minecraft:totem_of_undying are two different keys, both resolving to
        // the same value. The second is registered as an identity pair further down.
        item("minecraft:totem", "minecraft:totem_of_undying");
        item("minecraft:sign", "minecraft:oak_sign");
        item("minecraft:bed", "minecraft:red_bed");
        item("minecraft:boat", "minecraft:oak_boat");
        item("minecraft:wooden_planks", "minecraft:oak_planks");
        item("minecraft:seeds", "minecraft:wheat_seeds");
        item("minecraft:brick_item", "minecraft:brick");
        // Identity pair placed in the renaming group. The same key appears again further down and
        // is skipped there.
        item("minecraft:porkchop", "minecraft:porkchop");
        // minecraft:melon_block and the later minecraft:melon identity entry both resolve to
        // minecraft:melon.
        item("minecraft:melon_block", "minecraft:melon");
        // Identity item pairs start here and run to the end of the method.
        item("minecraft:air", "minecraft:air");
        item("minecraft:stone", "minecraft:stone");
        item("minecraft:dirt", "minecraft:dirt");
        item("minecraft:stick", "minecraft:stick");
        item("minecraft:coal", "minecraft:coal");
        item("minecraft:iron_ingot", "minecraft:iron_ingot");
        item("minecraft:gold_ingot", "minecraft:gold_ingot");
        item("minecraft:diamond", "minecraft:diamond");
        item("minecraft:emerald", "minecraft:emerald");
        item("minecraft:redstone", "minecraft:redstone");
        item("minecraft:lapis_lazuli", "minecraft:lapis_lazuli");
        item("minecraft:quartz", "minecraft:quartz");
        item("minecraft:netherite_ingot", "minecraft:netherite_ingot");
        item("minecraft:iron_sword", "minecraft:iron_sword");
        item("minecraft:diamond_sword", "minecraft:diamond_sword");
        item("minecraft:diamond_pickaxe", "minecraft:diamond_pickaxe");
        item("minecraft:diamond_axe", "minecraft:diamond_axe");
        item("minecraft:diamond_shovel", "minecraft:diamond_shovel");
        item("minecraft:diamond_hoe", "minecraft:diamond_hoe");
        item("minecraft:bow", "minecraft:bow");
        item("minecraft:arrow", "minecraft:arrow");
        item("minecraft:crossbow", "minecraft:crossbow");
        item("minecraft:trident", "minecraft:trident");
        item("minecraft:shield", "minecraft:shield");
        item("minecraft:fishing_rod", "minecraft:fishing_rod");
        item("minecraft:flint_and_steel", "minecraft:flint_and_steel");
        item("minecraft:bucket", "minecraft:bucket");
        item("minecraft:water_bucket", "minecraft:water_bucket");
        item("minecraft:lava_bucket", "minecraft:lava_bucket");
        item("minecraft:milk_bucket", "minecraft:milk_bucket");
        item("minecraft:bread", "minecraft:bread");
        item("minecraft:apple", "minecraft:apple");
        item("minecraft:golden_apple", "minecraft:golden_apple");
        item("minecraft:enchanted_golden_apple", "minecraft:enchanted_golden_apple");
        item("minecraft:beef", "minecraft:beef");
        item("minecraft:cooked_beef", "minecraft:cooked_beef");
        // Second minecraft:porkchop entry. The contains check makes it a no-op, so the mapping
        // from the first entry stays.
        item("minecraft:porkchop", "minecraft:porkchop");
        item("minecraft:cooked_porkchop", "minecraft:cooked_porkchop");
        item("minecraft:chicken", "minecraft:chicken");
        item("minecraft:cooked_chicken", "minecraft:cooked_chicken");
        item("minecraft:rotten_flesh", "minecraft:rotten_flesh");
        item("minecraft:bone", "minecraft:bone");
        item("minecraft:bone_meal", "minecraft:bone_meal");
        item("minecraft:gunpowder", "minecraft:gunpowder");
        item("minecraft:string", "minecraft:string");
        item("minecraft:feather", "minecraft:feather");
        item("minecraft:flint", "minecraft:flint");
        item("minecraft:ender_pearl", "minecraft:ender_pearl");
        item("minecraft:blaze_rod", "minecraft:blaze_rod");
        item("minecraft:blaze_powder", "minecraft:blaze_powder");
        item("minecraft:sugar", "minecraft:sugar");
        item("minecraft:cake", "minecraft:cake");
        item("minecraft:cookie", "minecraft:cookie");
        item("minecraft:melon", "minecraft:melon");
        item("minecraft:melon_seeds", "minecraft:melon_seeds");
        item("minecraft:pumpkin_seeds", "minecraft:pumpkin_seeds");
        item("minecraft:carrot", "minecraft:carrot");
        item("minecraft:potato", "minecraft:potato");
        item("minecraft:baked_potato", "minecraft:baked_potato");
        item("minecraft:poisonous_potato", "minecraft:poisonous_potato");
        item("minecraft:beetroot", "minecraft:beetroot");
        item("minecraft:dried_kelp", "minecraft:dried_kelp");
        item("minecraft:dried_kelp_block", "minecraft:dried_kelp_block");
        item("minecraft:rabbit", "minecraft:rabbit");
        item("minecraft:mutton", "minecraft:mutton");
        item("minecraft:cod", "minecraft:cod");
        item("minecraft:salmon", "minecraft:salmon");
        item("minecraft:tropical_fish", "minecraft:tropical_fish");
        item("minecraft:pufferfish", "minecraft:pufferfish");
        item("minecraft:chorus_fruit", "minecraft:chorus_fruit");
        item("minecraft:suspicious_stew", "minecraft:suspicious_stew");
        item("minecraft:honey_bottle", "minecraft:honey_bottle");
        item("minecraft:name_tag", "minecraft:name_tag");
        item("minecraft:lead", "minecraft:lead");
        item("minecraft:compass", "minecraft:compass");
        item("minecraft:clock", "minecraft:clock");
        item("minecraft:spyglass", "minecraft:spyglass");
        item("minecraft:ender_eye", "minecraft:ender_eye");
        item("minecraft:ghast_tear", "minecraft:ghast_tear");
        item("minecraft:magma_cream", "minecraft:magma_cream");
        item("minecraft:brewing_stand", "minecraft:brewing_stand");
        item("minecraft:cauldron", "minecraft:cauldron");
        item("minecraft:glass_bottle", "minecraft:glass_bottle");
        item("minecraft:dragon_breath", "minecraft:dragon_breath");
        item("minecraft:potion", "minecraft:potion");
        item("minecraft:splash_potion", "minecraft:splash_potion");
        item("minecraft:lingering_potion", "minecraft:lingering_potion");
        item("minecraft:experience_bottle", "minecraft:experience_bottle");
        item("minecraft:painting", "minecraft:painting");
        item("minecraft:item_frame", "minecraft:item_frame");
        item("minecraft:flower_pot", "minecraft:flower_pot");
        item("minecraft:shears", "minecraft:shears");
        item("minecraft:carrot_on_a_stick", "minecraft:carrot_on_a_stick");
        item("minecraft:warped_fungus_on_a_stick", "minecraft:warped_fungus_on_a_stick");
        item("minecraft:totem_of_undying", "minecraft:totem_of_undying");
        item("minecraft:nether_star", "minecraft:nether_star");
        item("minecraft:goat_horn", "minecraft:goat_horn");
        item("minecraft:brush", "minecraft:brush");
        item("minecraft:heart_of_the_sea", "minecraft:heart_of_the_sea");
        item("minecraft:nautilus_shell", "minecraft:nautilus_shell");
        item("minecraft:turtle_shell", "minecraft:turtle_shell");
        // One of the few renamed keys in the identity section: minecraft:scute resolves to
        // minecraft:turtle_scute.
        item("minecraft:scute", "minecraft:turtle_scute");
        item("minecraft:phantom_membrane", "minecraft:phantom_membrane");
        // Another rename: the key is spelled witherskeleton_skull, and the value adds an
        // underscore to give wither_skeleton_skull.
        item("minecraft:witherskeleton_skull", "minecraft:wither_skeleton_skull");
        item("minecraft:elytra", "minecraft:elytra");
        item("minecraft:shulker_shell", "minecraft:shulker_shell");
        item("minecraft:slime_ball", "minecraft:slime_ball");
        // Also listed in the block filler. The item registry is written with its own contains
        // check, so both registrations go ahead.
        item("minecraft:slime_block", "minecraft:slime_block");
        item("minecraft:honeycomb", "minecraft:honeycomb");
        item("minecraft:honeycomb_block", "minecraft:honeycomb_block");
        item("minecraft:copper_ingot", "minecraft:copper_ingot");
        item("minecraft:amethyst_shard", "minecraft:amethyst_shard");
        item("minecraft:raw_iron", "minecraft:raw_iron");
        item("minecraft:raw_copper", "minecraft:raw_copper");
        item("minecraft:raw_gold", "minecraft:raw_gold");
        item("minecraft:netherite_scrap", "minecraft:netherite_scrap");
        item("minecraft:netherite_upgrade_smithing_template", "minecraft:netherite_upgrade_smithing_template");
        item("minecraft:enchanted_book", "minecraft:enchanted_book");
        item("minecraft:book", "minecraft:book");
        item("minecraft:writable_book", "minecraft:writable_book");
        item("minecraft:written_book", "minecraft:written_book");
        item("minecraft:map", "minecraft:map");
        item("minecraft:filled_map", "minecraft:filled_map");
        item("minecraft:firework_rocket", "minecraft:firework_rocket");
        item("minecraft:firework_star", "minecraft:firework_star");
        item("minecraft:wind_charge", "minecraft:wind_charge");
        item("minecraft:breeze_rod", "minecraft:breeze_rod");
        item("minecraft:mace", "minecraft:mace");
        item("minecraft:ominous_bottle", "minecraft:ominous_bottle");
        // Last item entry. As in the other fillers, a key added below this line is registered last
        // and loses to any earlier entry with the same key.
        item("minecraft:trial_key", "minecraft:trial_key");
    }

    /**
     * Fills the entity registry. Its helper also stores a short name cut from the key, so the
     * key's exact spelling, casing included, ends up in that third field.
     */
    private static void registerEntities() {
        // Renamed entity keys come first, e.g. minecraft:villager_v2 to minecraft:villager. The
        // stored short name is villager_v2, taken from the key and not from the value.
        entity("minecraft:villager_v2", "minecraft:villager");
        entity("minecraft:evocation_illager", "minecraft:evoker");
        entity("minecraft:vindication_illager", "minecraft:vindicator");
        entity("minecraft:illusion_illager", "minecraft:illusioner");
        entity("minecraft:xp_orb", "minecraft:experience_orb");
        entity("minecraft:thrown_exp_bottle", "minecraft:experience_bottle");
        entity("minecraft:primed_tnt", "minecraft:tnt");
        // The key keeps its camel case. The stored short name is therefore enderPearl, while the
        // value is minecraft:ender_pearl.
        entity("minecraft:enderPearl", "minecraft:ender_pearl");
        // Identity entity pairs begin here, with a few renamed keys mixed in further down.
        entity("minecraft:item", "minecraft:item");
        entity("minecraft:player", "minecraft:player");
        entity("minecraft:armor_stand", "minecraft:armor_stand");
        entity("minecraft:minecart", "minecraft:minecart");
        entity("minecraft:chest_minecart", "minecraft:chest_minecart");
        entity("minecraft:hopper_minecart", "minecraft:hopper_minecart");
        entity("minecraft:furnace_minecart", "minecraft:furnace_minecart");
        entity("minecraft:tnt_minecart", "minecraft:tnt_minecart");
        entity("minecraft:command_block_minecart", "minecraft:command_block_minecart");
        // Maps the generic boat key onto minecraft:oak_boat only, the same value the item filler
        // gives its minecraft:boat key.
        entity("minecraft:boat", "minecraft:oak_boat");
        entity("minecraft:lightning_bolt", "minecraft:lightning_bolt");
        entity("minecraft:falling_block", "minecraft:falling_block");
        entity("minecraft:snowball", "minecraft:snowball");
        entity("minecraft:egg", "minecraft:egg");
        entity("minecraft:arrow", "minecraft:arrow");
        entity("minecraft:spectral_arrow", "minecraft:spectral_arrow");
        entity("minecraft:trident", "minecraft:trident");
        entity("minecraft:fireball", "minecraft:fireball");
        entity("minecraft:small_fireball", "minecraft:small_fireball");
        entity("minecraft:dragon_fireball", "minecraft:dragon_fireball");
        entity("minecraft:wither_skull", "minecraft:wither_skull");
        // Renamed key: minecraft:firework resolves to minecraft:firework_rocket, and its short
        // name is firework.
        entity("minecraft:firework", "minecraft:firework_rocket");
        entity("minecraft:area_effect_cloud", "minecraft:area_effect_cloud");
        entity("minecraft:zombie", "minecraft:zombie");
        entity("minecraft:skeleton", "minecraft:skeleton");
        entity("minecraft:creeper", "minecraft:creeper");
        entity("minecraft:spider", "minecraft:spider");
        entity("minecraft:cow", "minecraft:cow");
        entity("minecraft:pig", "minecraft:pig");
        entity("minecraft:sheep", "minecraft:sheep");
        entity("minecraft:chicken", "minecraft:chicken");
        entity("minecraft:wolf", "minecraft:wolf");
        entity("minecraft:cat", "minecraft:cat");
        entity("minecraft:ocelot", "minecraft:ocelot");
        entity("minecraft:horse", "minecraft:horse");
        entity("minecraft:enderman", "minecraft:enderman");
        entity("minecraft:witch", "minecraft:witch");
        entity("minecraft:slime", "minecraft:slime");
        entity("minecraft:ghast", "minecraft:ghast");
        entity("minecraft:magma_cube", "minecraft:magma_cube");
        entity("minecraft:blaze", "minecraft:blaze");
        // Renamed key: minecraft:zombie_pigman resolves to minecraft:zombified_piglin.
        entity("minecraft:zombie_pigman", "minecraft:zombified_piglin");
        entity("minecraft:endermite", "minecraft:endermite");
        entity("minecraft:guardian", "minecraft:guardian");
        entity("minecraft:elder_guardian", "minecraft:elder_guardian");
        entity("minecraft:shulker", "minecraft:shulker");
        // minecraft:vindication_illager above and this identity key both resolve to
        // minecraft:vindicator. The evoker pair on the next line works the same way.
        entity("minecraft:vindicator", "minecraft:vindicator");
        entity("minecraft:evoker", "minecraft:evoker");
        entity("minecraft:vex", "minecraft:vex");
        entity("minecraft:stray", "minecraft:stray");
        entity("minecraft:husk", "minecraft:husk");
        entity("minecraft:drowned", "minecraft:drowned");
        entity("minecraft:skeleton_horse", "minecraft:skeleton_horse");
        entity("minecraft:zombie_horse", "minecraft:zombie_horse");
        entity("minecraft:donkey", "minecraft:donkey");
        entity("minecraft:mule", "minecraft:mule");
        entity("minecraft:llama", "minecraft:llama");
        entity("minecraft:parrot", "minecraft:parrot");
        entity("minecraft:rabbit", "minecraft:rabbit");
        entity("minecraft:polar_bear", "minecraft:polar_bear");
        entity("minecraft:llama_spit", "minecraft:llama_spit");
        entity("minecraft:squid", "minecraft:squid");
        entity("minecraft:glow_squid", "minecraft:glow_squid");
        // Key and value differ here: the short name is cod_mob, while lookups return
        // minecraft:cod. The salmon entry below follows the same shape.
        entity("minecraft:cod_mob", "minecraft:cod");
        entity("minecraft:salmon_mob", "minecraft:salmon");
        entity("minecraft:pufferfish", "minecraft:pufferfish");
        // The key drops the underscore that the value has, so the short name is tropicalfish.
        entity("minecraft:tropicalfish", "minecraft:tropical_fish");
        entity("minecraft:turtle", "minecraft:turtle");
        entity("minecraft:dolphin", "minecraft:dolphin");
        entity("minecraft:zombie_villager", "minecraft:zombie_villager");
        entity("minecraft:pillager", "minecraft:pillager");
        entity("minecraft:ravager", "minecraft:ravager");
        entity("minecraft:wandering_trader", "minecraft:wandering_trader");
        entity("minecraft:fox", "minecraft:fox");
        entity("minecraft:panda", "minecraft:panda");
        entity("minecraft:piglin", "minecraft:piglin");
        entity("minecraft:piglin_brute", "minecraft:piglin_brute");
        entity("minecraft:hoglin", "minecraft:hoglin");
        entity("minecraft:zoglin", "minecraft:zoglin");
        entity("minecraft:strider", "minecraft:strider");
        entity("minecraft:bee", "minecraft:bee");
        entity("minecraft:goat", "minecraft:goat");
        entity("minecraft:frog", "minecraft:frog");
        entity("minecraft:tadpole", "minecraft:tadpole");
        entity("minecraft:axolotl", "minecraft:axolotl");
        entity("minecraft:allay", "minecraft:allay");
        entity("minecraft:camel", "minecraft:camel");
        entity("minecraft:sniffer", "minecraft:sniffer");
        entity("minecraft:warden", "minecraft:warden");
        entity("minecraft:breeze", "minecraft:breeze");
        entity("minecraft:interaction", "minecraft:interaction");
        entity("minecraft:marker", "minecraft:marker");
        entity("minecraft:text_display", "minecraft:text_display");
        entity("minecraft:item_display", "minecraft:item_display");
        // Last entity entry.
        entity("minecraft:block_display", "minecraft:block_display");
    }

    /**
     * Writes one block mapping unless the key is already registered; an already present key keeps
     * its mapping. The first parameter is the registry key and the second is the value it maps to.
     */
    private static void block(String bedrock, String java) {
        if (Registries.BLOCK_MAPPINGS.contains(bedrock)) return;
        // The constructor takes the value before the key, the reverse of this helper's parameter
        // order. The two leading numbers are the same constants for every block.
        Registries.BLOCK_MAPPINGS.register(bedrock, new BlockMapping(-1, 0, java, bedrock));
    }

    /**
     * Same rule as the block helper, applied to the item registry: an already present key is left
     * alone.
     */
    private static void item(String bedrock, String java) {
        if (Registries.ITEM_MAPPINGS.contains(bedrock)) return;
        // As with blocks, the value is passed before the key, and the two leading constants are
        // identical for every item.
        Registries.ITEM_MAPPINGS.register(bedrock, new ItemMapping(-1, 0, java, bedrock));
    }

    /**
     * Same skip-if-present rule, for the entity registry. Here the constructor gets the key first,
     * then the value, then a short name derived from the key.
     */
    private static void entity(String bedrock, String java) {
        if (Registries.ENTITY_MAPPINGS.contains(bedrock)) return;
        // The short name drops as many leading characters as the ten-character prefix has, without
        // checking that the prefix is present. For example, minecraft:xp_orb becomes xp_orb. A key
        // shorter than ten characters would make substring throw, which ends the pass in
        // registerAll's catch.
        Registries.ENTITY_MAPPINGS.register(bedrock, new EntityMapping(
                bedrock, java, bedrock.substring("minecraft:".length())));
    }
}
