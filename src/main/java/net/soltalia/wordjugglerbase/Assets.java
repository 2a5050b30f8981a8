/*
 * Holds the app's shared images, fonts and word lists in public static fields that are filled from
 * outside, and getWords picks one of those word lists for a language code. getWords only reads the
 * fields and never changes them.
 */
package net.soltalia.wordjugglerbase;

import android.graphics.Typeface;

import net.soltalia.wordjugglerbase.framework.IPixmap;
import net.soltalia.wordjugglerbase.util.Logger;

public class Assets {
    static Logger log = new Logger("Assets");

    static public String displayLanguage;

    static public IPixmap background;
    static public IPixmap logo;
    static public IPixmap home;
    static public IPixmap delete;
    static public IPixmap letterpiece;
    static public IPixmap pause;
    static public IPixmap shareIcon;
    /**
     * English list; getWords falls back to it for any code it does not match.
     */
    static public String[] words;
    static public String[] words_nl;
    static public String[] words_es;
    static public String[] words_de;

    public static Typeface defaultFont;
    public static Typeface defaultFontBold;

    /**
     * lang must not be null, because equals is called on it. Example: "de" in the paid clip-art
     * game returns words_de, while "de" in the free version returns words.
     */
    public static String[] getWords(String lang) {
        log.d("getWords", "lang=" + lang);
        log.d("getWords", "paid=" + Settings.PAID_VERSION);
        log.d("getWords", "gametype=" + Settings.GAMETYPE);
        if (lang.equals("nl")) {
            log.d("getWords", "return NL");
            return Assets.words_nl;
        }

        // Spanish and German word lists are only available in the paid clip-art version
        if (Settings.PAID_VERSION)
            if (Settings.GAMETYPE == Settings.GameType.wordWithClipArts) {
                if (lang.equals("es")) {
                    log.d("getWords", "return ES");
                    return Assets.words_es;
                }
                if (lang.equals("de")) {
                    log.d("getWords", "return DE");
                    return Assets.words_de;
                }
            }

        log.d("getWords", "return EN");
        return Assets.words;
    }

}
