/*
 * Base for each game screen. AndroidGame calls its pause, resume, dispose and update when
 * switching screens and on activity lifecycle changes.
 */
package net.soltalia.wordjugglerbase.framework;

public abstract class IScreen {

	protected final IGame game;

	public IScreen(IGame game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
