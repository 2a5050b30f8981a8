/*
 * Stores settings in the app's default shared preferences and commits each write at once. It also
 * keeps a ten-entry score table, highest first, under the keys score0 to score9.
 */
package net.soltalia.wordjugglerbase.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper {

	/**
	 * loadScores fills and returns this same array each time, so all callers share one instance.
	 */
	private int[] _defaultScores = new int[10];
	private Context _context;
	SharedPreferences _sharedpref;
	private static Logger l = new Logger("PreferencesHelper");

	public PreferencesHelper(Context context) {
		_context = context;
		_sharedpref = PreferenceManager.getDefaultSharedPreferences(_context);
	}

	/**
	 * Saves a new player score to the list of best scores.
	 * 
	 * @param newscore
	 *            The score to save
	 * @return The position of the new score starting by zero, or -1 if it
	 *         was not placed.
	 */
	public int AddScore(int newscore) {
		// Worked example: scores 50, 40, 30, then zeros, and newscore 35. From i = 9 down to i =
		// 3, entries are shifted down a place. At i = 2, 30 moves to index 3, and since 35 < 40 it
		// writes 35 at index 2. Result: 50, 40, 35, 30, and 2 is returned.
		int[] scores = loadScores();
		int insertpos = -1;
		// Zero or negative scores are never stored; preferences are left untouched and -1 is
		// returned.
		if (newscore > 0) {
			// Walks bottom up, moving each entry not above newscore one place down (the last one
			// drops off). newscore lands at the first index whose upper neighbour is greater, so
			// it sits above equal older scores.
			for (int i = scores.length - 1 ; i >=0;  i--) {
				if (newscore >= scores[i] && i < (scores.length - 1))
					scores[i + 1] = scores[i];
				if (i >= 1 && newscore >= scores[i] && newscore < scores[i - 1]) {
					scores[i] = newscore;
					insertpos = i;
				}
				// The top slot is taken when newscore ties or beats the current best.
				if (i == 0 && newscore >= scores[0]) {
					scores[0] = newscore;
					insertpos = 0;
				}
			}
			saveScores(scores);
		}
		return insertpos;
	}

	/**
	 * Writes zero to all ten keys instead of removing them.
	 */
	public void deleteScores() {
		int[] scores = loadScores();
		for (int i = 0; i < scores.length; i++)
			scores[i] = 0;
		saveScores(scores);
	}

	/**
	 * Writes one key per array index, with a separate commit for each.
	 */
	public void saveScores(int[] scores) {
		for (int i = 0; i < scores.length; i++) {
			setInteger("score" + i, scores[i]);
		}
	}

	/**
	 * A missing key falls back to the value already held in the shared array, which starts at
	 * zero.
	 */
	public int[] loadScores() {
		int[] scores = _defaultScores;
		for (int i = 0; i < scores.length; i++) {
			scores[i] = getInteger("score" + i, scores[i]);
		}
		return scores;
	}

	public Integer getInteger(String Key, int Default) {
		return _sharedpref.getInt(Key, Default);
	}

	/**
	 * commit writes synchronously. Value is unboxed by putInt, so it must not be null.
	 */
	public void setInteger(String Key, Integer Value) {
		SharedPreferences.Editor editor = _sharedpref.edit();
		editor.putInt(Key, Value);
		editor.commit();
	}

	public boolean getBoolean(String Key, boolean Default) {
		return _sharedpref.getBoolean(Key, Default);
	}

	public void setBoolean(String Key, boolean Value) {
		SharedPreferences.Editor editor = _sharedpref.edit();
		editor.putBoolean(Key, Value);
		editor.commit();
	}

	public String getString(String Key, String Default) {
		return _sharedpref.getString(Key, Default);
	}

	public void setString(String Key, String Value) {
		SharedPreferences.Editor editor = _sharedpref.edit();
		editor.putString(Key, Value);
		editor.commit();
	}

}
