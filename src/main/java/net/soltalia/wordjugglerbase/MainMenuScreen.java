/*
 * Main menu with four stacked buttons and a share button, drawn each frame from rectangle arrays
 * that update also uses for hit-testing. A touch release inside a button acts at once and returns,
 * so later events and the back key are skipped for that frame. Start goes through language
 * selection in the clip-art variant and straight to the game otherwise. The other buttons open
 * scores, help, exit or the share dialog. Releasing the back key exits, and settings are saved
 * whenever the screen pauses.
 */
package net.soltalia.wordjugglerbase;

import android.graphics.Paint;

import java.util.List;

import net.soltalia.wordjugglerbase.framework.Color;
import net.soltalia.wordjugglerbase.framework.IGame;
import net.soltalia.wordjugglerbase.framework.IGraphics;
import net.soltalia.wordjugglerbase.framework.IInput;
import net.soltalia.wordjugglerbase.framework.IScreen;
import net.soltalia.wordjugglerbase.framework.impl.AndroidGame;
import net.soltalia.wordjugglerbase.util.Logger;

public class MainMenuScreen extends IScreen {
	
	static Logger l = new Logger("MainMenuScreen");
	
	private long _startTimeInMS  = 0;
	
	private IGame _game;
	
	/**
	 * Four ints per button (x, y, width, height); buttons are 450 by 60, stacked 70 apart, in the
	 * order start, top scores, help, exit.
	 */
	private int[] buttonPositions = { 175, 170, 450, 60,
			  						  175, 240, 450, 60,
			  						  175, 310, 450, 60,
			  						  175, 380, 450, 60 };
	
	/**
	 * Same x, y, width, height layout as buttonPositions.
	 */
	private int[] shareButtonPosition = {662, 37, 100, 120};
	
    public MainMenuScreen(IGame game) {
        super(game);
        this._game = game;
    }

    @Override
    public void update(float deltaTime) {
        List<IInput.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        
        int len = touchEvents.size();
        for(int i = 0; i < len; i++) {
            IInput.TouchEvent event = touchEvents.get(i);
            
            // touch up
            if(event.type == IInput.TouchEvent.TOUCH_UP){
            	if(inBounds(event, buttonPositions[0], buttonPositions[1], buttonPositions[2], buttonPositions[3])){
            		l.d("update", "Start Game");
            		
            		if(Settings.GAMETYPE == Settings.GameType.wordWithClipArts){
            			game.setScreen(new LanguageSelectionScreen(_game));
            		}else{
                        game.setScreen(new GameScreen(game));
            		}
                    // Returning right after setScreen stops this replaced screen from handling
                    // further events this frame.
                    return;
            	}	
            	if(inBounds(event, buttonPositions[4], buttonPositions[5], buttonPositions[6], buttonPositions[7])){
            		l.d("update", "Top Scores");
            		game.setScreen(new HighscoreScreen(game));
                    return;
            	}	
            	if(inBounds(event, buttonPositions[8], buttonPositions[9], buttonPositions[10], buttonPositions[11])){
            		l.d("update", "Help");
            		game.setScreen(new HelpScreen(game));
                    return;
            	}	
            	if(inBounds(event, buttonPositions[12], buttonPositions[13], buttonPositions[14], buttonPositions[15])){
            		l.d("update", "Exit");
            		_game.Exit();
                    return;
            	}
            	if(inBounds(event, shareButtonPosition[0], shareButtonPosition[1], shareButtonPosition[2], shareButtonPosition[3])){
            		l.d("update", "Share");
            		
            		_game.showShareDialog(_game.getStringRes(R.string.share_gametitle),
            				_game.getStringRes(R.string.share_gamesubject),
            				_game.getStringRes(R.string.share_gamedescription));
            		
                    return;
            	}
            }
        }
        
        List<IInput.KeyEvent> keyEvents = game.getInput().getKeyEvents();
        for(int i = 0; i < keyEvents.size(); i++){
        	IInput.KeyEvent keyEvent = keyEvents.get(i);
        	// key up of the back button
        	if(keyEvent.type == IInput.KeyEvent.KEY_UP && keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK){
        		l.d("update", "Backbutton pressed");
        		_game.Exit();
        	}
        }
    }

    @Override
    public void present(float deltaTime) {
        if(_startTimeInMS == 0)
        	_startTimeInMS = System.currentTimeMillis();
        
        IGraphics g = game.getGraphics();
        
        // Requires _game to be an AndroidGame; nothing is drawn while an interstitial ad is
        // showing.
        if(!((AndroidGame)_game).interstitialShowing){
	        g.drawPixmap(Assets.background, 0, 0);
	        g.drawPixmap(Assets.logo, 100, 20);
	        drawButton(g, buttonPositions[0], buttonPositions[1], buttonPositions[2], buttonPositions[3], _game.getStringRes(R.string.btn_startgame));
	        drawButton(g, buttonPositions[4], buttonPositions[5], buttonPositions[6], buttonPositions[7], _game.getStringRes(R.string.btn_highscore));
	        drawButton(g, buttonPositions[8], buttonPositions[9], buttonPositions[10], buttonPositions[11], _game.getStringRes(R.string.btn_help));
	        drawButton(g, buttonPositions[12], buttonPositions[13], buttonPositions[14], buttonPositions[15], _game.getStringRes(R.string.btn_close));
	        
	        drawShareButton(g);
        }
        
    }
    
    private void drawButton(IGraphics g, int x, int y, int width, int height, String text){
    	int fontSize = 36;
    	
    	// A translucent black fill, then a translucent white 3-pixel outline on the same rounded
    	// rectangle.
    	g.drawRoundedRect(x, y, width, height, 20, 20, Color.convert(0, 0, 0, 120), Paint.Style.FILL, 1);
    	g.drawRoundedRect(x, y, width, height, 20, 20, Color.convert(255, 255, 255, 120), Paint.Style.STROKE, 3);
    	// The text baseline is y + height/2 + fontSize/2 - 6, e.g. the start button gives 170 + 30
    	// + 18 - 6 = 212, centred at x 400.
    	g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, fontSize, text, x + width/2, (height/2 + y + (fontSize/2)) - 6, android.graphics.Color.WHITE);
    }
    
    private void drawShareButton(IGraphics g){
    	int fontsize = 22;
    	String text = _game.getStringRes(R.string.btn_share);
    	
    	g.drawRoundedRect(shareButtonPosition[0], shareButtonPosition[1], shareButtonPosition[2], shareButtonPosition[3], 20, 20, Color.convert(0, 0, 0, 120), Paint.Style.FILL, 1);
    	g.drawRoundedRect(shareButtonPosition[0], shareButtonPosition[1], shareButtonPosition[2], shareButtonPosition[3], 20, 20, Color.convert(255, 255, 255, 120), Paint.Style.STROKE, 3);
    	
    	g.drawPixmap(Assets.shareIcon, shareButtonPosition[0] + 18, shareButtonPosition[1] + 12);
    	// The label is centred at x 662 + 50 = 712 with a baseline of 37 + 120 + 11 - 24 = 144,
    	// below the icon drawn at (680, 49).
    	g.drawText(Assets.defaultFontBold, Paint.Align.CENTER, fontsize, text, shareButtonPosition[0] + (shareButtonPosition[2]/2), (shareButtonPosition[1] + shareButtonPosition[3] + (fontsize/2)) - 24, android.graphics.Color.WHITE);
    	
    }

    @Override
    public void pause() {
        // Settings are saved each time the screen pauses.
        Settings.save(game.getFileIO());
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }
    
    private boolean inBounds(IInput.TouchEvent event, int x, int y, int width,
            int height) {
		// Both bounds are strict and the far edge is reduced by 1, so the start button accepts x
		// from 176 to 623 and y from 171 to 228.
		return (event.x > x && event.x < x + width - 1 &&
				event.y > y && event.y < y + height - 1);
	}
}
