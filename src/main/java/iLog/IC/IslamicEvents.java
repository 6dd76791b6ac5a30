/*
 * Reads Islamic calendar events from a raw CSV resource and event descriptions from a raw XML
 * resource. It converts Gregorian days to Hijri with HijriCalendar and builds HTML-labelled
 * CalendarEvent records for the event list, today's banner, the next upcoming event, toasts and
 * notifications. The static fields carry state between calls. loadEvents fills allEvents,
 * eventLabels and monthNames, which findEvent and buildEventList read. upcomingEvents starts as
 * loadEvents's list and is then replaced by buildEventList's 24-month list, which findTodayEvent
 * scans. User settings come from the default SharedPreferences, and the daily check is scheduled
 * with AlarmManager.
 */
package iLog.IC;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import iLog.astro.HijriCalendar;

public final class IslamicEvents {

	 static int seed=192837;
	 /**
	  * Holds two kinds of keys: each iMonths month name maps to "Event " plus its uMonthEvents
	  * entry, and each trimmed event name from CSV column 0 maps to its line index as a string.
	  */
	 static HashMap eventLabels;
	 /**
	  * Maps each iMonths entry to the uMonths entry at the same index.
	  */
	 static HashMap monthNames;
	 /**
	  * One record per event line of the CSV, keyed for findEvent by column 0.
	  */
	 static ArrayList allEvents;
     static ArrayList upcomingEvents;
     static NodeList detailNodes;
	 /**
	  * A single Toast reused across showToast calls; only its view is rebuilt each time.
	  */
	 static Toast toast;
	 /**
	  * Raised by findXmlValue once a name child equals the searched value; getDetail reads it
	  * after each call to decide whether the returned text belongs to the match.
	  */
	 boolean found = false;	
 	 /**
 	  * Gregorian month lengths with February as 28; buildEventList adds a day in leap years.
 	  */
 	 private final int[] monthLengths = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};  	
	/**
	 * Searches allEvents for the first record whose trimmed label, with apostrophes removed,
	 * equals ename exactly, and returns null if none matches. Only the stored labels are stripped,
	 * so callers must pass ename without apostrophes. A bad entry is logged and skipped; a null
	 * allEvents ends in the outer catch and also returns null.
	 */
	public static CalendarEvent findEvent(String ename)
	{
		
		CalendarEvent rcd=null;
		try
		{
		ArrayList alc=IslamicEvents.allEvents;
		for (int i=0; i < alc.size(); i++)
		{
			try
			{
				String ename1=((CalendarEvent)alc.get(i)).getLabel().trim();
				ename1=ename1.replaceAll("'", "");
				
				if (ename1.equals(ename))
				{
					rcd=(CalendarEvent)alc.get(i);
					return rcd;
				}
			}
			catch(Exception e)
			{
				Log.i("GERRii",String.valueOf(e));
			}
		}
		}
		catch(Exception e)
		{
		}
		return rcd;		
	}
	/**
	 * Walks the children of one XML element in document order. A name child whose text equals par
	 * sets found, and a later child tagged field then yields its text. The name element must
	 * therefore come before the field element. Otherwise the result is "".
	 */
	private String findXmlValue(String field,NodeList ndl,String par)
	 { 
		String txt="";
		try
		{
		
		Node child=null;
		for (int i = 0; i < ndl.getLength(); i++) 
		{
			 child = ndl.item(i);
		     String name=child.getNodeName();	     
		     if (name.equalsIgnoreCase("name"))
		     {
	    		 txt = child.getFirstChild().getNodeValue();
	    		if (txt.equals(par))
		        {
			        	found=true;
		        }
		     	// Clears the name text so a name element's own value is never returned as the
		     	// field value.
		     	txt="";
		     }
		     if (name.equalsIgnoreCase(field))
		     {
		    	if (found)
		    	 {
		    		txt = child.getFirstChild().getNodeValue();
		    		break;
		    	 }
		     }
		     
		}
		}
		catch(Exception E)
		{
		}
		return txt;
	 }
	/**
	 * Builds the list shown before buildEventList replaces it. Every CSV line adds exactly one
	 * item, so the line counter i stored in eventLabels is that line's position in the returned
	 * list. A line with fewer than six columns, or a bad date, throws and stops reading, and the
	 * lines read so far are still returned.
	 */
	public static ArrayList loadEvents(Context context)
	{
		eventLabels=new HashMap();	
		monthNames=new HashMap();
		String[] latinMonthNames  = context.getResources().getStringArray(R.array.iMonths);
		String[] arabicMonthNames  = context.getResources().getStringArray(R.array.uMonths);
		String[] uMonthEvents  = context.getResources().getStringArray(R.array.uMonthEvents);
		// Assumes each of the three string arrays has at least 12 entries.
		for (int i=0;i<12;i++)
		{
			IslamicEvents.monthNames.put(latinMonthNames[i], arabicMonthNames[i]);
			eventLabels.put(latinMonthNames[i], "Event "+uMonthEvents[i]);
		}
	    ArrayList alc=new ArrayList();
	    IslamicEvents.allEvents=new ArrayList();
		String line;
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.islamiccal)));		
		String[] cols;
		int i = 0;
		try 
		{
		  while ((line = reader.readLine()) != null) 
		  {
			  // Columns used: 0 name, 1 date as MM/dd/yyyy, 2 label, 3 kind ("0" month heading,
			  // "2" green flag, anything else black flag), 4 and 5 extra fields.
			  cols = line.split(",");
		    	String sd="";
		    	if (!cols[3].equals("0"))
		    	{	
		    		// Parsing and formatting again pads the date, so "1/5/2024" becomes
		    		// "01/05/2024".
		    		SimpleDateFormat sdfx = new SimpleDateFormat("MM/dd/yyyy");
		    		Date d = sdfx.parse(cols[1]);
		    		sd=sdfx.format(d);
		    	}
		    	if (!cols[3].equals("0"))
                {
		    		int iimg=R.drawable.blackflag;
		    		if (cols[3].equals("2"))
		    			iimg=R.drawable.greenflag;
		    		// The list item and the allEvents record carry the same columns in different
		    		// positions; only the allEvents one starts with column 0, which findEvent
		    		// matches.
		    		alc.add(new CalendarEvent(iimg,""+cols[2],cols[4],sd,cols[5]));
		    		CalendarEvent ce=new CalendarEvent(iimg,cols[0],cols[4],cols[2],cols[5]);
		    		allEvents.add(ce);
		    		eventLabels.put(cols[0].trim(), String.valueOf(i));
                }
		    	else
                {
                    String sstatus="";
                    // Month headings show any per-month shift the user set, e.g. an adjustment of
                    // -2 adds "date adjusted to 2 day(s) back".
                    int adjval=IslamicEvents.getDateAdjustment(context,cols[0]);
                    if (adjval!=0)
                        sstatus="<br><small>date adjusted to "+String.valueOf(adjval).replaceAll("-","")+" day(s) "+((adjval>0)?"ahead":"back")+"</small>";
                    int iimg=R.drawable.blt;
                    if (cols[0].equals("Ramazan")) iimg=R.drawable.rmz;
                    alc.add(new CalendarEvent(iimg,"<font color='#FFFFFF'><big><b>"+cols[0]+"</b></big></font><font color='#FFFFFF'>"+sstatus+"</font>",cols[4],"",""));
                }
		    	i++;
		    
		  }	
		} 
		catch (Exception e) {
		  // handle the exception
		Log.e("GLERR",String.valueOf(e));
		}
		finally {
		  // Closed in finally so the raw resource stream is released even when a line fails.
		  try { reader.close(); } catch (IOException e) { }
		}
		return alc;
	}
	/**
	 * Parses the raw XML afresh on each call and returns every element tagged field below the
	 * root, or null on any failure; getDetail answers null with a fallback message.
	 */
	public static NodeList loadDetailNodes(Context context,String field)
	{
		NodeList ndl=null;
	     DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
		 DocumentBuilder docBuilder;
		try 
		{
			docBuilder = dbfac.newDocumentBuilder();
			Document doc = docBuilder.parse(context.getResources().openRawResource(R.raw.islamicevents));
			Element ele = doc.getDocumentElement();
			ndl= ele.getElementsByTagName(field);
		} 
		catch (Exception e) 
		{
		}
		return ndl;
		
	}
	public static void scheduleAlarm(Context context,Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT with request code 0 replaces an earlier pending broadcast matching
        // this intent before the new one is set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // A one-shot alarm 86,400,000 ms (24 hours) from now.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * 60 * 24), pendingIntent);
    }
    public static void showNotification(Context context,CalendarEvent ce,int iimg,CharSequence strc,CharSequence str) 
    {
    	
    	// Notifications are on unless the user switched them off.
    	boolean bnotify=PreferenceManager.getDefaultSharedPreferences(context).getBoolean("icEnableNotification",true);
    	if (bnotify)
    	{	
    		// The preference is stored as a string; a non-numeric value throws
    		// NumberFormatException out of this method.
    		int iDaysBefore=Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("icNotifyDayBefore","0"));
    		if (iDaysBefore>0)
    		{
    			// For 1 the text reads "Tomorrow: ..."; for 3 it reads "Upcoming in 3 days: ...".
    			if (iDaysBefore==1)
    			{	 
    				str="Tomorrow: "+str;
    				strc="Tomorrow: "+strc;
    			}
    			else
    			{
    				str="Upcoming in "+iDaysBefore+" days: "+str;
    				strc="Upcoming in "+iDaysBefore+" days: "+strc;
    			}
    		}
    		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		    // API 26 and later require a channel, and the notification is built with the same
		    // channel ID below.
		    if (Build.VERSION.SDK_INT >= 26) 
		    {
		        String CHANNEL_ID = "ilogic_channel_01";
		        @SuppressWarnings("deprecation")
		        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
		                "IslamicCalendar",
		                NotificationManager.IMPORTANCE_HIGH);
		    	notificationManager.createNotificationChannel(channel);
		    }
            Intent notificationIntent = new Intent(context, details.class);
            String dtitle="<B>" + ce.getLabel() + "</B>";
            String nm=ce.getName();
            // A fresh instance gives getDetail a found flag that starts false.
            IslamicEvents ie=new IslamicEvents();
            // Uses detailNodes as set elsewhere; when it is null, getDetail returns its "no
            // details" message.
            String desc=ie.getDetail(detailNodes,"details",nm);
            Bundle bundle = new Bundle();
            bundle.putString("dtitle", dtitle);
            bundle.putString("nm", nm);
            bundle.putString("desc", desc);
            notificationIntent.putExtras(bundle);
            // Request code 0 with FLAG_UPDATE_CURRENT means a newer notification overwrites the
            // extras of the earlier pending intent.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification;
		     if (Build.VERSION.SDK_INT >= 26) 
            	notification = new Notification.Builder(context).setContentTitle(str).setContentText(strc).setContentIntent(contentIntent).setSmallIcon(iimg).
    			setChannelId("ilogic_channel_01").build();
            else
   		        notification = new Notification.Builder(context).setContentTitle(str).setContentText(strc).setContentIntent(contentIntent).setSmallIcon(iimg).
	    		build();
		    // The fixed ID 1 makes each notification replace the previous one.
		    notificationManager.notify(1, notification);
		}
    }
	public static void shareText(Context context, String subject, String body) {
	    Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
	    txtIntent .setType("text/plain");
	    txtIntent .putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
	    txtIntent .putExtra(android.content.Intent.EXTRA_TEXT, body);
	    context.startActivity(Intent.createChooser(txtIntent ,"Share to"));
	}
	/**
	 * Returns the first upcomingEvents entry whose date is today or, with a notice of N days,
	 * whose date minus N days is today. For example, with N=2, an event on the 12th matches on the
	 * 10th. Entries whose date does not parse, such as month headers, throw inside the loop and
	 * are skipped.
	 */
	public static CalendarEvent findTodayEvent(Context context)
	{
		CalendarEvent ce=null;
		
		try
		{
	    	SimpleDateFormat dat = new SimpleDateFormat("MM/dd/yyyy");
	    	Calendar today = Calendar.getInstance();
	    	int iDaysBefore=Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("icNotifyDayBefore","0"));
	    	
	    	String today2 = dat.format(today.getTime());
			ArrayList alc=IslamicEvents.upcomingEvents;
			for (int i=0; i < alc.size(); i++)
			{
				try
				{
					Date d = dat.parse(((CalendarEvent)(alc.get(i))).getDate());
					
			    	Calendar caltoday = Calendar.getInstance();
					caltoday.setTime(d);
		    		if (iDaysBefore>0)
		    			caltoday.add(Calendar.DAY_OF_YEAR,-iDaysBefore);
			    	
					Date d2 = caltoday.getTime();
					
	            	String sz1=dat.format(d);
					String sz2=dat.format(d2);
					// Both sides are formatted and parsed again, so the comparison is between
					// midnights and ignores the time of day.
					if (Date.parse(sz1)==Date.parse(today2) || Date.parse(sz2)==Date.parse(today2))
		            {
						ce=(CalendarEvent)(alc.get(i));
		            	break;
						
					}
				}
				catch(Exception E)
				{
					
				}
			}
		}
		catch(Exception e)
		{
			
		}
	
	return ce;
	}
	/**
	 * Expects str to start with a two-character flag prefix; a string shorter than two characters
	 * throws at substring.
	 */
	public static void showToast(Context context,String str)
	{
		if (toast==null)
			toast=new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View layout=inflater.inflate(R.layout.dashboard, null); 
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	    // Alpha 100 of 255 makes the background partly transparent.
	    layout.setBackgroundColor(Color.argb(100, 90, 46, 13));
		
		toast.setView(layout);
		TextView tv = (TextView)layout.findViewById(R.id.textView1);
		tv.setPadding(5, 0, 5, 0);
		// the first two characters carry the flag prefix ("1_" or "2_")
        tv.setText(Html.fromHtml(str.substring(2)));
		ImageView img = (ImageView) layout.findViewById(R.id.imageViewWeb);
		ImageView img1 = (ImageView) layout.findViewById(R.id.imageView1);
		
         	int ix=R.drawable.blackflag;
         	if (str.startsWith("2_"))
         	{
         		ix=R.drawable.greenflag;
         	}
         	else if (str.startsWith("1_"))
         	{
         		ix=R.drawable.blackflag;
         	}
         	else
         	{
         		img1.setVisibility(View.GONE);
         		// Without a known prefix, the whole string replaces the text set from
         		// substring(2), and the flag image is hidden.
         		tv.setText(Html.fromHtml(str));
         	}
         	img1.setImageResource(ix);
         	img.setVisibility(View.GONE);
			toast.show();
	}
	/**
	 * Reads a per-month day shift. The key is "iDateAdj_" plus the name with spaces turned into
	 * underscores and apostrophes removed, e.g. "A B's" becomes "iDateAdj_A_Bs". A missing or
	 * non-numeric value gives 0.
	 */
	private static int getDateAdjustment(Context context,String sname)
	{
		
		int adjval=0;
		sname=sname.replaceAll(" ","_").replaceAll("'","");
		sname="iDateAdj_"+sname;
		try
			{
			String dateAdj=PreferenceManager.getDefaultSharedPreferences(context).getString(sname,"0");
			adjval=Integer.parseInt(dateAdj);
			}
			catch(Exception e)
			{
				adjval=0;
			}
		
		return adjval;
	}
	public static void scheduleDailyAlarm(Context context)
	{
		
		AlarmManager alarmMgr;
		PendingIntent alarmIntent;

		alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// Cancels any alarm matching this intent so that repeated calls leave just one pending.
		alarmMgr.cancel(alarmIntent);
		Date d=Calendar.getInstance().getTime(); 
		// Defaults to 04:00 when no notification time is stored.
		int hour=PreferenceManager.getDefaultSharedPreferences(context).getInt("icNotificationTime.hour", 4);
		int min=PreferenceManager.getDefaultSharedPreferences(context).getInt("icNotificationTime.minute", 0);
		d.setHours(hour);
		d.setMinutes(min);
		d.setSeconds(0);
		// If the time has already passed today, e.g. it is 10:30 and the setting is 04:00, the
		// alarm moves to the same time tomorrow.
		if(d.getTime()< System.currentTimeMillis())
		d.setTime(d.getTime()+ 1000*60*60*24);
		alarmMgr.set(AlarmManager.RTC_WAKEUP, d.getTime(), alarmIntent);
	
		Log.e("LOG_TAG", "Setting Alarm for "+hour+":"+min);

	}
	/**
	 * Returns the stored HijriDateAdj minus one: "1" gives 0, the default "0" gives -1, and "3"
	 * gives 2. A non-numeric value gives 0.
	 */
	public static int getHijriAdjustment(Context context)
	{
		int adjval=0;
		
		try
		{
			adjval=(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("HijriDateAdj","0")))-1;
		}
		catch(Exception e)
		{
		}
	    return adjval;
	}
	
	/**
	 * Walks forward from today for at most 180 days, converts each day to Hijri and looks up "day
	 * monthName" in allEvents. On the first hit it returns an HTML record, and it returns null if
	 * no day matches. upcomingEvents is loaded first if it is still null.
	 */
	public static CalendarEvent findUpcomingEvent(Context context)
	{
		CalendarEvent ce=null;
		if (upcomingEvents==null)
			upcomingEvents=loadEvents(context);
		Calendar calendar = Calendar.getInstance();
		int adjval=IslamicEvents.getHijriAdjustment(context);
        SimpleDateFormat sdfy = new SimpleDateFormat("E, MMMM dd, yyyy");  	
		for (int i=0;i<180;i++)
		{
			try
			{
				Date dd=calendar.getTime(); 
				// Date.getMonth is zero-based, hence the +1 that HijriCalendar's month argument
				// needs.
				HijriCalendar hc=new HijriCalendar(calendar.get(Calendar.YEAR),dd.getMonth() + 1,dd.getDate());
				Date d2=calendar.getTime();
				int idate=hc.getDay();
				String mname=hc.getMonthName();
				CalendarEvent ce0=IslamicEvents.findEvent(idate+" "+mname);				

				if (ce0!=null)
				{
					String sx=ce0.getDate();
					// Long labels are cut to 56 characters for display.
					if (sx.length()>56)
						sx=ce0.getDate().substring(0, 56);
					if (adjval!=0)
					{
						// Only the Gregorian date shown is shifted; the Hijri lookup used the
						// unshifted day. An adjustment of 2 shows two days earlier, and the
						// default -1 shows one day later.
						calendar.add(Calendar.DAY_OF_YEAR,-adjval);
						d2=calendar.getTime();
					}
					String sz3="<font color='#FFFFFF'>"+sx+"</font><br><font color='"+((ce0.getIcon()==R.drawable.greenflag)?"#B7CD09":"#000000")+"'>"+
					hc.format()+"&nbsp;<font color='#FFFFFF'>(<i>Upcoming</i>)</font><br><small>"+sdfy.format(d2)+"</small></font>";
					// The date field is written as year/month/day without zero padding.
					ce = new CalendarEvent(ce0.getIcon(),
										   sz3,
										   sz3,
										   (calendar.get(Calendar.YEAR)) + "/" + (d2.getMonth() + 1) + "/" + (d2.getDate()),
										   ""
										  );    				
	                break;
				}
				else
					calendar.add(Calendar.DAY_OF_YEAR,1);
			}
			catch(Exception e)
			{
				Log.e("UPPERR",e.getMessage()+"");
			}
		}
		return ce;
		
	}
	
	
	/**
	 * Builds the banner for today. With no event it shows the Hijri date and today's Gregorian
	 * date; otherwise it shows the event label, the Hijri date and "(Today)". upcomingEvents is
	 * loaded first if it is still null.
	 */
	public static CalendarEvent getTodayDisplay(Context context)
	{
		CalendarEvent ce = null;
		if (upcomingEvents==null)
			upcomingEvents=loadEvents(context);
		Calendar caltoday = Calendar.getInstance();
		Calendar adjCal = Calendar.getInstance();
		Date d2 = adjCal.getTime();
		try
		{
			int adjustment=IslamicEvents.getHijriAdjustment(context);

			// Shifts the day forward by the adjustment before converting, the opposite sign to
			// findUpcomingEvent; with the default -1, yesterday's Hijri date is used.
			adjCal.add(Calendar.DAY_OF_YEAR,adjustment);
			HijriCalendar hc=new HijriCalendar(adjCal.get(Calendar.YEAR),adjCal.get(Calendar.MONTH) + 1,adjCal.get(Calendar.DATE));
			int idate=hc.getDay();
			String mname=hc.getMonthName();
			// The Gregorian text always shows the real today, not the adjusted day.
			d2=caltoday.getTime();
			CalendarEvent ce0=IslamicEvents.findEvent(idate+" "+mname);				
			// If a later step throws, the method returns this raw record instead of the formatted
			// one.
			ce=ce0;
	        SimpleDateFormat sdfy = new SimpleDateFormat("E, MMMM dd, yyyy");  	

			if (ce0==null)
			{	
				String sz3="<big>"+hc.format()+"</big><br><font color='#B7CD09'>"+sdfy.format(d2)+"</font>";
				ce=new CalendarEvent(R.drawable.blt,
			    										sz3,
			    										sz3,
			    										(caltoday.get(Calendar.YEAR))+"/"+(d2.getMonth() + 1)+"/"+(d2.getDate()),
			    										""
			    									);    				

			}
			else
			{
				String sx=ce0.getDate();
				if (sx.length()>56)
					sx=ce0.getDate().substring(0, 56);
				String sz3="<font color='#FFFFFF'>"+sx+"</font><br><font color='"+((ce0.getIcon()==R.drawable.greenflag)?"#B7CD09":"#000000")+"'>"+
				hc.format()+"<br><small>"+sdfy.format(d2)+" (<i>Today</i>)</small></font>";
			    				
				ce=new CalendarEvent(ce0.getIcon(),
						   				sz3,
										sz3,
										(caltoday.get(Calendar.YEAR))+"/"+(d2.getMonth() + 1)+"/"+(d2.getDate()),
										""
										);    
	
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
		}
		
		return ce;
	}

	
	public static int getScreenWidth(Context context)
	{
		 // Uses the Display size in pixels; the Point only carries the values to the return.
		 Display display = ((android.view.WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		 Point size = new Point();
	     size.x = display.getWidth();
	     size.y = display.getHeight();
	     return size.x;
	     
	}
	public static int getScreenHeight(Context context)
	{
		 Display display = ((android.view.WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		 Point size = new Point();
	     size.x = display.getWidth();
	     size.y = display.getHeight();
	     return size.y;
	     
	}
	
	/**
	 * Picks a random entry, formats its second and third '|' separated fields as HTML, and returns
	 * null on any error.
	 */
	public static Spanned getRandomAllahName(Context context)
	{
		String[] namesarr =  null;

		Spanned text = null;
		// nextInt(99)+1 yields 1 to 99, so index 0 is never picked and the array needs at least
		// 100 entries.
		int idx=new Random().nextInt(99)+1;
		try
		{
			namesarr = context.getResources().getStringArray(R.array.AllahNames);
		    String[] ss=namesarr[idx].split("[|]");
			String str = "In the name of" + "<br />"+ "<big>"+ss[1]+"</big>"+"<br />" + ss[2];
			text = Html.fromHtml(str);
			
		}
		 catch (Exception e) 
        {
            e.printStackTrace();
        }
        return text;
	}
	public final void buildEventList(Context context)
	{
		ArrayList alc=new ArrayList();
        SimpleDateFormat sdfx = new SimpleDateFormat("MM/dd/yyyy");
        String sz="";
        String sz1="";
        String lastMonth="";
        Calendar calendar = Calendar.getInstance();
    	
        int year=calendar.get(Calendar.YEAR);
        for (int i=0;i<24;i++)
        {
        	int t=i;
        	int y=year;
        	// Indexes 12 to 23 map to next year, e.g. i=14 becomes March (t=2) of year+1.
        	if (i>11){t=i-12;y=year+1;}
            
        	GregorianCalendar cal=new GregorianCalendar(y, t, 1);
        	int mlength = monthLengths[t];
        	boolean lp=cal.isLeapYear(y);
        	if (t == 1 && lp)
                mlength++;

            // Runs exactly once, with j equal to t.
            for (int j=t;j<t+1;j++)
            {
            	for (int k=1;k<=mlength;k++)
            	{
            		
            		calendar = new GregorianCalendar(y, j, k);
            		HijriCalendar hc=new HijriCalendar(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1,calendar.get(Calendar.DATE));
            		CalendarEvent ce=null;
            		int ix=-1;
            		try
            		{
            			String sz0=(String)IslamicEvents.eventLabels.get(hc.getDay()+" "+hc.getMonthName());
            			
            			if (sz0!=null)
            			{
            				// Month-name keys hold "Event ..." text rather than an index, but day
            				// lookups always start with a digit and never hit them.
            				ix=Integer.parseInt(sz0);
            				ce=(CalendarEvent)upcomingEvents.get(ix);
            			}
            				
            		}
            		catch(Exception ee)
            		{
            			Log.e("SIDX",String.valueOf(ee));
            		}
            		
            		if (ce!=null)
            		{
            			try
            			{
            				
            		    	// Written as M/d/yyyy without padding, unless the adjustment below
            		    	// reformats it with padding.
            		    	sz=String.valueOf(calendar.get(Calendar.MONTH)+1)+"/"+calendar.get(Calendar.DATE)+"/"+calendar.get(Calendar.YEAR);
            				Date d0 = sdfx.parse(sz);
            				int adjval = IslamicEvents.getHijriAdjustment(context);
        	            	if (adjval!=0)
        	            	{
        	            		Calendar caltoday = Calendar.getInstance();
        	            		caltoday.setTime(d0);
        	            		// Moves the shown date back by the adjustment; with the default
        	            		// -1, it shows one day later.
        	            		caltoday.add(Calendar.DAY_OF_YEAR, -adjval);
        	            		d0=caltoday.getTime();
        	            	    sz=sdfx.format(d0);
        	            	}
            				Calendar caltoday = Calendar.getInstance();
	            			String curDate = sdfx.format(caltoday.getTime());
	            			boolean today=(curDate.equals(sdfx.format(d0)));
        	            	String sstatus="";
	            			if (today)
            					sstatus=" <i>(Today)</i>";
        	            	
            				SimpleDateFormat sdfy = new SimpleDateFormat("E, MMMM dd, yyyy");  	
            				sz1="<font color='"+((ce.getIcon()==R.drawable.greenflag)?"#B7CD09":"#979797")+"'><small>"+hc.format()+"<br>"+sdfy.format(d0)+sstatus+"</small></font>";
            				
            				// Writes into the record held by the loadEvents list, changing that
            				// shared object.
            				ce.date=sz;
            				
            				if (ix>=0)
            				{	
            					// a month header is added once, before the first event of each Hijri month
            					if (!lastMonth.equals(hc.getMonthName()))
            					{
            						lastMonth=hc.getMonthName();
            						int iimg=R.drawable.blt;
            					
            						String mname="";
            						try
            						{
            						mname="&nbsp;"+monthNames.get(hc.getMonthName());
            						}
            						catch(Exception ee)
            						{
            							Log.d("UMERR",String.valueOf(ix)+":");
            						}
            						if (hc.getMonthName().equals("Ramazan")) iimg=R.drawable.rmz;
            						if (hc.getMonthName().equals("Muharram")) iimg=R.drawable.mhrm;
            	            	
            						String mn="<font color='#ffe601'><big><b>"+hc.getMonthName()+"</b></big>"+mname+"</font><font color='#FFFFFF'></font>";
            						// The heading's second field is the month's "Event ..." text
            						// from eventLabels.
            						alc.add(new CalendarEvent(iimg,mn,(String)eventLabels.get(hc.getMonthName()),"",""));
            					}
            				String sz3=ce.getLabel()+"<br>"+sz1;
            				alc.add(new CalendarEvent(ce.getIcon(),sz3,ce.getName(),sz,ce.getExtra()));
            			
            				}
            			}
            			catch(Exception ee)
            			{
            				Log.e("MNX", String.valueOf(ee));
            			}
            		}
            		
            	}
            }
        }
    	upcomingEvents=alc;

	}
	/**
	 * Returns the field text from the first element in nl whose name child equals par, or a fixed
	 * apology when nl is null or nothing matches. Because found is an instance field, each lookup
	 * needs a fresh instance.
	 */
	public final String getDetail(NodeList nl,String field,String par)
	{
	
    	if(nl==null)
    	{
        	return "Sorry. No details available for this event.";
    	}
		ArrayList<String> al = new ArrayList<String>();
		try 
		{
		
		for (int i = 0; i < nl.getLength(); i++) 
		{
			String s2=findXmlValue(field, nl.item(i).getChildNodes(),par);
			
			if (found)
			 {
				al.add(s2);
			 	break;
			 }
			
		}
		}
		catch(Exception E)
		{
		}
		
		String s3="";
    	if(al.size()>0)
    		s3=al.get(0);
    	else
    	{
        	s3="Sorry. No details available for this event.";
    	}
        return s3;
	}



   
}
