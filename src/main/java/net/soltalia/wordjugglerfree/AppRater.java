package net.soltalia.wordjugglerfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * 
 * Asks the player to rate this app in the market, once it has been used for a while
 */
public class AppRater {

	private final static String SHARED_PREF_NAME = "apprater";

	private static final String PREF_DONT_SHOW_AGAIN = "dontshowagain";

	private static final int DAYS_UNTIL_PROMPT = 3;// Min number of days

	private static final int LAUNCHES_UNTIL_PROMPT = 5;// Min number of launches

	/**
	 * Call this from the main activity on every launch
	 * 
	 * @param mContext
	 * @return true if the rate dialog was shown
	 */
	public static boolean app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(PREF_DONT_SHOW_AGAIN, false)) {
			return false;
		}

		SharedPreferences.Editor editor = prefs.edit();

		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		editor.commit();

		if (launch_count >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L) {
			showRateDialog(mContext, editor);
			return true;
		}
		return false;
	}

	private static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.apprater_title)
				.setMessage(R.string.apprater_body)
				.setPositiveButton(R.string.apprater_btnrate, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + mContext.getPackageName())));
						editor.putBoolean(PREF_DONT_SHOW_AGAIN, true).commit();
					}
				})
				.setNegativeButton(R.string.apprater_btnno, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						editor.putBoolean(PREF_DONT_SHOW_AGAIN, true).commit();
					}
				})
				.setNeutralButton(R.string.apprater_btnlater, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// "Later" starts the wait again from now and keeps the launch count
						editor.putLong("date_firstlaunch", System.currentTimeMillis()).commit();
					}
				})
				.show();
	}
}
