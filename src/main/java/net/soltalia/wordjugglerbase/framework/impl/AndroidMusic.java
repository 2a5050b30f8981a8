/*
 * Wraps one MediaPlayer around an asset, prepared at construction; isPrepared tracks whether the
 * player can start without another prepare. Stopping or reaching the end clears the flag, so the
 * next play prepares again, and these flag changes share the object's lock.
 */
package net.soltalia.wordjugglerbase.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import java.io.IOException;

import net.soltalia.wordjugglerbase.framework.IMusic;

/**
 * Streams an asset through a MediaPlayer; it counts as stopped until play prepares it again.
 */
public class AndroidMusic implements IMusic, OnCompletionListener {
	MediaPlayer mediaPlayer;
	boolean isPrepared = false;

	public AndroidMusic(AssetFileDescriptor assetDescriptor) {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
					assetDescriptor.getStartOffset(), assetDescriptor.getLength());
			mediaPlayer.prepare();
			isPrepared = true;
			mediaPlayer.setOnCompletionListener(this);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music");
		}
	}

	@Override
	public void play() {
		// A play call while already playing does nothing.
		if (mediaPlayer.isPlaying())
			return;
		try {
			synchronized (this) {
				// Prepares again when stop or completion has cleared the flag.
				if (!isPrepared)
					mediaPlayer.prepare();
				mediaPlayer.start();
			}
		} catch (IOException e) {
			throw new RuntimeException("Couldn't play music");
		}
	}

	@Override
	public void stop() {
		mediaPlayer.stop();
		synchronized (this) {
			isPrepared = false;
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	@Override
	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	@Override
	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public boolean isStopped() {
		// True from stop or the end of playback until play prepares again; pausing leaves it
		// false.
		return !isPrepared;
	}

	@Override
	public boolean isLooping() {
		return mediaPlayer.isLooping();
	}

	@Override
	public void dispose() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.stop();
		// After release the object must not be used again.
		mediaPlayer.release();
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		synchronized (this) {
			isPrepared = false;
		}
	}
}
