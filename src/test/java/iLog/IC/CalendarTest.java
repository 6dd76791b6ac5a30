package iLog.IC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import iLog.astro.HijriCalendar;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CalendarTest {

	static int flagOf(View cell) {
		return shadowOf(((ImageView) cell.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
	}

	static String title(FullCalendar cal) {
		return Flow.text(cal.getWindow().getDecorView(), R.id.textView1);
	}

	/** Checks the shown month's grid cell by cell against the conversion, and returns a flagged day's position, or -1. */
	static int checkMonth(FullCalendar cal, LocalDate first) {
		GridView grid = cal.grid;
		assertEquals(first.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + first.getYear(), title(cal));
		assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
		String[] week = { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun" };
		for (int i = 0; i < 7; i++)
			assertEquals(week[i], Flow.text(grid.getChildAt(i), R.id.textView1));
		int lead = first.getDayOfWeek().getValue() - 1;
		String summary = Flow.text(cal.getWindow().getDecorView(), R.id.textView2);
		int flagged = -1;
		for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
			int pos = 6 + lead + d.getDayOfMonth();
			View cell = grid.getChildAt(pos);
			assertTrue(grid.getAdapter().isEnabled(pos));
			assertEquals(String.valueOf(d.getDayOfMonth()), Flow.text(cell, R.id.textView1));
			LocalDate converted = d.minusDays(1);
			HijriCalendar hc = new HijriCalendar(converted.getYear(), converted.getMonthValue(), converted.getDayOfMonth());
			assertEquals(String.valueOf(hc.getDay()), Flow.text(cell, R.id.textView2));
			assertTrue(summary, summary.contains(hc.getMonthName()));
			int red = d.equals(LocalDate.now()) ? Color.RED : Color.WHITE;
			assertEquals(red, ((TextView) cell.findViewById(R.id.textView1)).getCurrentTextColor());
			CalendarEvent event = IslamicEvents.findEvent(hc.getDay() + " " + hc.getMonthName());
			assertEquals(event == null ? R.drawable.trp : event.getIcon(), flagOf(cell));
			if (event != null)
				flagged = pos;
		}
		assertFalse(grid.getAdapter().isEnabled(7 + lead + first.lengthOfMonth()));
		return flagged;
	}

	static String tap(FullCalendar cal, int pos) {
		cal.grid.performItemClick(cal.grid.getChildAt(pos), pos, pos);
		Toast toast = ShadowToast.getLatestToast();
		return Flow.text(toast.getView(), R.id.textView1);
	}

	@Test
	public void calendarButtonOpensThisMonthAndMovesBetweenMonths() {
		indexList list = Flow.openList();
		list.findViewById(R.id.imageViewCal).performClick();
		FullCalendar cal = Flow.next(list, FullCalendar.class);
		Flow.idle(100);
		LocalDate month = LocalDate.now().withDayOfMonth(1);
		checkMonth(cal, month);

		cal.findViewById(R.id.buttonNext).performClick();
		cal.findViewById(R.id.buttonPrev).performClick();
		Flow.idle(100);
		checkMonth(cal, month);

		// Forward to a month with an event, tapping its flagged day and a plain day.
		int flagged = -1;
		while (flagged < 0) {
			cal.findViewById(R.id.buttonNext).performClick();
			Flow.idle(100);
			month = month.plusMonths(1);
			flagged = checkMonth(cal, month);
		}
		int lead = month.getDayOfWeek().getValue() - 1;
		LocalDate converted = month.plusDays(flagged - 8 - lead);
		HijriCalendar hc = new HijriCalendar(converted.getYear(), converted.getMonthValue(), converted.getDayOfMonth());
		CalendarEvent event = IslamicEvents.findEvent(hc.getDay() + " " + hc.getMonthName());
		assertEquals(event.getDetail() + "\n" + hc.format(), tap(cal, flagged));

		int plain = flagged == 7 + lead ? 8 + lead : 7 + lead;
		converted = month.plusDays(plain - 8 - lead);
		hc = new HijriCalendar(converted.getYear(), converted.getMonthValue(), converted.getDayOfMonth());
		assertEquals(hc.format(), tap(cal, plain));

		while (month.getMonthValue() != 12) {
			cal.findViewById(R.id.buttonNext).performClick();
			month = month.plusMonths(1);
		}
		cal.findViewById(R.id.buttonNext).performClick();
		Flow.idle(100);
		checkMonth(cal, month.plusMonths(1));
	}

	@Test
	public void gridPlacesMondayFirstWeeksAndEnablesOnlyTheMonthsDays() {
		android.util.DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// June 2026 starts on a Monday: no leading days.
		CalendarAdapter june = new CalendarAdapter(RuntimeEnvironment.getApplication(), 5, 2026, metrics);
		assertEquals("1", june.getItem(7));
		assertFalse(june.isEnabled(6));
		assertTrue(june.isEnabled(7));
		assertEquals(0, june.getCount() % 7);
		// March 2026 starts on a Sunday: six days of February before it.
		CalendarAdapter march = new CalendarAdapter(RuntimeEnvironment.getApplication(), 2, 2026, metrics);
		assertEquals("23", march.getItem(7));
		assertEquals("1", march.getItem(13));
		assertFalse(march.isEnabled(12));
		assertTrue(march.isEnabled(13));
		// January 2027 takes its leading days from December.
		CalendarAdapter january = new CalendarAdapter(RuntimeEnvironment.getApplication(), 0, 2027, metrics);
		assertEquals("28", january.getItem(7));
		assertEquals("1", january.getItem(11));
		// February 2028 has 29 days, then March's first days fill the last week.
		CalendarAdapter february = new CalendarAdapter(RuntimeEnvironment.getApplication(), 1, 2028, metrics);
		assertEquals("29", february.getItem(36));
		assertTrue(february.isEnabled(36));
		assertEquals("1", february.getItem(37));
		assertFalse(february.isEnabled(37));
		assertEquals(42, february.getCount());
		assertEquals("February", february.getMonthName());
	}

	@Test
	public void aCellsTagCarriesItsFlagEventAndHijriDate() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		IslamicEvents.upcomingEvents = IslamicEvents.loadEvents(context);
		GridView parent = new GridView(context);
		// March 2027 starts on a Monday; Eid al-Fitr 1448 (green) falls on the 10th by the default adjustment.
		CalendarAdapter march = new CalendarAdapter(context, 2, 2027, context.getResources().getDisplayMetrics());
		View eid = march.getView(16, null, parent);
		assertEquals("2_Eid al-Fitr<br><font color='#B7CD09'><small>1 Shawwaal 1448</small></font>", eid.getTag());
		assertEquals(R.drawable.greenflag, flagOf(eid));
		assertEquals("2 Shawwaal 1448", march.getView(17, null, parent).getTag());
		assertEquals("", march.getView(3, null, parent).getTag());
		// Ashura (black flag) on June 26, 2026; plain Muharram days keep the "1_" prefix.
		CalendarAdapter june = new CalendarAdapter(context, 5, 2026, context.getResources().getDisplayMetrics());
		assertTrue(((String) june.getView(32, null, parent).getTag()).startsWith("1_Day of Ashura<br>"));
		assertEquals("1_11 Muharram 1448", june.getView(33, null, parent).getTag());
	}
}
