/*
 * Filters the upcoming events by label as the user types, rebuilding the activity's main list
 * adapter on every text change; the before and after callbacks do nothing.
 */
package iLog.IC;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

final class SearchWatcher
implements TextWatcher{
	
	final indexList activity;
	
	SearchWatcher(indexList activity){
		this.activity = activity;
	}
	
	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each change starts again from the full upcoming list, so deleting characters widens the
		// result.
		activity.items = IslamicEvents.upcomingEvents;
		ArrayList<CalendarEvent> listItem = new ArrayList<CalendarEvent>();
		for (int i = 0; i < activity.items.size(); i++) {
			// Case-insensitive substring match; an empty query matches every label.
			if (activity.items.get(i).getLabel().toLowerCase().contains(s.toString().toLowerCase())){
				listItem.add(activity.items.get(i));
			}
		}
		activity.mainList.setAdapter(new MenuAdapter(activity.getApplicationContext(), listItem));
	}
}
