package iLog.IC;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Launcher screen: shows one of the names of Allah while the events load, then opens the list.
 */
public class Splash extends Activity {

	/** Loads the events, their display rows and their details. */
	static void loadAll(Context context) {
		IslamicEvents.upcomingEvents = IslamicEvents.loadEvents(context);
		new IslamicEvents().buildEventList(context);
		IslamicEvents.detailNodes = IslamicEvents.loadDetailNodes(context, "title");
	}

	protected void onCreate(Bundle st) {
		super.onCreate(st);
		setContentView(R.layout.splash);
		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setText(IslamicEvents.getRandomAllahName(this));
		loadAll(getApplicationContext());
		IslamicEvents.scheduleDailyAlarm(getApplicationContext());
		tv.postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(Splash.this, indexList.class));
				finish();
			}
		}, 2000);
	}
}
