/*
 * Drives the icPref settings screen under Robolectric and checks what leaving it with back does
 * after each change. A time picked in the dialog is stored as separate hour and minute ints and
 * becomes the next alarm, aimed at AlarmReceiver. A Hijri adjustment change replaces
 * IslamicEvents.upcomingEvents. Either change starts Splash on leaving, while two notification
 * toggles start nothing.
 */
package iLog.IC;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {


	/**
	 * Reaches the screen as a user would: open the list, click the first menu item, then take the
	 * activity that click started as the icPref.
	 */
	static icPref openSettings() {
		indexList list = Flow.openList();
		Flow.menu(list).performItemClick(null, 0, 0);
		return Flow.next(list, icPref.class);
	}

	/**
	 * Rows count from zero and the row number is passed as both position and id; row 0 toggles
	 * notifications and row 2 opens the time dialog.
	 */
	static void tap(icPref settings, int row) {
		settings.getPreferenceScreen().onItemClick(settings.getListView(), null, row, row);
	}

	@Test
	public void notificationTimeIsStoredAndTheAlarmMovesToItOnLeaving() {
		icPref settings = openSettings();
		PreferenceScreen root = settings.getPreferenceScreen();
		assertEquals(5, root.getPreferenceCount());
		// With no adjustment stored yet the summary is empty.
		assertEquals("", root.findPreference("HijriDateAdj").getSummary());

		tap(settings, 2);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.timePicker1);
		// Before anything is stored the picker opens at 4:00.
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
		at.setTimeInMillis(Flow.alarms().peekNextScheduledAlarm().getTriggerAtMs());
		assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		// The alarm must be ahead of now by at most a day, 86,400,000 ms: at 22:00 a 21:30 setting
		// lands on the next day, about 23.5 hours ahead.
		long ahead = at.getTimeInMillis() - System.currentTimeMillis();
		assertTrue(ahead > 0 && ahead <= 24 * 3600 * 1000L);
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(Flow.alarms().peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
		assertEquals(Splash.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// Reopening the dialog shows the stored hour rather than the default 4.
		tap(settings, 2);
		picker = (TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.timePicker1);
		assertEquals(21, (int) picker.getCurrentHour());
	}

	@Test
	public void turningNotificationsOnSetsTheAlarm() {
		icPref settings = Robolectric.buildActivity(icPref.class).setup().get();
		tap(settings, 0);
		// The first tap leaves no alarm and the second sets one, so row 0 flips the setting on
		// each tap.
		assertNull(Flow.alarms().peekNextScheduledAlarm());
		tap(settings, 0);
		assertNotNull(Flow.alarms().peekNextScheduledAlarm());
		settings.onBackPressed();
		// After these two taps, leaving starts no activity, unlike a time or adjustment change.
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void changingTheHijriAdjustmentReloadsAndRelaunchesOnLeaving() {
		icPref settings = openSettings();
		ArrayList before = IslamicEvents.upcomingEvents;
		((ListPreference) settings.getPreferenceScreen().findPreference("HijriDateAdj")).setValue("2");
		// The stored list value "2" reads back as an adjustment of 1.
		assertEquals(1, IslamicEvents.getHijriAdjustment(settings));
		settings.onBackPressed();
		assertNotSame(before, IslamicEvents.upcomingEvents);
		assertEquals(Splash.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// The summary tells the stored value as days back or ahead, and the list offers the same words.
		icPref again = Robolectric.buildActivity(icPref.class).setup().get();
		ListPreference adjust = (ListPreference) again.getPreferenceScreen().findPreference("HijriDateAdj");
		assertEquals("date adjusted to 2 day(s) back", adjust.getSummary());
		assertEquals("2 day(s) back", adjust.getEntry());
		// A negative list value is shown as days ahead.
		adjust.setValue("-1");
		again = Robolectric.buildActivity(icPref.class).setup().get();
		adjust = (ListPreference) again.getPreferenceScreen().findPreference("HijriDateAdj");
		assertEquals("date adjusted to 1 day(s) ahead", adjust.getSummary());
		assertEquals("1 day(s) ahead", adjust.getEntry());
	}
}
