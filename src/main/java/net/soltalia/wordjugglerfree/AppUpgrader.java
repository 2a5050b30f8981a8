/*
 * Counts launches of the free app and, once it has been launched at least seven times and four
 * days have passed since the recorded first launch, shows a dialog offering the paid app's store
 * page. Launch count, first-launch time and the version code in which the offer was settled all
 * live in one private preferences file. app_launched owns the editor, commits the counters, then
 * hands the same editor to showUpgradeDialog, whose buttons write to it again when tapped.
 * Answering "upgrade" or "no" silences the offer until the version code changes.
 */
package net.soltalia.wordjugglerfree;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 * Handles upgrading from net.soltalia.wordjugglerfree package
 */
public class AppUpgrader {

	private final static String SHARED_PREF_NAME = "appupgrader";

	private static final String PREF_SHOWN_IN_VERSION = "shownInVersion";

	/**
	 * 4 days becomes 4*24*60*60*1000 = 345,600,000 ms in the date check below, which still fits in
	 * an int.
	 */
	private static final int DAYS_UNTIL_PROMPT = 4;// Min number of days

	private static final int LAUNCHES_UNTIL_PROMPT = 7;// Min number of launches

	/**
	 * Package id placed in the store URI opened by the upgrade button.
	 */
	private final static String APP_PNAME = "net.soltalia.wordjugglerpaid";

	/**
	 * Call this from the main activity to upgrade to paid app
	 * 
	 * @param mContext
	 * @return true if the upgrade dialog was shown
	 */
	public static boolean app_launched(Context mContext) {

		boolean res = false;

		final int versionCode = getApplicationVersionCode(mContext);

		SharedPreferences prefs = mContext.getSharedPreferences(
				SHARED_PREF_NAME, Context.MODE_PRIVATE);

		// A stored value equal to the running version code means the user already chose upgrade or
		// no in this version, so nothing is counted. The default of 0 never matches the fallback
		// code of 1.
		if (prefs.getInt(PREF_SHOWN_IN_VERSION, 0) == versionCode) {
			return res;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A zero timestamp means no first launch has been stored yet, so the current time becomes
		// the start of the waiting period.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// Both gates must pass. Example: on the seventh launch three days after the first, the
			// time check fails and the dialog waits for a later launch.
			if (System.currentTimeMillis() >= date_firstLaunch
					+ (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showUpgradeDialog(mContext, editor);
				res = true;
			}
		}

		// Dialog.show does not block, so this commit saves the counters before any button is
		// tapped; the button handlers commit again on the same editor.
		editor.commit();

		return res;

	}

	/**
	 * Show dialog
	 * 
	 * @param mContext
	 * @param editor
	 */
	private static void showUpgradeDialog(final Context mContext,
			final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(mContext);

		// Looked up here so the click handlers can record which version the answer applies to.
		final int versionCode = getApplicationVersionCode(mContext);

		dialog.setTitle(mContext.getString(R.string.appupgrader_title));

		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);

		LinearLayout llBody = new LinearLayout(mContext);
		llBody.setOrientation(LinearLayout.HORIZONTAL);
		llBody.setGravity(Gravity.CENTER_HORIZONTAL);

		ll.addView(llBody);

		ImageView iv = new ImageView(mContext);
		Drawable dr = mContext.getResources().getDrawable(R.drawable.upgradelogo);
		iv.setImageDrawable(dr);

		LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		iv.setLayoutParams(vp);

		llBody.addView(iv);

		TextView tv = new TextView(mContext);
		tv.setText(mContext.getString(R.string.appupgrader_body));
		tv.setTextSize(16);
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 20);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		llBody.addView(tv);

		LinearLayout ll2 = new LinearLayout(mContext);
		ll2.setOrientation(LinearLayout.HORIZONTAL);
		ll2.setGravity(Gravity.CENTER_HORIZONTAL);

		Button b1 = new Button(mContext);
		b1.setText("         "
				+ mContext.getString(R.string.appupgrader_btnupgrade)
				+ "         ");
		b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				mContext.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + APP_PNAME)));

				// The caller always passes an editor, so this guard only matters for a null
				// argument.
				if (editor != null) {
					editor.putInt(PREF_SHOWN_IN_VERSION, versionCode);
					editor.commit();
				}

				dialog.dismiss();
			}
		});
		ll2.addView(b1);

		Button b3 = new Button(mContext);
		b3.setText(mContext.getString(R.string.appupgrader_btnno));
		b3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putInt(PREF_SHOWN_IN_VERSION, versionCode);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		ll2.addView(b3);

		Button b2 = new Button(mContext);
		b2.setText(mContext.getString(R.string.appupgrader_btnlater));
		b2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					// Restarts the waiting period. The launch count already meets its threshold,
					// so the offer returns four days later.
					editor.putLong("date_firstlaunch", System.currentTimeMillis());
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		ll2.addView(b2);

		ll.addView(ll2);

		dialog.setContentView(ll);

		dialog.show();

	}

	/**
	 * App version code
	 * 
	 * @param context
	 * @return the version code, or 1 if it cannot be read
	 */
	private static int getApplicationVersionCode(Context context) {
		PackageManager pm = context.getPackageManager();
		int vcode = 1;
		try {
			// Reads this app's own package, so the lookup failing falls back to 1.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			vcode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return vcode;
	}

}
