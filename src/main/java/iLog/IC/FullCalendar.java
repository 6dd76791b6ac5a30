package iLog.IC;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Month grid of Gregorian and Hijri days, from this month on, with previous and next month.
 */
public class FullCalendar extends Activity implements AdapterView.OnItemClickListener {

	int month, year;
	GridView grid;
	TextView title, summary;

	protected void onCreate(Bundle st) {
		super.onCreate(st);
		setContentView(R.layout.fullcalendar);
		grid = (GridView) findViewById(R.id.gridView1);
		title = (TextView) findViewById(R.id.textView1);
		summary = (TextView) findViewById(R.id.textView2);
		grid.setOnItemClickListener(this);
		findViewById(R.id.buttonPrev).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMonth(month - 1);
			}
		});
		findViewById(R.id.buttonNext).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMonth(month + 1);
			}
		});
		Calendar today = Calendar.getInstance();
		year = today.get(Calendar.YEAR);
		showMonth(today.get(Calendar.MONTH));
	}

	/** Shows month m (0-based) of the current year, or of the year before or after it. */
	void showMonth(int m) {
		if (m < 0) {
			m = 11;
			year--;
		} else if (m > 11) {
			m = 0;
			year++;
		}
		month = m;
		final CalendarAdapter adapter = new CalendarAdapter(this, month, year, getResources().getDisplayMetrics());
		grid.setAdapter(adapter);
		title.setText(adapter.getMonthName() + " " + adapter.getYear());
		// The Hijri months fill in as the cells are made, so read them once the grid is laid out.
		grid.post(new Runnable() {
			public void run() {
				summary.setText(adapter.getEventSummary());
			}
		});
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IslamicEvents.showToast(this, (String) view.getTag());
	}
}
