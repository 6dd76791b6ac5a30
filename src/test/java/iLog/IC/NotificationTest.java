/*
 * Tests the daily alarm with Robolectric. After the list loads, the lead-days preference is set to
 * reach the next event, and firing the scheduled PendingIntent must post notification 1 with the
 * matching prefix. Tapping that notification opens details, which shares the event's title and
 * detail text. Other tests check that nothing is posted when no event is due or notifications are
 * off, and the wording of the prefix for leads of one and more days.
 */
package iLog.IC;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	final Context context = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}


	/** Fires the daily alarm as Android does, leaving the next one set. */
	void fireAlarm() throws Exception {
		// getNextScheduledAlarm removes the alarm it returns, so the peek passes only if onReceive
		// set a new one, as AlarmReceiver does on every run.
		PendingIntent operation = Flow.alarms().getNextScheduledAlarm().operation;
		operation.send();
		Flow.idle(100);
		assertNotNull(Flow.alarms().peekNextScheduledAlarm());
	}

	@Test
	public void alarmPostsTheDueEventAndTappingItOpensItsDetailsToShare() throws Exception {
		indexList list = Flow.openList();
		LocalDate today = LocalDate.now();
		// The lead is the number of days from today to the first row dated today or later, so the
		// alarm should find that event.
		CalendarEvent event = list.items.get(Flow.firstFrom(list.items, today, false));
		long lead = ChronoUnit.DAYS.between(today, Flow.date(event));
		prefs.edit().putString("icNotifyDayBefore", String.valueOf(lead)).commit();
		// This makes AlarmReceiver take its reload path through Splash.loadAll.
		IslamicEvents.upcomingEvents = null; // as in a fresh process

		fireAlarm();
		Notification posted = notifications().getNotification(1);
		// A lead of 0 gives no prefix, 1 gives Tomorrow:, and for example 4 gives Upcoming in 4
		// days:.
		String prefix = lead == 0 ? "" : lead == 1 ? "Tomorrow: " : "Upcoming in " + lead + " days: ";
		String label = Html.fromHtml(event.getLabel()).toString();
		// AlarmReceiver passes the same plain label as both title and text.
		assertEquals(prefix + label, shadowOf(posted).getContentTitle().toString());
		assertEquals(prefix + label, shadowOf(posted).getContentText().toString());

		// Building details from the intent saved in the notification plays out the tap.
		Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
		details screen = Robolectric.buildActivity(details.class, tapped).setup().get();
		View shown = screen.getWindow().getDecorView();
		String text = new IslamicEvents().getDetail(IslamicEvents.detailNodes, "details", event.getName());
		// The detail must be real text, not the apology getDetail falls back to.
		assertTrue(text.length() > 50 && !text.startsWith("Sorry."));
		assertEquals(text, Flow.text(shown, R.id.textView2));
		assertEquals(label, Flow.text(shown, R.id.textView1));

		// Share must open a chooser around an ACTION_SEND with the title as subject and the detail
		// as text.
		shown.findViewById(R.id.buttonShare).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(label, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void nothingIsPostedWhenNotificationsAreOffOrNoEventIsDue() throws Exception {
		indexList list = Flow.openList();
		LocalDate today = LocalDate.now();
		// A lead that lands before the next event; an event today would always be due, so its rows go.
		list.items.removeIf(row -> today.equals(Flow.date(row)));
		// For example, an event 5 days away gives a lead of 4, so the alarm finds nothing due.
		long lead = ChronoUnit.DAYS.between(today, Flow.date(list.items.get(Flow.firstFrom(list.items, today, false)))) - 1;
		prefs.edit().putString("icNotifyDayBefore", String.valueOf(lead)).commit();
		fireAlarm();
		assertEquals(0, notifications().size());

		// With the matching lead but notifications disabled nothing is posted; re-enabling with
		// the same lead posts one.
		prefs.edit().putString("icNotifyDayBefore", String.valueOf(lead + 1)).putBoolean("icEnableNotification", false).commit();
		fireAlarm();
		assertEquals(0, notifications().size());
		prefs.edit().putBoolean("icEnableNotification", true).commit();
		fireAlarm();
		assertEquals(1, notifications().size());
	}

	@Test
	public void leadOfOneOrMoreDaysPrefixesTheNotification() {
		// showNotification is called directly with hand-made events, so no list or alarm is
		// needed.
		CalendarEvent event = new CalendarEvent(R.drawable.greenflag, "Eid", "eidfitr", "", "");
		prefs.edit().putString("icNotifyDayBefore", "1").commit();
		IslamicEvents.showNotification(context, event, event.getIcon(), "Eid", "Eid");
		assertEquals("Tomorrow: Eid", shadowOf(notifications().getNotification(1)).getContentTitle().toString());
		prefs.edit().putString("icNotifyDayBefore", "3").commit();
		event = new CalendarEvent(R.drawable.greenflag, "Eid", "eidadha", "", "");
		IslamicEvents.showNotification(context, event, event.getIcon(), "Eid", "Eid");
		// The tap intent carries the event's name under nm.
		assertEquals("eidadha", shadowOf(notifications().getNotification(1).contentIntent).getSavedIntent().getStringExtra("nm"));
		assertEquals("Upcoming in 3 days: Eid", shadowOf(notifications().getNotification(1)).getContentText().toString());
		// Both posts use id 1, so the second replaces the first and only one remains, on a single
		// channel.
		assertEquals(1, notifications().size());
		assertTrue(notifications().getNotificationChannels().size() == 1);
	}
}
