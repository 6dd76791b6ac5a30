/*
 * Builds its preference screen in code: notification on/off, days before, notification time, a
 * Hijri adjustment inside a category, and the widget background. It listens to shared-preference
 * changes while the activity exists. A change to icAdjust reloads the IslamicEvents data,
 * reschedules the daily alarm and relaunches the app at once. Most other keys set restartPending,
 * so the same reload and relaunch happen when the user leaves with Back.
 */
package iLog.IC;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

public class icPref extends PreferenceActivity implements OnSharedPreferenceChangeListener {

	/**
	 * Set by onSharedPreferenceChanged and used once in onBackPressed.
	 */
	boolean restartPending = false;
	public void onBackPressed() {
		super.onBackPressed();

		if (restartPending) {
			// Reload the events and relaunch the app
			restartPending = false;

			// Events and detail nodes are reloaded before the alarm is rescheduled and the app
			// relaunched, so each works from the new settings.
			IslamicEvents.upcomingEvents = IslamicEvents.loadEvents(getApplicationContext());
			IslamicEvents.detailNodes = IslamicEvents.loadDetailNodes(getApplicationContext(), "title");
			IslamicEvents.scheduleDailyAlarm(getApplicationContext());	
			try{
				PackageManager mPm = this.getBaseContext().getPackageManager();
				// Any failure here, including a missing launch intent, is swallowed, and the
				// screen then just closes.
				Intent mStartActivity = mPm.getLaunchIntentForPackage(getBaseContext().getPackageName());
				// CLEAR_TOP brings the launch activity back and clears those above it, so the main
				// screen is rebuilt from the reloaded data.
				mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(mStartActivity);
			}catch(Exception e)
			{

			}

		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

		CheckBoxPreference cb = new CheckBoxPreference(this);
		cb.setKey("icEnableNotification");
		cb.setTitle("Enable Notification");
		cb.setSummary("If enabled, you will be automatically notified on each event");
		// These defaults apply while the keys have no stored value.
		cb.setDefaultValue(true);

		root.addPreference(cb);

		ListPreference lp = new ListPreference(this);
		lp.setKey("icNotifyDayBefore");
		lp.setTitle("Notify Number of Days Before");
		lp.setSummary("If enabled, you will be notified selected number of days before for each event");
		lp.setEntries(getApplicationContext().getResources().getStringArray(R.array.notifyList));
		lp.setEntryValues(getApplicationContext().getResources().getStringArray(R.array.notifyListVals));
		lp.setDefaultValue("0");
		root.addPreference(lp);

		TimePreference tp = new TimePreference(this, null);
		tp.setDialogLayoutResource(R.layout.ictimepref);
		tp.setTitle("Notification time");
		tp.setSummary("Set the notification time to your preffered time of the day.");
		tp.setKey("icNotificationTime");
		root.addPreference(tp);

		PreferenceCategory category = new PreferenceCategory(this);
		category.setTitle("Adjust Dates based on Moon conditions");
		category.setSummary("Adjust dates based on Moon conditions. Application requires to be restarted after the change.");
		root.addPreference(category);

		int adj = IslamicEvents.getHijriAdjustment(getApplicationContext());
		// -1 gives an empty summary. Otherwise adj + 1 is shown with its sign removed, and ++adj
		// picks the direction: adj 1 gives "2 day(s) back", and adj -3 gives "2 day(s) ahead".
		String adjustSummary = adj == -1 ? "" : "date adjusted to "+ (adj+1 + "").replaceAll("-", "")  + " day(s) " + (++adj > 0 ? "back" : "ahead");

		ListPreference lp1 = new ListPreference(this);
		lp1.setTitle("Adjust Hijri Dates");
		lp1.setSummary(adjustSummary );
		// Changing this key falls to the final else of onSharedPreferenceChanged and only marks a
		// restart as pending.
		lp1.setKey("HijriDateAdj");
		lp1.setEntries(getApplicationContext().getResources().getStringArray(R.array.prefList));
		lp1.setEntryValues(getApplicationContext().getResources().getStringArray(R.array.prefListVals));

		category.addPreference(lp1);						

		cb = new CheckBoxPreference(this);
		cb.setKey("icWdBg");
		cb.setTitle("Widget Background");
		cb.setSummary("If enabled, widget will be displayed with a graphical background");
		cb.setDefaultValue(true);

		root.addPreference(cb);
		
		setPreferenceScreen(root);
		SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
		// Paired with the unregister in onDestroy, so changes are heard only while this screen
		// exists.
		prefs.registerOnSharedPreferenceChangeListener(this);


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if(key.equals("icNotificationTime"))
		{

		}

		// Unlike other keys, this one reloads and relaunches at once. It also falls into the final
		// else below, so restartPending is set too.
		if(key.equals("icAdjust"))
		{
			IslamicEvents.upcomingEvents = IslamicEvents.loadEvents(getApplicationContext());

			IslamicEvents.detailNodes = IslamicEvents.loadDetailNodes(getApplicationContext(), "title");
			IslamicEvents.scheduleDailyAlarm(getApplicationContext());
			try{
				PackageManager mPm = this.getBaseContext().getPackageManager();
				Intent mStartActivity = mPm.getLaunchIntentForPackage(getBaseContext().getPackageName());
				mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(mStartActivity);
			}catch(Exception e)
			{

			}

		}

		if(key.equals("icEnableNotification"))
		{
			// Only enabling reschedules the alarm; turning the option off does nothing here.
			if(sharedPreferences.getBoolean(key, true))
			{			
				IslamicEvents.scheduleDailyAlarm(getApplicationContext());
			}
		}else if(key.equals("icNotifyDayBefore"))
		{

		}else
		{
			// Reached for every key except icEnableNotification and icNotifyDayBefore.
			restartPending = true;
		}
	}

}
