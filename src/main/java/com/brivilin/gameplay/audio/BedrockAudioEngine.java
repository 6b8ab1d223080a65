/*
 * Maps sounds and particles depending on the ENTITY_BEHAVIOR flag. When the flag is off, sound
 * names pass through unchanged and every particle id maps to one fixed effect name. When it is on,
 * the two translators held by the instance do the mapping. The play, volume and pitch queries
 * return true, 1.0 and 1.0 in both branches.
 */
package com.brivilin.gameplay.audio;

import com.brivilin.compatibility.translation.ParticleTranslator;
import com.brivilin.compatibility.translation.SoundTranslator;
import com.brivilin.gameplay.world.GameplayFlags;

public final class BedrockAudioEngine {

    /**
     * Each engine owns its own translator instances, created when the engine is constructed.
     */
    private final SoundTranslator soundTranslator = new SoundTranslator();

    private final ParticleTranslator particleTranslator = new ParticleTranslator();

    public BedrockAudioEngine() {
    }

    
    public String translateSound(String bedrockSound) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return bedrockSound;
        }
        return soundTranslator.translate(bedrockSound);
    }

    public String translateParticle(int bedrockParticleId) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return "minecraft:effect";
        }
        return particleTranslator.translate(bedrockParticleId);
    }

    public boolean shouldPlaySound(String soundName) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return true;
        }
        return true;
    }

    public float getSoundVolumeMultiplier(String soundName) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 1.0f;
        }
        return 1.0f;
    }

    public float getSoundPitchMultiplier(String soundName) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 1.0f;
        }
        return 1.0f;
    }
}
