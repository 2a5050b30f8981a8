/*
 * Turns asset files into playable objects: each music gets its own player built from an asset
 * descriptor, while every sound is loaded into one shared SoundPool and later played by its id. A
 * load failure becomes an unchecked exception, never a null result.
 */
package net.soltalia.wordjugglerbase.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

import net.soltalia.wordjugglerbase.framework.IAudio;
import net.soltalia.wordjugglerbase.framework.IMusic;
import net.soltalia.wordjugglerbase.framework.ISound;

/**
 * Music and sounds from the assets; the volume keys control the music stream.
 */
public class AndroidAudio implements IAudio {
	AssetManager assets;
	SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		// At most 20 sounds play at once, all on the music stream.
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public IMusic newMusic(String fileName) {
		// The descriptor is closed once the player has been set up and prepared from it.
		try (AssetFileDescriptor assetDescriptor = assets.openFd(fileName)) {
			return new AndroidMusic(assetDescriptor);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + fileName + "'");
		}
	}

	@Override
	public ISound newSound(String fileName) {
		try (AssetFileDescriptor assetDescriptor = assets.openFd(fileName)) {
			int soundId = soundPool.load(assetDescriptor, 0);
			return new AndroidSound(soundPool, soundId);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + fileName + "'");
		}
	}
}
