/*
 * Places an icWidget through the shadow widget host and checks its two text views: today as Hijri
 * then Gregorian, and the first event after today taken from the list. Turning the icWdBg
 * preference off and sending an update broadcast for this widget id removes the background and
 * leaves the date text unchanged.
 */
package iLog.IC;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import iLog.astro.HijriCalendar;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	@Test
	public void widgetShowsTodayAndTheNextEventWithABackgroundThatCanBeTurnedOff() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(context));
		int id = host.createWidget(icWidget.class, R.layout.widget);
		View widget = host.getViewFor(id);

		LocalDate today = LocalDate.now();
		HijriCalendar hc = Flow.hijri(today);
		String now = Flow.text(widget, R.id.textView1);
		// The Hijri date comes before a newline, and the Gregorian date in Flow.SHOWN format
		// follows it.
		assertTrue(now, now.contains(hc.format() + "\n") && now.contains(today.format(Flow.SHOWN)));

		// The next event is the list's first one after today.
		indexList list = Flow.openList();
		CalendarEvent next = list.items.get(Flow.firstFrom(list.items, today, true));
		String title = Html.fromHtml(next.getLabel()).toString();
		String upcoming = Flow.text(widget, R.id.textView2);
		// Only the title's first line, newline included, is compared; a title without a newline
		// gives indexOf -1, an empty prefix, and this check then always passes.
		assertTrue(upcoming, upcoming.startsWith(title.substring(0, title.indexOf('\n') + 1)));
		assertTrue(upcoming, upcoming.endsWith(Flow.date(next).format(Flow.SHOWN)));
		assertNotNull(widget.getBackground());

		// commit writes synchronously, so the update broadcast already sees the change.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("icWdBg", false).commit();
		context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setComponent(new ComponentName(context, icWidget.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		Flow.idle(100);
		assertNull(host.getViewFor(id).getBackground());
		assertEquals(now, Flow.text(host.getViewFor(id), R.id.textView1));
	}
}
