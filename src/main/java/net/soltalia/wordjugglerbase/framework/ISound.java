/*
 * A sound effect that plays at a given volume and is released with dispose.
 */
package net.soltalia.wordjugglerbase.framework;

public interface ISound {

	public void play(float volume);

	public void dispose();
}
