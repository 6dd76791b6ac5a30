/*
 * Supplies the cells of a month grid with seven columns. The constructor runs buildGrid once,
 * which lays out seven weekday headers, the closing days of the previous month, the days of this
 * month, and then days of the next month until the count is a multiple of seven. getView styles
 * each cell by which of these ranges its position falls in. For leading and current cells it
 * converts the date to Hijri, looks up an event through IslamicEvents, tags the cell, and appends
 * to flaggedDays and to the month-name summary. isEnabled uses the same range bounds.
 */
package iLog.IC;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import iLog.astro.HijriCalendar;

final class CalendarAdapter extends BaseAdapter {

  /**
   * The headers start on Monday, which matches the leading-day counts in buildGrid.
   */
  private final String[] weekdayNames = { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat",  "Sun" };
  private final String[] monthNames = { "January", "February", "March", "April", "May", "June", "July", "August", "September",
      "October", "November", "December" };
  /**
   * February holds 28 here, and monthLength adds the leap day.
   */
  private final int[] daysInMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
  /**
   * Receives a copy of the event each time getView fills a flagged cell.
   */
  public ArrayList flaggedDays;
  private Context context;
  private DisplayMetrics metrics;
  private GregorianCalendar monthCalendar;
  private Calendar today;
  /**
   * After buildGrid, cellCount minus trailingDayNum is the index of the last cell of this month,
   * because trailingDayNum ends one past the number of trailing cells.
   */
  private int year, month, rowHeight, rowSpacing, trailingDayNum,  leadingCount, cellCount;
  private List cells;
  /**
   * Hijri month names collected as cells are drawn, each joined with " | ".
   */
  private String selectedEvents = "";

  public CalendarAdapter(Context context, int month, int year, DisplayMetrics m) {
	  
	  this.context = context;
	    this.month = month;
	    this.year = year;
	    // Month is zero-based, as GregorianCalendar expects, and this is the 1st of the shown
	    // month.
	    monthCalendar = new GregorianCalendar(this.year, this.month, 1);  
	    // Captured once, so the highlighted today does not change while this adapter exists.
	    today = Calendar.getInstance();
	  
    this.metrics = m;
    
    this.flaggedDays = new ArrayList();
    
    buildGrid();
  }

  /**
   * monthIndex runs from 0 to 11. February is checked against the shown year, which is correct
   * whenever it is this month or the month before.
   */
  private int monthLength(final int monthIndex) {
	  
    int mDays = daysInMonth[monthIndex];
    if(monthIndex == 1)
    	return  monthCalendar.isLeapYear(year) ? mDays+1 : mDays;
    else
    	return mDays;
  }

  // Builds the cells: weekday headers, previous month's days, this month's days and next month's days
  private void buildGrid() {
	  
	    this.cells = new ArrayList();
	    for(String s : weekdayNames)
	    {
	    	cells.add(s);
	    	cellCount++;
	    }
	  
	  
    int leadingDays = 0;
    
    // leadingDays counts the previous-month days shown before the 1st. A month starting on
    // Wednesday gets 2.
    switch(monthCalendar.get(Calendar.DAY_OF_WEEK))
    {    	
    case Calendar.SUNDAY:
    	leadingDays = 6;
    	break;
    case Calendar.MONDAY:
    	leadingDays = 0;
    	break;
    case Calendar.TUESDAY:
    	leadingDays = 1;
    	break;
    case Calendar.WEDNESDAY:
    	leadingDays = 2;
    	break;
    case Calendar.THURSDAY:
    	leadingDays = 3;
    	break;
    case Calendar.FRIDAY:
    	leadingDays = 4;
    	break;
    case Calendar.SATURDAY:
    	leadingDays = 5;
    	break;    	
    }
    
    // For a month that starts on Wednesday with a 31-day month before it, this gives 31 - 2 + 1 =
    // 30, so the leading cells are "30" and "31". January takes December's length.
    int prevMonthDay = month == 0 ? monthLength(11) - leadingDays + 1: monthLength(month - 1) - leadingDays + 1;
    
    for (int i = 0; i < leadingDays; i++) {
      cells.add(String.valueOf(prevMonthDay + i));
      leadingCount++;
      cellCount++;
    }
    int days = monthLength(month);
    for (int day = 1; day <= days; day++) {
      cells.add(String.valueOf(day));
      cellCount++;
    }    

    trailingDayNum = 1;
    // Example: 7 headers + 2 leading + 31 days = 40 cells, so "1" and "2" are added, cellCount
    // becomes 42 and trailingDayNum ends at 3, giving 42 - 3 = 39 as the last day of this month.
    while (cellCount % 7 != 0) {
      cells.add(String.valueOf(trailingDayNum));
      cellCount++;
      trailingDayNum++;
    }
    
    int maxRows = 7;
    rowHeight = getCellHeight();
    int x = cellCount / 7;
    
    rowSpacing =  metrics.heightPixels - (rowHeight * maxRows);
    rowSpacing -= (x * 5);
    rowSpacing -= getCellHeight();
    rowSpacing = rowSpacing / (x - 1);
  }


/**
 * Fills a recycled or new cell from cells.get(position), and resets every visible property on each
 * call so that nothing carries over from the cell's previous position.
 */
public final View getView(int position, View convertView, ViewGroup parent) {
	String tag = "";
    View calenderCell;
    // A cell is inflated only when none is recycled; either way its content is filled for this position.
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      calenderCell = inflater.inflate(R.layout.ccell, null);
    } else {
      calenderCell = convertView;
    }
    final LinearLayout.LayoutParams cellParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    final AbsListView.LayoutParams listViewParam = new AbsListView.LayoutParams(cellParam);
    
    calenderCell.setLayoutParams(listViewParam);
    final String date = (String) cells.get(position);
    TextView dayView = (TextView) calenderCell.findViewById(R.id.textView1);
    TextView hijriDayView = (TextView) calenderCell.findViewById(R.id.textView2);
    dayView.setPadding(2, 0, 2, 2);
    // A recycled header or leading cell had its height fixed and these views hidden.
    dayView.setMinLines(0);
    dayView.setMaxLines(Integer.MAX_VALUE);
    hijriDayView.setVisibility(View.VISIBLE);
    hijriDayView.setTextColor(Color.parseColor("#2f8ab6"));
    dayView.setText(date);
    CalendarEvent ci = null;

    // This range covers headers, leading days and this month's days. For headers, parseInt throws
    // on the name, so ci stays null and the tag stays empty.
    if(position <= (cellCount-trailingDayNum ))
    {
      try {			
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

        // Leading cells hold the previous month's days; Date turns month -1 into last December.
        Date d1 = new Date(this.year, position <= leadingCount + 6 ? this.month - 1 : this.month, Integer.parseInt(date));
        Calendar c = Calendar.getInstance();
        c.setTime(d1);

        // The stored adjustment shifts the Gregorian date before conversion. With -1, a cell shows
        // the Hijri date of the day before.
        int adjustDays = IslamicEvents.getHijriAdjustment(this.context);
        if(adjustDays != 0)
        {
          c.add(Calendar.DAY_OF_YEAR, adjustDays);
          d1 = c.getTime();
        }

        // getYear() removes the 1900 offset that the Date constructor adds, and getMonth() is
        // zero-based, hence the +1.
        HijriCalendar hijri = new HijriCalendar(d1.getYear(), d1.getMonth() + 1, d1.getDate());

        // Events are keyed by Hijri day and month name, for example "10 " followed by the month
        // name.
        ci = IslamicEvents.findEvent(hijri.getDay() + " " + hijri.getMonthName());

        // Each new month name goes in front once. Month A gives "A | ", and a later month B gives
        // "B | A | ".
        if(selectedEvents.indexOf(hijri.getMonthName()) < 0)
          selectedEvents = hijri.getMonthName() + " | " + selectedEvents;
        if(hijri.getMonth() == 1)
          hijriDayView.setTextColor(Color.parseColor("#999999"));
        hijriDayView.setText(hijri.getDay()  + "");
        // If no event is found, ci is null and the next statement throws inside the try, so this
        // plain Hijri tag is the one the cell keeps.
        tag = (hijri.getMonth() == 1 ? "1_" : "") + hijri.format();
        // The prefix "1_" marks a black-flag event and "2_" any other. After it come the event
        // date and the Hijri date in small text, green for green-flag events and grey otherwise.
        tag = (ci.getIcon() == R.drawable.blackflag ? "1_" : "2_") + ci.getDate() + "<br><font color='"+ (ci.getIcon() == R.drawable.greenflag ? "#B7CD09" : "#999999") +"'><small>" + hijri.format() + "</small></font>";
      } catch (Exception e) {
      }
    }
    else
    {
      tag = "";
    }

    TextView tw1 = (TextView) calenderCell.findViewById(R.id.imageView1);
    ImageView flagImage = (ImageView) calenderCell.findViewById(R.id.imageView2);
    tw1.setText(" ");
    tw1.setVisibility(View.GONE);
    // Resets the flag to the trp image so a recycled cell does not keep an earlier event's flag.
    flagImage.setImageResource(R.drawable.trp);
    flagImage.setVisibility(View.VISIBLE);
    if(ci != null)
    {
      if(ci.getIcon() == R.drawable.blackflag)
        tw1.setBackgroundColor(Color.argb(100, 25, 25, 25));
      if(ci.getIcon() == R.drawable.greenflag)
        tw1.setBackgroundColor(Color.argb(150, 112, 206, 66));
      if(ci.getIcon() == R.drawable.blackflag || ci.getIcon() == R.drawable.greenflag)
        flagImage.setImageResource(ci.getIcon());

      tw1.setVisibility(View.GONE);
      hijriDayView.setTextColor(Color.parseColor("#5ca857"));
      if(ci.getIcon() == R.drawable.blackflag)
        hijriDayView.setTextColor(Color.parseColor("#999999"));
      // A copy is appended every time a flagged cell is filled, with no duplicate check.
      this.flaggedDays.add(new CalendarEvent(ci.getIcon(), ci.getLabel(), ci.getName(), ci.getDate(), ""));
    }else
    {
      tw1.setVisibility(View.INVISIBLE);
    }

    calenderCell.setTag(tag);
    dayView.setTextColor(Color.WHITE);
    // Positions 0 to 6 are the weekday headers, which get a fixed height and no Hijri or flag
    // views.
    if(position <= 6)
    {
      calenderCell.setBackgroundResource(R.color.semi_transparent_blue);
      dayView.setHeight(getCellHeight());
      hijriDayView.setVisibility(View.GONE);
      tw1.setVisibility(View.GONE);
      flagImage.setVisibility(View.GONE);
    }
    else if(position <= (leadingCount+6))
    {
      flagImage.setImageResource(R.drawable.trp); 
      calenderCell.setBackgroundResource(R.color.semi_transparent_blue2);
      hijriDayView.setVisibility(View.GONE);
      tw1.setVisibility(View.INVISIBLE);
      flagImage.setVisibility(View.INVISIBLE);
      dayView.setTextColor(Color.parseColor("#000000"));
    }else if(position <= (cellCount-trailingDayNum ))
    {
      calenderCell.setBackgroundResource(R.color.semi_transparent_blue2);
      // The first day of the month sits at index leadingCount + 7, so this yields 1 there. With 2
      // leading days, position 9 gives day 1.
      int dayIx = position - leadingCount - 6;
      // Highlight today
      if (today.get(Calendar.MONTH) == month && today.get(Calendar.YEAR) == year && today.get(Calendar.DATE) == dayIx) {
        dayView.setTextColor(Color.RED);
      }
    }else {
      calenderCell.setBackgroundResource(R.color.semi_transparent_blue2);
      hijriDayView.setVisibility(View.GONE);
      tw1.setVisibility(View.INVISIBLE);
      dayView.setTextColor(Color.parseColor("#000000"));
    }
    // Whatever the branches above chose, tw1 ends up hidden.
    tw1.setVisibility(View.GONE);
    return calenderCell;
}


  // Cell height for the screen density
  public final int getCellHeight() {
	  
	  // Density 120 maps to 24, density 160 to 32, and every other density to 48.
	  int h = 48;
	  switch(this.metrics.densityDpi)
	  {
	  case 120:
		  h = 24;
		  break;
	  case 160:
		  h = 32;
		  break;
		 default:
			 break;
	  }		  
	  
	  return h;
  }

  public final int getCount() {
    return cells.size();
  }

  public final Object getItem(int position) {
    return cells.get(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  
  

  public final boolean isEnabled(int position) {
    // Only cells of this month are tappable. With 2 leading days and 31 days, positions 9 to 39
    // are enabled.
    return position > 6 && position > leadingCount+6 && position <= (cellCount - trailingDayNum);
  }

  public final String getMonthName() {
    return monthNames[month]; 
  }

  public final int getYear() {
    return year;
  }

/**
 * Covers only the cells that have been drawn so far.
 */
public String getEventSummary() {
	return this.selectedEvents;
}

}
