/*
 * Tests the event list reached from the launcher. Rows run in date order over this year and next,
 * under Hijri month headers, and each row matches the conversion shown a day later. The search box
 * filters by title and, when closed, restores the full list scrolled to today. The side menu fades
 * in and out and closes on an event tap. Its five items start settings, the apps page, two web
 * pages and the About details.
 */
package iLog.IC;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ListView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import iLog.astro.HijriCalendar;

@RunWith(RobolectricTestRunner.class)
public class EventListTest {

	/**
	 * Labels are HTML, so comparing plain text keeps markup out of the checks.
	 */
	static String title(CalendarEvent row) {
		return Html.fromHtml(row.getLabel()).toString();
	}

	@Test
	public void listShowsEveryEventOfThisYearAndNextUnderItsHijriMonth() {
		indexList list = Flow.openList();
		LocalDate today = LocalDate.now();
		// Each converted day of the two years whose Hijri date is an event gets a row, under a
		// header of its Hijri month, shown a day later (the default adjustment).
		String month = "";
		int row = 0;
		// Runs from Jan 2 to just before Jan 2 two years later, because the shown Hijri date is
		// the conversion of the day before. The converted days therefore cover Jan 1 of this year
		// through Dec 31 of next year.
		for (LocalDate d = LocalDate.of(today.getYear(), 1, 2); d.isBefore(LocalDate.of(today.getYear() + 2, 1, 2)); d = d.plusDays(1)) {
			HijriCalendar hc = Flow.hijri(d);
			CalendarEvent loaded = IslamicEvents.findEvent(hc.getDay() + " " + hc.getMonthName());
			if (loaded == null)
				continue;
			// A change of Hijri month must be preceded by a header row, whose date is empty.
			if (!hc.getMonthName().equals(month)) {
				month = hc.getMonthName();
				assertTrue(title(list.items.get(row)).startsWith(month));
				assertEquals("", list.items.get(row++).getDate());
			}
			CalendarEvent event = list.items.get(row++);
			assertEquals(d, Flow.date(event));
			String text = title(event);
			// Passing text as the message shows the whole row when the check fails.
			assertTrue(text, text.contains(hc.format() + "\n" + d.format(Flow.SHOWN)));
			// Only the row dated today may end with (Today).
			assertEquals(text, d.equals(today), text.endsWith("(Today)"));
			assertEquals(loaded.getIcon(), event.getIcon());
		}
		// Requires at least 30 event and header rows, so a list that loaded almost nothing fails.
		assertTrue(row >= 30);
		assertEquals(row, list.mainList.getCount());
		// The list opens scrolled to the first row dated today or later.
		assertEquals(Flow.firstFrom(list.items, today, false), list.mainList.getSelectedItemPosition());
	}

	@Test
	public void searchFiltersByTitleAndPressingAgainRestoresTheList() {
		indexList list = Flow.openList();
		int all = list.mainList.getCount();
		assertEquals(View.INVISIBLE, list.searchBox.getVisibility());

		list.findViewById(R.id.imageView1).performClick();
		assertEquals(View.VISIBLE, list.searchBox.getVisibility());
		// Matching ignores case: EID must select exactly the rows whose lowercased title contains
		// eid.
		list.searchBox.setText("EID");
		int matches = 0;
		for (CalendarEvent e : list.items)
			matches += title(e).toLowerCase().contains("eid") ? 1 : 0;
		assertTrue(matches > 0 && matches < all);
		assertEquals(matches, list.mainList.getCount());

		list.searchBox.setText("");
		assertEquals(all, list.mainList.getCount());

		// With a filter typed and the list scrolled away, a second press must hide and clear the
		// box, restore every row and scroll back to today.
		list.searchBox.setText("badr");
		list.mainList.setSelection(0);
		list.findViewById(R.id.imageView1).performClick();
		assertEquals(View.INVISIBLE, list.searchBox.getVisibility());
		assertEquals("", list.searchBox.getText().toString());
		assertEquals(all, list.mainList.getCount());
		assertEquals(Flow.firstFrom(list.items, LocalDate.now(), false), list.mainList.getSelectedItemPosition());
	}

	@Test
	public void menuFadesInAndOutAndAnEventTapClosesIt() {
		indexList list = Flow.openList();
		View menu = list.findViewById(R.id.tableLayout1);
		View button = list.findViewById(R.id.imageViewMenu);
		assertEquals(View.INVISIBLE, menu.getVisibility());

		button.performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		// The open menu holds five items.
		assertEquals(5, Flow.menu(list).getCount());

		// menuVisible turns false at once, while the view is checked as hidden only after the fade
		// has been idled.
		button.performClick();
		assertFalse(list.menuVisible);
		Flow.idle(500);
		assertEquals(View.INVISIBLE, menu.getVisibility());

		button.performClick();
		Flow.idle(500);
		// Tapping an event row must also close an open menu.
		list.mainList.performItemClick(null, 3, 3);
		Flow.idle(500);
		assertFalse(list.menuVisible);
		assertEquals(View.INVISIBLE, menu.getVisibility());
	}

	@Test
	public void menuItemsOpenSettingsAppsWebPagesAndAbout() {
		indexList list = Flow.openList();
		ListView items = Flow.menu(list);
		list.findViewById(R.id.imageViewMenu).performClick();

		// Menu position 0 starts the preferences screen and closes the menu in the same step.
		items.performItemClick(null, 0, 0);
		assertFalse(list.menuVisible);
		assertEquals(View.INVISIBLE, list.findViewById(R.id.tableLayout1).getVisibility());
		assertEquals(icPref.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		items.performItemClick(null, 1, 1);
		assertEquals(MoreApps.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		items.performItemClick(null, 2, 2);
		Intent web = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.sampleapps.example", web.getDataString());
		items.performItemClick(null, 3, 3);
		web = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// Only the scheme and path prefix of this page's address are checked.
		assertTrue(web.getDataString().startsWith("http://www.facebook.com/pages/"));

		// Position 4 opens details with the About title and the aboutus string rendered from HTML.
		items.performItemClick(null, 4, 4);
		details about = Flow.next(list, details.class);
		assertEquals("About Us", Flow.text(about.getWindow().getDecorView(), R.id.textView1));
		assertEquals(Html.fromHtml(list.getString(R.string.aboutus)).toString(),
				Flow.text(about.getWindow().getDecorView(), R.id.textView2));
	}
}
