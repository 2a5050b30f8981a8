/*
 * Picks a random entry from the current language's word list, splits it into accepted variants or
 * into a word plus a clip-art name, and scrambles the letters for play. getRandomWordWithVariants
 * counts the entries that pass the length filter and draws an index not among recent picks.
 * getWordWithVariants then fetches that entry by walking the list with the same filter. A static
 * history shared by all instances holds up to Settings.MIN_UNIQUEWORDS_INAROW recent picks, and
 * IsVariantMatch checks the player's letter order against the variants.
 */
package net.soltalia.wordjugglerbase;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.soltalia.wordjugglerbase.framework.IGame;
import net.soltalia.wordjugglerbase.util.Logger;

public class WordBase {
    static Logger l = new Logger("WordBase");
    public char[] ShuffledWordChars;
    public String ShuffledWord;
    /**
     * Accepted spellings of the same letters; the first element supplies the letters that Shuffle
     * scrambles.
     */
    public String[] WordVariants;
    /**
     * Keys of the form length-index for recent picks, oldest first; static, so shared across all
     * words.
     */
    private static List<String> LastSelectedWords = new ArrayList<String>();

    /**
     * Repeats a full shuffle until the result differs in at least one position from every variant,
     * so the scramble never already spells an accepted answer: with variants ate and eat, a draw
     * of eat is rejected and redrawn.
     */
    public void Shuffle() {
        char[] result = WordVariants[0].toCharArray();
        boolean isAllShuffledWell;
        do {
            shuffleArray(result);
            isAllShuffledWell = true;
            for (int i=0; i<WordVariants.length; i++) {
                char[] variantCharArray = WordVariants[i].toCharArray();
                boolean isShuffledWell = false;
                for (int j=0; j<variantCharArray.length; j++) {
                    if (result[j] != variantCharArray[j]) {
                        isShuffledWell = true;
                    }
                }
                if (!isShuffledWell) isAllShuffledWell = false;
            }
        } while (!isAllShuffledWell);
        ShuffledWordChars = result;
        ShuffledWord = new String(result);
    }

    /**
     * True when the letters placed so far equal the leading characters of any variant, comparing
     * only letters.size() positions, so placed letters e, a match variant eat; an empty list
     * matches.
     */
    public boolean IsVariantMatch(List<Letter> letters) {
        for (int i=0; i<WordVariants.length; i++) {
            boolean rightOrder = true;
            for (int j=0; j<letters.size(); j++) {
                if (WordVariants[i].charAt(j) != letters.get(j).getChar()) {
                    rightOrder=false;
                    break;
                }
            }
            if (rightOrder) return rightOrder;
        }
        return false;
    }

    public static WordWithVariants CreateWordWithVariants(IGame game, int wordLength) {
        l.d("Create",""+wordLength);
        String wordWithVariants = getRandomWordWithVariants(game, wordLength, false);
        WordWithVariants result = new WordWithVariants();
        // Each pipe-separated field of the entry becomes one variant.
        result.WordVariants = wordWithVariants.split("\\|");
        result.Shuffle();
        l.d("Create", String.format("WordVariants: %s, count: %s, shuffled: %s", wordWithVariants, result.WordVariants.length, result.ShuffledWord));
        return result;
    }

    public static WordWithClipArt CreateWordWithClipArt(IGame game, int wordLength) {
        String wordAndClipArt = getRandomWordWithVariants(game, wordLength, true);
        WordWithClipArt result = new WordWithClipArt();
        l.d("CreateWordWithClipArt", "Selected record: " + wordAndClipArt);
        // split "word|clipart" in it's parts.
        String[] wordAndClipartName = wordAndClipArt.split("\\|");
        // Only the word becomes a variant; the second field is kept as the clip-art name.
        result.WordVariants = new String[] {wordAndClipartName[0]};
        result.clipArtName = wordAndClipartName[1];
        result.Shuffle();
        l.d("CreateWordWithClipArt", String.format("WordWithClipArt: %s, clipart: %s, shuffled: %s", wordAndClipArt, result.clipArtName, result.ShuffledWord));
        return result;
    }

    /**
     * With smallerWordsAllowed true, any length from Settings.MINWORDSIZE to wordLength is
     * accepted instead of exactly wordLength.
     */
    private static String getRandomWordWithVariants(IGame game, int wordLength, boolean smallerWordsAllowed) {
        int availableWords = countTotalWords(game, wordLength, smallerWordsAllowed);
        int randomIndex;
        boolean alreadyUsed;
        Random random = new Random();
        // Redraws while the key is already in the recent history.
        do {
            l.d("getRandomWordWithVariants", ""+availableWords);
            randomIndex = random.nextInt(availableWords);
            alreadyUsed = false;
            for (int i = 0; i < LastSelectedWords.size(); i++) {
                if (LastSelectedWords.get(i).equals(wordLength + "-" + randomIndex)) {
                    alreadyUsed = true;
                    break;
                }
            }
        } while(alreadyUsed);
        LastSelectedWords.add(wordLength + "-" + randomIndex);
        // Drops the oldest key once the history exceeds the limit, so with 50 the last 50 picks
        // are not repeated.
        if (LastSelectedWords.size() > Settings.MIN_UNIQUEWORDS_INAROW)
            LastSelectedWords.remove(0);

        return getWordWithVariants(game, wordLength, randomIndex, smallerWordsAllowed);
    }

    /**
     * Must use the same language choice and length filter as getWordWithVariants, or the drawn
     * index would point at a different entry.
     */
    private static int countTotalWords(IGame game, int length, boolean smallerWordsAllowed) {
        String lang;
        // Clip-art mode uses the language chosen on the selection screen; other modes use the
        // app's lang string resource.
        if (Settings.GAMETYPE == Settings.GameType.wordWithClipArts)
            lang = LanguageSelectionScreen.SELECTED_LANGUAGE;
        else
            lang = game.getStringRes(R.string.lang);
        String[] words = Assets.getWords(lang);
        int result = 0;
        for (int i=0; i<words.length; i++) {
            // Only the part before the first pipe is measured; with length 7 and MINWORDSIZE 5,
            // smaller-words mode counts words of 5, 6 or 7 letters.
            if ((!smallerWordsAllowed && words[i].split("\\|")[0].length() == length) ||
                (smallerWordsAllowed && words[i].split("\\|")[0].length() <= length && words[i].split("\\|")[0].length() >= Settings.MINWORDSIZE)) {
                result++;
            }
        }
        return result;
    }

    private static String getWordWithVariants(IGame game, int length, int index, boolean smallerWordsAllowed) {
        String lang;
        if (Settings.GAMETYPE == Settings.GameType.wordWithClipArts)
            lang = LanguageSelectionScreen.SELECTED_LANGUAGE;
        else
            lang = game.getStringRes(R.string.lang);

        String[] words = Assets.getWords(lang);
        int currIndex = 0;
        for (int i=0; i<words.length; i++) {
            if ((!smallerWordsAllowed && words[i].split("\\|")[0].length() == length) ||
                (smallerWordsAllowed && words[i].split("\\|")[0].length() <= length && words[i].split("\\|")[0].length()>=Settings.MINWORDSIZE)) {
                // index counts matching entries only, so index 2 returns the third match, not
                // words[2].
                if (currIndex == index)
                    return words[i];
                currIndex++;
            }
        }
        return null; // Should not be reached.
    }

    /**
     * Fisher–Yates shuffle in place: each position from the end swaps with a random position at or
     * before it, giving each ordering an equal chance.
     */
    public static void shuffleArray(char[] array) {
        Random rnd = new Random();
        for (int i = array.length - 1; i >= 0; i--) {
            int index = rnd.nextInt(i + 1);
            char temp = array[index];
            array[index] = array[i];
            array[i] = temp;
        }
    }
}
