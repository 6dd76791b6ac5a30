/*
 * Checks HijriCalendar against fixed Gregorian to Hijri pairs, including month and year rollover,
 * and checks that RootFinder.findRoot reports success only when its interval brackets a sign
 * change.
 */
package iLog.astro;

import static org.junit.Assert.*;

import org.junit.Test;

public class HijriCalendarTest {

	@Test
	public void gregorianDatesConvertToTheirHijriDays() {
		// Arguments are the Gregorian year, month counted from 1, and day.
		HijriCalendar newYear = new HijriCalendar(2026, 6, 16);
		assertEquals(1, newYear.getDay());
		assertEquals(1, newYear.getMonth());
		assertEquals("Muharram", newYear.getMonthName());
		assertEquals("1 Muharram 1448", newYear.format());
		assertEquals("1 Shawwaal 1448", new HijriCalendar(2027, 3, 9).format());
		// The day before 1 Shawwaal gives 29 Ramazan, so this Ramazan ends after 29 days.
		assertEquals("29 Ramazan 1448", new HijriCalendar(2027, 3, 8).format());
		assertEquals("12 Rabi Al Awwal 1448", new HijriCalendar(2026, 8, 25).format());
		assertEquals("10 Dhu Al Hijjah 1445", new HijriCalendar(2024, 6, 16).format());
		// A new moon near the equinox, and dates before 2000 and before 1341.
		assertEquals("1 Shawwaal 1447", new HijriCalendar(2026, 3, 20).format());
		assertEquals("1 Ramazan 1410", new HijriCalendar(1990, 3, 28).format());
		assertEquals("30 Dhu Al Hijjah 1337", new HijriCalendar(1919, 9, 24).format());
	}

	@Test
	public void aDayBeforeTheCrescentIsTheThirtiethOfThePreviousMonth() {
		assertEquals("30 Rajab 1447", new HijriCalendar(2026, 1, 19).format());
		assertEquals("1 Shabaan 1447", new HijriCalendar(2026, 1, 20).format());
		// Before Muharram the previous month is Dhu Al Hijjah of the year before.
		assertEquals("29 Dhu Al Hijjah 1443", new HijriCalendar(2022, 7, 28).format());
		assertEquals("30 Dhu Al Hijjah 1443", new HijriCalendar(2022, 7, 29).format());
		// The year number rises only with Muharram.
		assertEquals("1 Muharram 1444", new HijriCalendar(2022, 7, 30).format());
	}

	@Test
	public void rootFinderNeedsABracketingInterval() {
		Function line = new Function() {
			public double evaluate(double x) {
				return 2 * x - 1;
			}
		};
		boolean[] ok = new boolean[1];
		// f(0) = -1 and f(3) = 5 differ in sign, so the root 0.5 is found and ok[0] is set true.
		assertEquals(0.5, RootFinder.findRoot(line, 0, 3, ok), 1e-8);
		assertTrue(ok[0]);
		// f(1) = 1 and f(3) = 5 share a sign, so ok[0] turns false and the lower end 1.0 comes
		// back exactly.
		assertEquals(1.0, RootFinder.findRoot(line, 1, 3, ok), 0);
		assertFalse(ok[0]);
	}
}
