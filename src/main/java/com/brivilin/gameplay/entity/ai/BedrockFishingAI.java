/*
 * Supplies fishing cast time, bite wait and loot scaling; bite wait and loot fall back to fixed
 * values when the entity-behavior flag is off.
 */
package com.brivilin.gameplay.entity.ai;

import com.brivilin.gameplay.world.GameplayFlags;

public final class BedrockFishingAI {
    private static final int BEDROCK_CAST_TIME = 20;
    private static final int BEDROCK_MIN_BITE_WAIT = 100;
    private static final int BEDROCK_MAX_BITE_WAIT = 600;

    public int getCastTime() {
        return BEDROCK_CAST_TIME;
    }

    public int getBiteWaitTicks() {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return 200;
        // Math.random() is below 1 and the cast truncates, so waits range from 100 to 599 ticks.
        return BEDROCK_MIN_BITE_WAIT + (int) (Math.random() * (BEDROCK_MAX_BITE_WAIT - BEDROCK_MIN_BITE_WAIT));
    }

    public float getLootMultiplier(int luckLevel) {
        // Each luck level adds 0.25, so luck 2 gives 1.5.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 1.0f + (luckLevel * 0.25f) : 1.0f;
    }
}
