// Stand-in for Minecraft's Animal: plain state only (who set it in love).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.player.Player;

public class Animal extends net.minecraft.world.entity.AgeableMob {
    public Player inLoveWith;

    public void setInLove(Player player) { this.inLoveWith = player; }
}
