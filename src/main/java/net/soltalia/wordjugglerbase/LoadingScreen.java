/*
 * Loads every image, font and word list on the first update, then loads settings and replaces
 * itself with the main menu, so present never draws anything. The letter piece and background come
 * from the themed set only during a one-day window and only when the language resource is "nl";
 * otherwise the default images are used. Each word list is a whole text file split on '#'. The
 * German and Spanish lists are read only in the paid clip-art variant.
 */
package net.soltalia.wordjugglerbase;

import java.util.Date;

import net.soltalia.wordjugglerbase.framework.IGame;
import net.soltalia.wordjugglerbase.framework.IGraphics;
import net.soltalia.wordjugglerbase.framework.IScreen;
import net.soltalia.wordjugglerbase.util.Logger;

public class LoadingScreen extends IScreen {
	
	static Logger l = new Logger("LoadingScreen");

    public LoadingScreen(IGame game) {
        super(game);
    }

    @Override
    public void update(float deltaTime) {
        IGraphics g = game.getGraphics();
        
        Date currentDate = new Date();
        
        // 30 April 2012; on that day Dutch users get the themed graphics
        Date koninginnedag = new Date(112, 3, 30);
        l.d("update", currentDate.toString());
        l.d("update", koninginnedag.toString());
        l.d("update", new Date(koninginnedag.getTime() + (24*60*60*1000)) + "");
        
        // The window is exclusive at both ends: strictly after the start instant and before that
        // instant plus 86,400,000 ms (24*60*60*1000).
        if(currentDate.after(koninginnedag) && 
        		currentDate.before(new Date(koninginnedag.getTime() + (24*60*60*1000))) &&
        		game.getStringRes(R.string.lang).equals("nl")){
	        Assets.letterpiece = g.newPixmap("koninginnedag/LetterPieceLarge.png", IGraphics.PixmapFormat.ARGB4444);
	        Assets.background = g.newPixmap("koninginnedag/bg.png", IGraphics.PixmapFormat.RGB565);
        }else{
        	Assets.letterpiece = g.newPixmap("LetterPieceLarge.png", IGraphics.PixmapFormat.ARGB8888);
	        Assets.background = g.newPixmap("bg.jpg", IGraphics.PixmapFormat.RGB565);
        }
        
	    Assets.home = g.newPixmap("home.png", IGraphics.PixmapFormat.ARGB8888);
	    Assets.pause = g.newPixmap("pause.png", IGraphics.PixmapFormat.ARGB8888);
	    Assets.delete = g.newPixmap("delete.png", IGraphics.PixmapFormat.ARGB8888);
	    Assets.logo = g.newPixmap("logo.png", IGraphics.PixmapFormat.ARGB8888);
	    Assets.shareIcon = g.newPixmap("share64.png", IGraphics.PixmapFormat.ARGB4444);
	    
	    Assets.defaultFont = g.newTypeFace("ng.ttf");
	    Assets.defaultFontBold = g.newTypeFace("ngb.ttf");
        
        // String.split drops trailing empty strings, so a file ending in '#' does not yield an
        // empty last word.
        Assets.words_nl = game.getFileIO().ReadStringFromFile("nl.txt").split("#");
        Assets.words = game.getFileIO().ReadStringFromFile("en.txt").split("#");
        
        if(Settings.PAID_VERSION && Settings.GAMETYPE == Settings.GameType.wordWithClipArts){
            l.d("update", "Load de and es languages");
        	Assets.words_de = game.getFileIO().ReadStringFromFile("de.txt").split("#");
        	l.d("update", "DE words:" + Assets.words_de.length);
        	
        	Assets.words_es = game.getFileIO().ReadStringFromFile("es.txt").split("#");
        	l.d("update", "ES words:" + Assets.words_es.length);
        }
        
        // Settings are read only after all assets exist and before the menu screen is created.
        Settings.load(game.getFileIO());
        
        game.setScreen(new MainMenuScreen(game));
        
    }

    @Override
    public void present(float deltaTime) {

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
}
