/*
 * Holds the game's global tuning values and preferences as mutable statics, and stores the sound
 * flag and a five-entry high-score table in the file ".wjuggler" as six text lines. load and save
 * use the same line order, so a change to one needs the same change in the other. addScore keeps
 * the table in descending order before a save.
 */
package net.soltalia.wordjugglerbase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import net.soltalia.wordjugglerbase.framework.IFileIO;

public class Settings {
    public static boolean soundEnabled = true;
    /**
     * Kept in descending order by addScore; load and save assume exactly five entries.
     */
    public static int[] highscores =    {100, 80, 50, 30, 10};

    public static int DISTANCE_BETWEEN_LETTERPIECES = 2;
    public static int WORD_Y = 200;
    public static float LETTER_MOVE_SPEED = 500f;
    public static int MAXWORD_FINDTIME = 60;
    public static int INITIAL_LETTER_X = 50;
    public static int INITIAL_LETTER_Y = 50;
    public static int INITIAL_LETTERSHOWINTERVAL = 1000;
    public static int MAXWORDSIZE = 10;
    public static int MINWORDSIZE = 5;
    public static int MIN_UNIQUEWORDS_INAROW = 50;
    public static GameType GAMETYPE = GameType.wordWithVariants;
    public static int CLIPART_Y = 20;
    public static int CLIPART_MOVE_SPEED = 500;
    public static boolean PAID_VERSION = false;
    public static String PAID_VERSION_URI = "net.soltalia.wordjugglerpaid";

    public enum GameType {
        wordWithVariants,
        wordWithClipArts
    }

    /**
     * Reads the sound flag, then five scores. On a read or parse failure the values not yet read
     * keep their defaults, while scores already read stay: a file ending after three scores leaves
     * the last two as they were.
     */
    public static void load(IFileIO files) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(files.readFile(".wjuggler")));
            // A missing line gives null, which parseBoolean turns into false.
            soundEnabled = Boolean.parseBoolean(in.readLine());
            for (int i=0; i<5; i++) {
                highscores[i] = Integer.parseInt(in.readLine());
            }
        } catch (IOException e) {
            // :( It's ok we have defaults
        } catch (NumberFormatException e) {
            // :/ It's ok, defaults save our day
        } finally {
            try {
                if (in!=null)
                    in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Write errors are ignored, so the file may be left partial.
     */
    public static void save(IFileIO files) {
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new OutputStreamWriter(files.writeFile(".wjuggler")));
            out.write(Boolean.toString(soundEnabled));
            out.write("\n");
            for (int i=0; i<5; i++) {
                out.write(Integer.toString(highscores[i]));
                out.write("\n");
            }
        } catch (IOException e) {
        } finally {
            try {
                if (out!=null)
                    out.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Inserts at the first slot holding a strictly lower score, shifts the rest down and drops the
     * last. Adding 60 to {100,80,50,30,10} gives {100,80,60,50,30}; an equal score lands below its
     * twin, and one not above 10 is not stored.
     */
    public static void addScore(int score) {
        for (int i=0; i<5; i++) {
            if (highscores[i] < score) {
                for (int j=4; j>i; j--)
                    highscores[j] = highscores[j-1];
                highscores[i] = score;
                break;
            }
        }
    }
}
