/*
 * Interface for creating music tracks and sound effects from a file name.
 */
package net.soltalia.wordjugglerbase.framework;

public interface IAudio {

	public IMusic newMusic(String fileName);

	public ISound newSound(String fileName);
}
