// Stand-in for Minecraft's PistonBaseBlock: the EXTENDED property.
package net.minecraft.world.level.block.piston;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class PistonBaseBlock extends Block {
    public static final Property<Boolean> EXTENDED = new Property<>("extended");
}
