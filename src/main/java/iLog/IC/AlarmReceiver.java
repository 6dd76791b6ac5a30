package iLog.IC;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

/**
 * Daily alarm: notifies of the event due today (or the chosen days ahead), then sets the next
 * alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A fresh process has nothing loaded yet.
		if (IslamicEvents.upcomingEvents == null)
			Splash.loadAll(context);
		CalendarEvent ce = IslamicEvents.findTodayEvent(context);
		if (ce != null) {
			String text = Html.fromHtml(ce.getLabel()).toString();
			IslamicEvents.showNotification(context, ce, ce.getIcon(), text, text);
		}
		IslamicEvents.scheduleDailyAlarm(context);
	}
}
