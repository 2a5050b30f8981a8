/*
 * Shows a fixed help page and keeps no state between frames. present draws a dark panel holding a
 * title and nine text rows taken from string resources, then a home button. update switches to a
 * new MainMenuScreen when any touch event falls inside that button.
 */
package net.soltalia.wordjugglerbase;

import android.graphics.Paint;

import java.util.List;

import net.soltalia.wordjugglerbase.framework.Color;
import net.soltalia.wordjugglerbase.framework.IGame;
import net.soltalia.wordjugglerbase.framework.IGraphics;
import net.soltalia.wordjugglerbase.framework.IInput;
import net.soltalia.wordjugglerbase.framework.IScreen;

public class HelpScreen extends IScreen {
	public HelpScreen(IGame game) {
		super(game);
	}

	@Override
	public void update(float deltaTime) {
		List<IInput.TouchEvent> touchEvents = game.getInput().getTouchEvents();

		for (int i = 0, len = touchEvents.size(); i < len; i++) {
			IInput.TouchEvent event = touchEvents.get(i);
			// Any touch event type counts here, and the screen is replaced on the first hit, hence
			// the break.
			if (inBounds(event, 20, 20, 80, 80)) {
				// view main menu
				game.setScreen(new MainMenuScreen(game));
                break;
            }
        }
	}

	@Override
	public void present(float deltaTime) {
		IGraphics g = game.getGraphics();
		g.drawPixmap(Assets.background, 0, 0);
		// The panel spans 20..780 horizontally and 20..470 vertically, so the last text baseline
		// at y=428 stays inside it.
		g.drawRoundedRect(20, 20, 760, 450, 20, 20, Color.convert(0, 0, 0, 120), Paint.Style.FILL, 1);
		// Rows are text baselines: the title at 80, then a 60 gap to 140, then steps of 36 giving
		// 176, 212, and so on up to 428 for the tenth row, all centred on x=400.
		int row = 80;
		int margin = 36;
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 36, game.getStringRes(R.string.help_row1), 400, row, android.graphics.Color.WHITE);
		row += 60;
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 26, game.getStringRes(R.string.help_row2), 400, row, android.graphics.Color.WHITE);
		row += margin;
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 26, game.getStringRes(R.string.help_row3), 400, row, android.graphics.Color.WHITE);
		row += margin;
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 26, game.getStringRes(R.string.help_row4), 400, row, android.graphics.Color.WHITE);
		row += margin;
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 26, game.getStringRes(R.string.help_row5), 400, row, android.graphics.Color.WHITE);
		row += margin;
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 26, game.getStringRes(R.string.help_row6), 400, row, android.graphics.Color.WHITE);
		row += margin;
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 26, game.getStringRes(R.string.help_row7), 400, row, android.graphics.Color.WHITE);
		row += margin;
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 26, game.getStringRes(R.string.help_row8), 400, row, android.graphics.Color.WHITE);
		row += margin;
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 26, game.getStringRes(R.string.help_row9), 400, row, android.graphics.Color.WHITE);
		row += margin;
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 26, game.getStringRes(R.string.help_row10), 400, row, android.graphics.Color.WHITE);

		// The home button is drawn after the panel and text, so it sits on top of the panel's
		// corner.
		g.drawRoundedRect(20, 20, 80, 80, 10, 10, Color.convert(0, 0, 0, 50), Paint.Style.FILL, 1);
		g.drawRoundedRect(20, 20, 80, 80, 10, 10, Color.convert(255, 255, 255, 120), Paint.Style.STROKE, 3);
		g.drawPixmap(Assets.home, 36, 36);

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

	/**
	 * For the home button, touches with x and y from 21 to 98 hit; edges and the last pixel are
	 * excluded.
	 */
	private boolean inBounds(IInput.TouchEvent event, int x, int y, int width, int height) {
		if (event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1) return true;
		return false;
	}

}
