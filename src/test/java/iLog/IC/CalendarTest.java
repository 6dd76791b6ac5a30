/*
 * Robolectric tests of the month grid. One test walks from the list's calendar button through
 * FullCalendar: it checks each shown month cell by cell against the one-day-lagged Hijri
 * conversion, taps a flagged day and a plain day, and crosses the year end. Another checks
 * CalendarAdapter's Monday-first layout and which cells are enabled. A third checks the tags that
 * cells pass to the tap toast. The tall-screen qualifier lets every cell exist as a child, which
 * checkMonth asserts.
 */
package iLog.IC;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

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

	/**
	 * Reads which drawable resource the cell's flag image was created from; trp marks a day with
	 * no event.
	 */
	static int flagOf(View cell) {
		return shadowOf(((ImageView) cell.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
	}

	/** Checks the shown month cell by cell against the conversion; returns a flagged day's position, or -1. */
	static int checkMonth(FullCalendar cal, LocalDate first) {
		GridView grid = cal.grid;
		View screen = cal.getWindow().getDecorView();
		assertEquals(first.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + first.getYear(),
				Flow.text(screen, R.id.textView1));
		assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
		String[] week = { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun" };
		for (int i = 0; i < 7; i++)
			assertEquals(week[i], Flow.text(grid.getChildAt(i), R.id.textView1));
		int flagged = -1;
		for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
			// Cells 0 to 6 are the weekday header, so day n sits at 6 + dayOfWeek + n - 1, with
			// Monday as 1. A month starting on Wednesday (3) puts its 1st at position 9.
			int pos = 6 + first.getDayOfWeek().getValue() + d.getDayOfMonth() - 1;
			View cell = grid.getChildAt(pos);
			assertTrue(grid.getAdapter().isEnabled(pos));
			assertEquals(String.valueOf(d.getDayOfMonth()), Flow.text(cell, R.id.textView1));
			HijriCalendar hc = Flow.hijri(d);
			assertEquals(String.valueOf(hc.getDay()), Flow.text(cell, R.id.textView2));
			// The summary line under the grid must name each Hijri month that this Gregorian month
			// touches.
			assertTrue(Flow.text(screen, R.id.textView2).contains(hc.getMonthName()));
			// Only today's number is red; every other day is white.
			assertEquals(d.equals(LocalDate.now()) ? Color.RED : Color.WHITE,
					((TextView) cell.findViewById(R.id.textView1)).getCurrentTextColor());
			CalendarEvent event = IslamicEvents.findEvent(hc.getDay() + " " + hc.getMonthName());
			assertEquals(event == null ? R.drawable.trp : event.getIcon(), flagOf(cell));
			if (event != null)
				flagged = pos;
		}
		// The cell right after the last day belongs to the next month and must be disabled.
		assertFalse(grid.getAdapter().isEnabled(6 + first.getDayOfWeek().getValue() + first.lengthOfMonth()));
		return flagged;
	}

	/**
	 * A click shows a toast built from the cell's tag, and this returns the toast's text.
	 */
	static String tap(FullCalendar cal, int pos) {
		cal.grid.performItemClick(cal.grid.getChildAt(pos), pos, pos);
		return Flow.text(ShadowToast.getLatestToast().getView(), R.id.textView1);
	}

	static void press(FullCalendar cal, int button) {
		cal.findViewById(button).performClick();
		// Idling lets the summary update that showMonth posts run before the checks read it.
		Flow.idle(100);
	}

	@Test
	public void calendarButtonOpensThisMonthAndMovesBetweenMonths() {
		indexList list = Flow.openList();
		list.findViewById(R.id.imageViewCal).performClick();
		FullCalendar cal = Flow.next(list, FullCalendar.class);
		Flow.idle(100);
		LocalDate month = LocalDate.now().withDayOfMonth(1);
		checkMonth(cal, month);
		press(cal, R.id.buttonNext);
		// Next followed by Prev must rebuild the grid on the same month.
		press(cal, R.id.buttonPrev);
		checkMonth(cal, month);

		// Forward to a month with an event, then tap its flagged day and a plain day.
		int flagged = -1;
		// Steps forward one month at a time until checkMonth reports a flagged day.
		while (flagged < 0) {
			press(cal, R.id.buttonNext);
			month = month.plusMonths(1);
			flagged = checkMonth(cal, month);
		}
		int first = 6 + month.getDayOfWeek().getValue();
		// The flagged position minus the 1st's position is the offset into the month. For example,
		// flagged 12 with the 1st at 9 gives plusDays(3), which is the 4th.
		HijriCalendar hc = Flow.hijri(month.plusDays(flagged - first));
		CalendarEvent event = IslamicEvents.findEvent(hc.getDay() + " " + hc.getMonthName());
		// A flagged day's toast shows the event's date text above the Hijri date; a plain day's
		// toast shows only the Hijri date.
		assertEquals(event.getDate() + "\n" + hc.format(), tap(cal, flagged));
		// Uses the 1st as the plain day, or the 2nd when the 1st is the flagged one.
		int plain = flagged == first ? first + 1 : first;
		assertEquals(Flow.hijri(month.plusDays(plain - first)).format(), tap(cal, plain));

		// Advances to December and then once more, so the final check covers January of the next
		// year and the year rollover in showMonth.
		for (; month.getMonthValue() != 12; month = month.plusMonths(1))
			press(cal, R.id.buttonNext);
		press(cal, R.id.buttonNext);
		checkMonth(cal, month.plusMonths(1));
	}

	@Test
	public void gridPlacesMondayFirstWeeksAndEnablesOnlyTheMonthsDays() {
		Context context = RuntimeEnvironment.getApplication();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// June 2026 starts on a Monday: no leading days.
		CalendarAdapter june = new CalendarAdapter(context, 5, 2026, metrics);
		// Position 7 is the first cell after the weekday header.
		assertEquals("1", june.getItem(7));
		assertTrue(june.isEnabled(7));
		// March 2026 starts on a Sunday: six days of February before it.
		CalendarAdapter march = new CalendarAdapter(context, 2, 2026, metrics);
		// Leading cells show the previous month's dates: 7 is Feb 23, 12 is Feb 28 (disabled), and
		// 13 is Mar 1, which is 6 + 7 + 0.
		assertEquals("23", march.getItem(7));
		assertEquals("1", march.getItem(13));
		assertFalse(march.isEnabled(12));
		// January 2027 takes its leading days from December.
		assertEquals("28", new CalendarAdapter(context, 0, 2027, metrics).getItem(7));
		// February 2028 has 29 days, then March's first days fill the last week.
		CalendarAdapter february = new CalendarAdapter(context, 1, 2028, metrics);
		// February 2028 starts on a Tuesday (2), so the 29th is at 6 + 2 + 28 = 36. The count of
		// 42 is the header plus five weeks.
		assertEquals("29", february.getItem(36));
		assertTrue(february.isEnabled(36));
		assertEquals("1", february.getItem(37));
		assertFalse(february.isEnabled(37));
		assertEquals(42, february.getCount());
	}

	@Test
	public void aCellsTagCarriesItsFlagEventAndHijriDate() {
		Context context = RuntimeEnvironment.getApplication();
		IslamicEvents.upcomingEvents = IslamicEvents.loadEvents(context);
		GridView parent = new GridView(context);
		// March 2027 starts on a Monday; Eid al-Fitr 1448 (green) is shown on the 10th.
		CalendarAdapter march = new CalendarAdapter(context, 2, 2027, context.getResources().getDisplayMetrics());
		// Position 16 is March 10: 6 + 1 + 10 - 1. An event tag starts with a digit and
		// underscore, which showToast uses to pick a flag.
		View eid = march.getView(16, null, parent);
		assertEquals("2_Eid al-Fitr<br><font color='#B7CD09'><small>1 Shawwaal 1448</small></font>", eid.getTag());
		assertEquals(R.drawable.greenflag, flagOf(eid));
		// Passing the Eid cell as convertView checks that a recycled cell drops the old tag and
		// flag.
		View plain = march.getView(17, eid, parent); // recycled
		assertEquals("2 Shawwaal 1448", plain.getTag());
		assertEquals(R.drawable.trp, flagOf(plain));
		// Position 3 is a weekday header cell, whose tag is empty.
		assertEquals("", march.getView(3, null, parent).getTag());
		// Ashura (black flag) on June 26, 2026; plain Muharram days keep the "1_" prefix.
		CalendarAdapter june = new CalendarAdapter(context, 5, 2026, context.getResources().getDisplayMetrics());
		assertTrue(((String) june.getView(32, null, parent).getTag()).startsWith("1_Day of Ashura<br>"));
		assertEquals("1_11 Muharram 1448", june.getView(33, null, parent).getTag());
		// January 2027 opens with December 28.
		assertEquals(Flow.hijri(LocalDate.of(2026, 12, 28)).format(),
				new CalendarAdapter(context, 0, 2027, context.getResources().getDisplayMetrics()).getView(7, null, parent).getTag());
	}
}
