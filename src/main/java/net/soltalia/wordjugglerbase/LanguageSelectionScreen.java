/*
 * Lets the player pick the game language and then starts a GameScreen. update turns a touch-up on
 * an enabled language button into a code stored in the static SELECTED_LANGUAGE before switching
 * screens. The free version also shows an upgrade button that opens a market page, and the home
 * button and back key return to the main menu. The enabled flags decide both which buttons react
 * and which are drawn grey, and buttonPositions is shared by update and present so the drawn and
 * tested rectangles agree.
 */
package net.soltalia.wordjugglerbase;

import android.graphics.Paint;
import android.net.Uri;

import java.util.List;

import net.soltalia.wordjugglerbase.framework.Color;
import net.soltalia.wordjugglerbase.framework.IGame;
import net.soltalia.wordjugglerbase.framework.IGraphics;
import net.soltalia.wordjugglerbase.framework.IInput;
import net.soltalia.wordjugglerbase.framework.IScreen;
import net.soltalia.wordjugglerbase.util.Logger;

public class LanguageSelectionScreen extends IScreen {
	static Logger log = new Logger("LanguageSelectionScreen");
	private IGame _game;
	/**
	 * Starts empty and is overwritten on each selection; because it is static it outlives this
	 * screen.
	 */
	public static String SELECTED_LANGUAGE = "";

	// The free version only offers the language of the device's locale
	boolean en_enabled = Settings.PAID_VERSION || (!Settings.PAID_VERSION && game.getStringRes(R.string.lang).equals("en"));
	/**
	 * Field initializers run after super(game) returns, which is when game is read here. In the
	 * paid version every flag is true; otherwise a flag is true only when R.string.lang equals the
	 * code it is compared with.
	 */
	boolean nl_enabled = Settings.PAID_VERSION || (!Settings.PAID_VERSION && game.getStringRes(R.string.lang).equals("nl"));
	boolean de_enabled = Settings.PAID_VERSION || (!Settings.PAID_VERSION && game.getStringRes(R.string.lang).equals("de"));
	boolean es_enabled = Settings.PAID_VERSION || (!Settings.PAID_VERSION && game.getStringRes(R.string.lang).equals("sp"));

	/**
	 * Five rows of x, y, width, height in the order English, Dutch, Spanish, German, upgrade, so
	 * row k starts at index 4k. Rows are 60 high and 70 apart, leaving a 10-pixel gap between
	 * buttons.
	 */
	private int[] buttonPositions = new int[] { 
			175, 100, 450, 60,
			175, 170, 450, 60,
			175, 240, 450, 60,
			175, 310, 450, 60,
			175, 380, 450, 60 };

	public LanguageSelectionScreen(IGame game) {
		super(game);
		_game = game;
	}

	@Override
	public void update(float deltaTime) {
		List<IInput.TouchEvent> touchEvents = game.getInput().getTouchEvents();

		for (int i = 0, len = touchEvents.size(); i < len; i++) {
			IInput.TouchEvent event = touchEvents.get(i);
			// Only touch-up events are handled, and the first action taken leaves update.
			if (event.type == IInput.TouchEvent.TOUCH_UP) {
				if (inBounds(event, buttonPositions[0], buttonPositions[1], buttonPositions[2], buttonPositions[3])) {
					if (this.en_enabled) {
						log.d("update", "en");
						SELECTED_LANGUAGE = "en";
						game.setScreen(new GameScreen(game));
						return;
					}
					// A touch on a disabled button moves on to the next event without testing the
					// other rectangles.
					continue;
				}
				if (inBounds(event, buttonPositions[4], buttonPositions[5], buttonPositions[6], buttonPositions[7])) {
					if (this.nl_enabled) {
						log.d("update", "nl");
						SELECTED_LANGUAGE = "nl";
						game.setScreen(new GameScreen(game));
						return;
					}
					continue;
				} 				
				if (inBounds(event, buttonPositions[8], buttonPositions[9], buttonPositions[10], buttonPositions[11])) {
					if (this.es_enabled) {
						log.d("update", "es");
						SELECTED_LANGUAGE = "es";
						game.setScreen(new GameScreen(game));
						return;
					}
					continue;
				}
				
				if (inBounds(event, buttonPositions[12], buttonPositions[13], buttonPositions[14], buttonPositions[15])) {
					if (this.de_enabled) {
						log.d("update", "de");
						SELECTED_LANGUAGE = "de";
						game.setScreen(new GameScreen(game));
						return;
					}
					continue;
				}
				
				if (inBounds(event, buttonPositions[16], buttonPositions[17], buttonPositions[18], buttonPositions[19])) {
					// In the paid version this button is not drawn, and its area does nothing.
					if (Settings.PAID_VERSION == false) {
						game.showMarket(Uri.parse("market://details?id=" + Settings.PAID_VERSION_URI));
						return;
					}
					continue;
				}
				
				// Tested last; it cannot overlap the language buttons, which start at x=175.
				if (inBounds(event, 20, 20, 80, 80)) {
					log.d("update", "Home button");
					_game.setScreen(new MainMenuScreen(_game));
					return;
				}
			}
		}

		List<IInput.KeyEvent> keyEvents = game.getInput().getKeyEvents();
		for (int i = 0; i < keyEvents.size(); i++) {
			IInput.KeyEvent keyEvent = keyEvents.get(i);
			if (keyEvent.type == IInput.KeyEvent.KEY_UP) {
				// Back also returns to the main menu, but this loop only runs when no touch above
				// has already left update.
				if (keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
					_game.setScreen(new MainMenuScreen(_game));
				}
			}
		}
	}

	@Override
	public void present(float deltaTime) {
		IGraphics g = game.getGraphics();
		g.drawPixmap(Assets.background, 0, 0);
		int columnWidth = 400;
		g.drawRoundedRect(20, 20, 80, 80, 10, 10, Color.convert(0, 0, 0, 50), Paint.Style.FILL, 1);
		g.drawRoundedRect(20, 20, 80, 80, 10, 10, Color.convert(255, 255, 255, 120), Paint.Style.STROKE, 3);
		g.drawPixmap(Assets.home, 36, 36);

		// columnWidth is the horizontal centre of the buttons: 175 + 450/2 = 400.
		g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 36, game.getStringRes(R.string.select_language), columnWidth, 70, Color.convert(0, 60, 0, 255));

		drawButton(g, buttonPositions[0], buttonPositions[1], buttonPositions[2], buttonPositions[3], _game.getStringRes(R.string.english), this.en_enabled);
		drawButton(g, buttonPositions[4], buttonPositions[5], buttonPositions[6], buttonPositions[7], _game.getStringRes(R.string.dutch), this.nl_enabled);
		drawButton(g, buttonPositions[8], buttonPositions[9], buttonPositions[10], buttonPositions[11], _game.getStringRes(R.string.spanish), this.es_enabled);
		drawButton(g, buttonPositions[12], buttonPositions[13], buttonPositions[14], buttonPositions[15], _game.getStringRes(R.string.german), this.de_enabled);
		if (Settings.PAID_VERSION == false){
			drawButton(g, buttonPositions[16], buttonPositions[17], buttonPositions[18], buttonPositions[19], _game.getStringRes(R.string.lang_upgrade), true);
		}		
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
	 * Disabled buttons keep the same frame but get grey text. The baseline sits 12 below the
	 * middle: the first button at y=100 with height 60 puts it at 142.
	 */
	private void drawButton(IGraphics g, int x, int y, int width, int height, String text, boolean enabled) {
		g.drawRoundedRect(x, y, width, height, 20, 20, Color.convert(0, 0, 0, 120), Paint.Style.FILL, 1);
		g.drawRoundedRect(x, y, width, height, 20, 20, Color.convert(255, 255, 255, 120), Paint.Style.STROKE, 3);
		if (enabled == false) {
			g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 36, text, x + (width / 2), (y + (height / 2) + 18) - 6, android.graphics.Color.GRAY);
		} else {
			g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, 36, text, x + (width / 2), (y + (height / 2) + 18) - 6, android.graphics.Color.WHITE);
		}
	}

	/**
	 * For the first language button it accepts x 176..623 and y 101..158.
	 */
	private boolean inBounds(IInput.TouchEvent event, int x, int y, int width, int height) {
		if (event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1) return true;
		return false;
	}

}
