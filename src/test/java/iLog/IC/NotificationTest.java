package iLog.IC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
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

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	final Context context = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	/** Fires the daily alarm as Android does, leaving the next one set. */
	void fireAlarm() throws Exception {
		PendingIntent operation = alarms().getNextScheduledAlarm().operation;
		operation.send();
		Flow.idle(100);
		assertNotNull(alarms().peekNextScheduledAlarm());
	}

	/** The description islamicevents.xml gives for a key. */
	static String description(String key) throws Exception {
		NodeList titles = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.islamicevents))
				.getElementsByTagName("title");
		for (int i = 0; i < titles.getLength(); i++) {
			Element title = (Element) titles.item(i);
			if (title.getElementsByTagName("name").item(0).getTextContent().equals(key))
				return title.getElementsByTagName("details").item(0).getTextContent();
		}
		return null;
	}

	@Test
	public void alarmPostsTheDueEventAndTappingItOpensItsDetailsToShare() throws Exception {
		indexList list = Flow.openList();
		LocalDate today = LocalDate.now();
		CalendarEvent event = list.items.get(Flow.firstFrom(list.items, today, false));
		long lead = ChronoUnit.DAYS.between(today, Flow.date(event));
		prefs.edit().putString("icNotifyDayBefore", String.valueOf(lead)).commit();
		IslamicEvents.upcomingEvents = null; // as in a fresh process

		fireAlarm();
		Notification posted = notifications().getNotification(1);
		String prefix = lead == 0 ? "" : lead == 1 ? "Tomorrow: " : "Upcoming in " + lead + " days: ";
		String label = Html.fromHtml(event.getLabel()).toString();
		assertEquals(prefix + label, shadowOf(posted).getContentTitle().toString());
		assertEquals(prefix + label, shadowOf(posted).getContentText().toString());

		Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
		details screen = Robolectric.buildActivity(details.class, tapped).setup().get();
		View shown = screen.getWindow().getDecorView();
		String text = description(event.getName());
		assertNotNull(text);
		assertEquals(text, Flow.text(shown, R.id.textView2));
		assertEquals(label, Flow.text(shown, R.id.textView1));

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
		long lead = ChronoUnit.DAYS.between(today, Flow.date(list.items.get(Flow.firstFrom(list.items, today, false)))) - 1;
		prefs.edit().putString("icNotifyDayBefore", String.valueOf(lead)).commit();
		fireAlarm();
		assertEquals(0, notifications().size());

		prefs.edit().putString("icNotifyDayBefore", String.valueOf(lead + 1)).putBoolean("icEnableNotification", false).commit();
		fireAlarm();
		assertEquals(0, notifications().size());
		prefs.edit().putBoolean("icEnableNotification", true).commit();
		fireAlarm();
		assertEquals(1, notifications().size());
	}

	@Test
	public void leadOfOneOrMoreDaysPrefixesTheNotification() {
		CalendarEvent event = new CalendarEvent(R.drawable.greenflag, "Eid", "eidfitr", "", "");
		prefs.edit().putString("icNotifyDayBefore", "1").commit();
		IslamicEvents.showNotification(context, event, event.getIcon(), "Eid", "Eid");
		assertEquals("Tomorrow: Eid", shadowOf(notifications().getNotification(1)).getContentTitle().toString());
		prefs.edit().putString("icNotifyDayBefore", "3").commit();
		IslamicEvents.showNotification(context, event, event.getIcon(), "Eid", "Eid");
		assertEquals("Upcoming in 3 days: Eid", shadowOf(notifications().getNotification(1)).getContentText().toString());
		assertEquals(1, notifications().size());
		assertTrue(notifications().getNotificationChannels().size() == 1);
	}
}
