// Stand-in for Minecraft's MerchantOffer: plain state only (trade XP).
package net.minecraft.world.item.trading;

public class MerchantOffer {
    public int xp;

    public int getXp() { return xp; }
}
