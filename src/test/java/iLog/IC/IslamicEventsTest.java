/*
 * Tests how the events resource loads and how the toast is shown. loadEvents must give one header
 * per Hijri month, in iMonths order, with its own icon and any per-month date adjustment noted.
 * Every loaded event must carry a green or black flag, be findable by its label, point at its own
 * row and have details. showToast shows a flag only for prefixed text.
 */
package iLog.IC;

import static org.junit.Assert.*;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class IslamicEventsTest {

	final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The text getDetail returns when no node matches the name or when there are no nodes.
	 */
	static final String NO_DETAILS = "Sorry. No details available for this event.";

	@Test
	public void eventsFileGivesAHeaderPerMonthAndFlaggedEventsWithDetails() {
		// A -2 adjustment on Rabi Al Awwal alone should make only that header mention being 2 days
		// back.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("iDateAdj_Rabi_Al_Awwal", "-2").commit();
		ArrayList rows = IslamicEvents.loadEvents(context);
		String[] months = context.getResources().getStringArray(R.array.iMonths);
		int headers = 0;
		for (Object o : rows) {
			CalendarEvent row = (CalendarEvent) o;
			// Header rows have an empty date, and their order must follow the iMonths array.
			if (row.getDate().isEmpty()) {
				String month = months[headers++];
				assertTrue(row.getLabel(), row.getLabel().contains("<b>" + month + "</b>"));
				// Ramazan's header has the rmz icon; every other month uses blt.
				assertEquals(month.equals("Ramazan") ? R.drawable.rmz : R.drawable.blt, row.getIcon());
				assertEquals(month.equals("Rabi Al Awwal"), row.getLabel().contains("date adjusted to 2 day(s) back"));
			}
		}
		assertEquals(12, headers);
		// eventLabels also holds month names: Muharram maps to Event Ashura.
		assertEquals("Event Ashura", IslamicEvents.eventLabels.get("Muharram"));

		NodeList nodes = IslamicEvents.loadDetailNodes(context, "title");
		for (Object o : IslamicEvents.allEvents) {
			CalendarEvent event = (CalendarEvent) o;
			int flag = event.getIcon();
			assertTrue(flag == R.drawable.greenflag || flag == R.drawable.blackflag);
			assertEquals(event, IslamicEvents.findEvent(event.getLabel()));
			// The label's index points at the event's own row, as buildEventList expects.
			CalendarEvent row = (CalendarEvent) rows.get(Integer.parseInt((String) IslamicEvents.eventLabels.get(event.getLabel())));
			assertEquals(event.getName(), row.getName());
			assertNotEquals(event.getName(), NO_DETAILS, new IslamicEvents().getDetail(nodes, "details", event.getName()));
		}
		assertEquals(NO_DETAILS, new IslamicEvents().getDetail(nodes, "details", "nosuchevent"));
		// A null node list must give the same fallback text rather than fail.
		assertEquals(NO_DETAILS, new IslamicEvents().getDetail(null, "details", "eidfitr"));
	}

	@Test
	public void toastShowsTheFlagOfItsPrefixOrNoneWithout() {
		// The leading digit and underscore pick a flag and are stripped, and the br becomes a line
		// break.
		IslamicEvents.showToast(context, "2_Eid al-Fitr<br>1 Shawwaal 1448");
		View shown = ShadowToast.getLatestToast().getView();
		assertEquals("Eid al-Fitr\n1 Shawwaal 1448", Flow.text(shown, R.id.textView1));
		assertEquals(View.VISIBLE, shown.findViewById(R.id.imageView1).getVisibility());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		// Without that prefix the text is shown as given and the flag image is GONE.
		IslamicEvents.showToast(context, "3 Safar 1448");
		shown = ShadowToast.getLatestToast().getView();
		assertEquals("3 Safar 1448", Flow.text(shown, R.id.textView1));
		assertEquals(View.GONE, shown.findViewById(R.id.imageView1).getVisibility());
	}
}
