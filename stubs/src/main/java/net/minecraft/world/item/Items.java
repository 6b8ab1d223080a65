// Stand-in for Minecraft's Items: the item constants the mod names, each a distinct Item with its id.
package net.minecraft.world.item;

public class Items {
    /**
     * Every constant is a plain, unregistered Item with no properties such as stack size, so
     * CROSSBOW, SHIELD, BOW and TRIDENT fail instanceof checks against their Minecraft item
     * classes.
     */
    public static final Item AIR = of("air"), ACACIA_PLANKS = of("acacia_planks"), APPLE = of("apple"),
            BAKED_POTATO = of("baked_potato"), BAMBOO_PLANKS = of("bamboo_planks"), BEEF = of("beef"),
            BEETROOT = of("beetroot"), BEETROOT_SOUP = of("beetroot_soup"), BIRCH_PLANKS = of("birch_planks"),
            BLAZE_ROD = of("blaze_rod"), BONE_MEAL = of("bone_meal"), BOOK = of("book"), BOW = of("bow"),
            BOWL = of("bowl"), BREAD = of("bread"), BRICK = of("brick"), CARROT = of("carrot"),
            CHERRY_PLANKS = of("cherry_planks"), CHICKEN = of("chicken"), CHORUS_FRUIT = of("chorus_fruit"),
            COD = of("cod"), COOKED_BEEF = of("cooked_beef"), COOKED_CHICKEN = of("cooked_chicken"),
            COOKED_COD = of("cooked_cod"), COOKED_MUTTON = of("cooked_mutton"),
            COOKED_PORKCHOP = of("cooked_porkchop"), COOKED_RABBIT = of("cooked_rabbit"),
            COOKED_SALMON = of("cooked_salmon"), COOKIE = of("cookie"), CROSSBOW = of("crossbow"),
            DARK_OAK_PLANKS = of("dark_oak_planks"), DRIED_KELP = of("dried_kelp"),
            ENCHANTED_GOLDEN_APPLE = of("enchanted_golden_apple"),
            FERMENTED_SPIDER_EYE = of("fermented_spider_eye"), FIRE_CHARGE = of("fire_charge"), GLOW_BERRIES = of("glow_berries"),
            GOLDEN_APPLE = of("golden_apple"), GOLDEN_CARROT = of("golden_carrot"),
            GOLD_NUGGET = of("gold_nugget"), HONEY_BOTTLE = of("honey_bottle"), INK_SAC = of("ink_sac"),
            IRON_NUGGET = of("iron_nugget"), JUNGLE_PLANKS = of("jungle_planks"), LEATHER = of("leather"),
            LIGHT_GRAY_DYE = of("light_gray_dye"), MAGMA_CREAM = of("magma_cream"),
            MANGROVE_PLANKS = of("mangrove_planks"), MELON_SLICE = of("melon_slice"),
            MUSHROOM_STEW = of("mushroom_stew"), MUTTON = of("mutton"), NETHER_BRICK = of("nether_brick"),
            OAK_PLANKS = of("oak_planks"), PAPER = of("paper"), PLAYER_HEAD = of("player_head"), POISONOUS_POTATO = of("poisonous_potato"),
            PORKCHOP = of("porkchop"), POTATO = of("potato"), PUMPKIN_PIE = of("pumpkin_pie"),
            RABBIT = of("rabbit"), RABBIT_STEW = of("rabbit_stew"), ROTTEN_FLESH = of("rotten_flesh"),
            SALMON = of("salmon"), SHIELD = of("shield"), SPIDER_EYE = of("spider_eye"),
            SPRUCE_PLANKS = of("spruce_planks"), SPYGLASS = of("spyglass"), STICK = of("stick"),
            STRING = of("string"), SUGAR = of("sugar"), SUSPICIOUS_STEW = of("suspicious_stew"),
            SWEET_BERRIES = of("sweet_berries"), TOTEM_OF_UNDYING = of("totem_of_undying"),
            TRIDENT = of("trident"), WHITE_WOOL = of("white_wool");

    /**
     * Wraps the path in the minecraft namespace without registering the item.
     */
    private static Item of(String path) { return new Item(path); }
}
