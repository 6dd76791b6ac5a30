/*
 * Converts a Gregorian date to Hijri within the constructor. It computes the Modified Julian Day
 * number, steps back a week at a time until the elongation function brackets the latest new moon,
 * and refines it with RootFinder. The lunation count since lunationEpoch gives month and year, and
 * a crescent root found shortly after the new moon sets monthStart, from which the day is counted.
 */
package iLog.astro;

import java.util.Calendar;

/**
 * Converts a Gregorian date to a Hijri date using approximate
 * positions of the Sun and the Moon.
 * 
 */
public final class HijriCalendar {
	final double synodicMonth = 29.530588861;
	/**
	 * Seven days in Julian centuries (7 / 36525), the time unit the ephemeris functions take.
	 */
	final double searchStep = 0.0001916495550992471;
	final double offset = 8.213552361396303e-05;
	final double epochMjd = 51544.5;
	final double tolerance = 9.506426344208685e-09;
	final double lunationEpoch = 23435.90347;

	private String[] monthNames = { "Muharram", "Safar", "Rabi Al Awwal",
			"Rabi Al Saani", "Jumada Al Awwal", "Jamada Al Saani", "Rajab",
			"Shabaan", "Ramazan", "Shawwaal", "Dhu Al Qadah", "Dhu Al Hijjah" };
	private double julianDay;
	private Calendar gregorian;
	private int hijriMonth;
	private int day;

	private int monthIndex;

	private double newMoon;
	private int hijriYear;
	private double monthStart;
	private boolean[] converged;

	public HijriCalendar(int y, int m, int d) {
		int day = d;
		int month = m, year = y;
		// January and February count as months 13 and 14 of the previous year, so a leap day falls
		// at the end of the counted year.
		if (month <= 2) {
			month += 12;
			year--;
		}

		long a, b = 0;
		// The date, packed as yyyymmdd, picks the Julian leap-year rule before the Gregorian
		// reform and the Gregorian rule after it.
		if (10000L * year + 100L * month + day <= 15821004L)
			b = (year + 4716) / 4 - 2 - 1179;
		else
			b = year / 400 - year / 100 + year / 4;
		// Example: y=2000, m=1, d=1 becomes year 1999, month 13, b = 4 − 19 + 499 = 484, then
		// 729635 − 679004 + 484 + 428 + 1 = 51544.
		b = 365L * year - 679004L + b + (int) (30.6001 * (month + 1)) + day;
		this.julianDay = b;

		double jd;
		Calendar calendar = Calendar.getInstance();
		jd = this.julianDay;
		// Converts the day number back to a calendar date for the gregorian field; a whole day
		// number gives hour and minute zero.
		a = (long) (2400001.0 + jd);
		if (a < 2299161)
			b = a + 1524;
		else {
			b = (long) ((a - 1867216.25) / 36524.25);
			b = a + b - b / 4 + 1525;
		}
		long yearDays = (long) ((b - 122.1) / 365.25);
		a = 365L * yearDays + yearDays / 4;
		long monthDays = (long) ((b - a) / 30.6001);
		month = (int) (monthDays - 1 - monthDays / 14 * 12);
		year = (int) (yearDays - 4715 - (month + 7) / 10);
		day = (int) (b - a - (int) (30.6001 * monthDays));
		double hours = (jd - Math.floor(jd)) * 24;
		int hour = (int) hours;
		int minute = (int) Math.round(60 * (hours - hour));

		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);

		gregorian = calendar;

		double high = (julianDay - epochMjd) / 36525;
		double low = high - searchStep;
		converged = new boolean[1];
		converged[0] = false;

		Function elongation = new ElongationFunction();
		Function crescent = new CrescentFunction();

		double valHigh = elongation.evaluate(high);
		double valLow = elongation.evaluate(low);
		// step back until the interval brackets the last new moon
		while (valLow * valHigh > 0 || valHigh < valLow) {
			double next = low - searchStep;
			double valNext = elongation.evaluate(next);
			valHigh = valLow;
			valLow = valNext;
			high = low;
			low = next;
		}

		low = RootFinder.findRoot(elongation, low, high, converged);

		newMoon = epochMjd + 36525 * low;
		monthIndex = (int) Math.floor((newMoon + 7.0 - lunationEpoch)
				/ synodicMonth) + 1;
		// floorDiv and floorMod keep the month in 1 to 12 even for negative indexes; monthIndex 8
		// gives year 1342, month 1.
		hijriYear = Math.floorDiv(monthIndex + 4, 12) + 1341;
		hijriMonth = Math.floorMod(monthIndex + 4, 12) + 1;

		// The crescent root is sought from the new moon up to three days (offset × 36525) after
		// it.
		high = low + offset;

		// monthStart is only set when the new-moon search converged.
		if (converged[0]) {
			low = RootFinder.findRoot(crescent, low, high, converged);
			monthStart = epochMjd + 36525 * low;
		}

		// Day 0 means the crescent month has not begun, so it counts as day 30 of the previous
		// month, which for Muharram is Dhu Al Hijjah of the previous year.
		this.day = (int) (julianDay - Math.round(monthStart + 0.279166666666667))
				+ 1;
		if (this.day == 0) {
			this.day = 30;
			this.hijriMonth--;
			if (hijriMonth == 0) {
				hijriMonth = 12;
				hijriYear--;
			}
		}
	}

	public final String getMonthName() {
		return monthNames[hijriMonth - 1];
	}

	public final int getMonth() {
		return hijriMonth;
	}

	public final int getDay() {
		return day;
	}

	public final String format() {
		return new StringBuilder(String.valueOf(day)).append(" ")
				.append(getMonthName()).append(" ").append(hijriYear)
				.toString();
	}
}
