package iLog.IC;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import iLog.astro.HijriCalendar;

/** What a user does to reach a screen, and how the tests read the list's rows. */
final class Flow {

	static final DateTimeFormatter ROW_DATE = DateTimeFormatter.ofPattern("M/d/yyyy");
	static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("EEE, MMMM dd, yyyy", Locale.getDefault());

	/** Starts the launcher activity as the home screen does and follows it to the list. */
	static indexList openList() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		idle(2000);
		indexList list = next(splash, indexList.class);
		idle(200);
		return list;
	}

	/** The activity that from started last, created from its intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The side menu's list of items. */
	static ListView menu(indexList list) {
		return (ListView) ((ViewGroup) list.findViewById(R.id.tableLayout1)).getChildAt(0);
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The Hijri date the app shows for day d under the default adjustment (a day back). */
	static HijriCalendar hijri(LocalDate d) {
		LocalDate converted = d.minusDays(1);
		return new HijriCalendar(converted.getYear(), converted.getMonthValue(), converted.getDayOfMonth());
	}

	/** A row's Gregorian date, or null for a month header. */
	static LocalDate date(CalendarEvent row) {
		return row.getDate().isEmpty() ? null : LocalDate.parse(row.getDate(), ROW_DATE);
	}

	/** Index of the first event row dated on or after day (after it when strictly is set). */
	static int firstFrom(List<CalendarEvent> rows, LocalDate day, boolean strictly) {
		for (int i = 0; i < rows.size(); i++) {
			LocalDate d = date(rows.get(i));
			if (d != null && (strictly ? d.isAfter(day) : !d.isBefore(day)))
				return i;
		}
		return -1;
	}
}
