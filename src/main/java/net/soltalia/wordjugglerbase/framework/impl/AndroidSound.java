/*
 * Holds a SoundPool id so the sound can be played from, or unloaded from, the shared pool.
 */
package net.soltalia.wordjugglerbase.framework.impl;

import android.media.SoundPool;

import net.soltalia.wordjugglerbase.framework.ISound;

/**
 * A sound loaded into the shared SoundPool.
 */
public class AndroidSound implements ISound {
	int soundId;
	SoundPool soundPool;

	public AndroidSound(SoundPool soundPool, int soundId) {
		this.soundId = soundId;
		this.soundPool = soundPool;
	}

	@Override
	public void play(float volume) {
		// Same volume left and right, priority 0, no loop, normal rate.
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	@Override
	public void dispose() {
		soundPool.unload(soundId);
	}
}
