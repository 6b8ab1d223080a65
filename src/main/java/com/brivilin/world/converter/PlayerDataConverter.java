/*
 * Carries player state from one record into another with identical fields. It returns null for
 * null input and logs each conversion at debug level.
 */
package com.brivilin.world.converter;

import com.brivilin.BRIVILIN;

import java.util.UUID;

public final class PlayerDataConverter {

    public ConvertedPlayerData convert(BedrockPlayerData bedrockData) {
        if (bedrockData == null) {
            return null;
        }

        // Fields pass across one for one with no checks, so a missing uuid or a blank username
        // survives this step and is caught only if the caller uses isValid.
        ConvertedPlayerData converted = new ConvertedPlayerData(
                bedrockData.uuid(),
                bedrockData.username(),
                bedrockData.x(),
                bedrockData.y(),
                bedrockData.z(),
                bedrockData.yaw(),
                bedrockData.pitch(),
                bedrockData.health(),
                bedrockData.hunger(),
                bedrockData.inventory()
        );

        BRIVILIN.getLogger().debug("Converted player data for: " + bedrockData.username());
        return converted;
    }

    public record BedrockPlayerData(
            UUID uuid,
            String username,
            double x, double y, double z,
            float yaw, float pitch,
            float health,
            int hunger,
            int[] inventory
    ) {}

    public record ConvertedPlayerData(
            UUID uuid,
            String username,
            double x, double y, double z,
            float yaw, float pitch,
            float health,
            int hunger,
            int[] inventory
    ) {
        /**
         * True only when uuid is non-null and username is non-null and non-empty; position,
         * health, hunger and inventory are not checked.
         */
        public boolean isValid() {
            return uuid != null && username != null && !username.isEmpty();
        }
    }
}
