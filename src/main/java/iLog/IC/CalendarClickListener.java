/*
 * Opens the FullCalendar screen from the indexList activity when the attached view is clicked.
 */
package iLog.IC;

import android.content.Intent;
import android.view.View;

final class CalendarClickListener implements android.view.View.OnClickListener {
	final indexList activity ;
	CalendarClickListener (indexList activity)

	{
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {

		// The intent is built from the application context, but the screen is started through the
		// activity itself.
		Intent i3=new Intent(activity.getApplicationContext(),FullCalendar.class);
        activity.startActivity(i3);
	
		
	}

}
