/*
 * Redraws every placed widget instance with the same content: today's icon and label, and the next
 * event's label, both rendered from HTML. Both values are computed once per update, before the
 * loop.
 */
package iLog.IC;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.RemoteViews;

/**
 * Home-screen widget: today's Hijri date or event, and the next event.
 */
public class icWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
		CalendarEvent today = IslamicEvents.getTodayDisplay(context);
		CalendarEvent next = IslamicEvents.findUpcomingEvent(context);
		// The icWdBg preference is true when unset and selects the list background; false clears
		// the background by passing resource 0.
		boolean background = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("icWdBg", true);
		for (int id : ids) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
			views.setImageViewResource(R.id.imageView1, today.getIcon());
			views.setTextViewText(R.id.textView1, Html.fromHtml(today.getLabel()));
			views.setTextViewText(R.id.textView2, Html.fromHtml(next.getLabel()));
			views.setInt(R.id.widgetRoot, "setBackgroundResource", background ? R.drawable.listbg : 0);
			manager.updateAppWidget(id, views);
		}
	}
}
