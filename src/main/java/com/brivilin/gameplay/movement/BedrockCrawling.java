/*
 * Decides whether a player should crawl. It scans up to three blocks upward from the player's feet
 * for the first solid block and allows crawling only when that gap is exactly one block. A
 * sneaking player, a disabled CRAWLING flag or a missing world all give false.
 */
package com.brivilin.gameplay.movement;

import com.brivilin.compat.UniversalAccessor;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class BedrockCrawling {
    private static final double CRAWL_HEIGHT = 1.0;
    private static final double PLAYER_WIDTH = 0.6;

    public boolean shouldCrawl(Player player) {
        if (!GameplayFlags.CRAWLING.isEnabled()) return false;
        if (player.isShiftKeyDown()) return false;

        Level world = UniversalAccessor.getWorld(player);
        if (world == null) return false;

        int startY = (int) Math.floor(player.getY());
        double spaceAbove = 0;

        // Checks feet level, then one and two blocks above, in the player's own column; the offset
        // of the first solid block is taken as the free height.
        for (int y = startY; y < startY + 3; y++) {
            if (world.getBlockState(player.blockPosition().atY(y)).isSolid()) {
                spaceAbove = y - startY;
                break;
            }
        }
        // Zero covers two cases, no solid block found and a solid block at feet level; both are
        // treated as three blocks of room.
        if (spaceAbove == 0) spaceAbove = 3.0;

        // Only a gap of 1 fits the window from 1.0 to below 1.5. A solid block one above the feet
        // crawls; a solid block two above gives 2 and does not.
        return spaceAbove < (CRAWL_HEIGHT + 0.5) && spaceAbove >= CRAWL_HEIGHT;
    }

    public float getCrawlHeight() { return (float) CRAWL_HEIGHT; }
}
