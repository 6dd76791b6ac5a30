package iLog.IC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	static icPref openSettings() {
		indexList list = Flow.openList();
		ListView menu = (ListView) ((android.view.ViewGroup) list.findViewById(R.id.tableLayout1)).getChildAt(0);
		menu.performItemClick(null, 0, 0);
		return Flow.next(list, icPref.class);
	}

	static void tap(icPref settings, int row) {
		ListView rows = settings.getListView();
		settings.getPreferenceScreen().onItemClick(rows, null, row, row);
	}

	@Test
	public void notificationTimeIsStoredAndTheAlarmMovesToItOnLeaving() {
		icPref settings = openSettings();
		PreferenceScreen root = settings.getPreferenceScreen();
		assertEquals(5, root.getPreferenceCount());
		assertEquals("", root.findPreference("HijriDateAdj").getSummary());

		tap(settings, 2);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.timePicker1);
		assertEquals(4, (int) picker.getCurrentHour());
		assertEquals(0, (int) picker.getCurrentMinute());
		picker.setCurrentHour(21);
		picker.setCurrentMinute(30);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flow.idle(100);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		assertEquals(21, prefs.getInt("icNotificationTime.hour", 0));
		assertEquals(30, prefs.getInt("icNotificationTime.minute", 0));

		settings.onBackPressed();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarms().peekNextScheduledAlarm().getTriggerAtMs());
		assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		long ahead = at.getTimeInMillis() - System.currentTimeMillis();
		assertTrue(ahead > 0 && ahead <= 24 * 3600 * 1000L);
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
		assertEquals(Splash.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		tap(settings, 2);
		picker = (TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.timePicker1);
		assertEquals(21, (int) picker.getCurrentHour());
	}

	@Test
	public void turningNotificationsOnSetsTheAlarm() {
		icPref settings = Robolectric.buildActivity(icPref.class).setup().get();
		tap(settings, 0);
		assertNull(alarms().peekNextScheduledAlarm());
		tap(settings, 0);
		assertNotNull(alarms().peekNextScheduledAlarm());
		settings.onBackPressed();
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void changingTheHijriAdjustmentReloadsAndRelaunchesOnLeaving() {
		icPref settings = openSettings();
		ArrayList before = IslamicEvents.upcomingEvents;
		((ListPreference) settings.getPreferenceScreen().findPreference("HijriDateAdj")).setValue("2");
		assertEquals(1, IslamicEvents.getHijriAdjustment(settings));
		settings.onBackPressed();
		assertNotSame(before, IslamicEvents.upcomingEvents);
		assertEquals(Splash.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// The summary tells the stored value as days back or ahead, and the list offers the same words.
		icPref again = Robolectric.buildActivity(icPref.class).setup().get();
		ListPreference adjust = (ListPreference) again.getPreferenceScreen().findPreference("HijriDateAdj");
		assertEquals("date adjusted to 2 day(s) back", adjust.getSummary());
		assertEquals("2 day(s) back", adjust.getEntry());
		adjust.setValue("-1");
		again = Robolectric.buildActivity(icPref.class).setup().get();
		adjust = (ListPreference) again.getPreferenceScreen().findPreference("HijriDateAdj");
		assertEquals("date adjusted to 1 day(s) ahead", adjust.getSummary());
		assertEquals("1 day(s) ahead", adjust.getEntry());
	}
}
