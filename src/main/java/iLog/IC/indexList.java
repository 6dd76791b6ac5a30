/*
 * Sets up the main screen. A side menu of five fixed entries takes a third of the screen width and
 * starts hidden, and a transparent ListView shows IslamicEvents.upcomingEvents. The calendar,
 * search, menu and search-text handlers receive this activity and work through its fields:
 * menuVisible, searchBox, the fade animations and mainList. A RefreshTask is posted 100 ms after
 * setup. Tapping a list item only closes an open menu.
 */
package iLog.IC;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.NodeList;

/**
 * Main list screen: upcoming events, a side menu, a search box, and calendar and search buttons.
 */
public class indexList  extends Activity implements OnItemClickListener{

	/**
	 * Holds the same list object as IslamicEvents.upcomingEvents, not a copy.
	 */
	ArrayList<CalendarEvent> items;
	NodeList nodelst;
	boolean menuVisible = false;
	String optionName = "";
	/**
	 * Today in MM/dd/yyyy form, set in onCreate and compared against event dates.
	 */
	String selectedDate = "";
	Context context;
	EditText searchBox;
	Animation fadeInAnim, fadeOutAnim;
	ListView mainList;

	// Selects the first event that is not before today
	final void scrollToToday()
	{

		for(int i = 0; i < items.size(); i++)
		{
			try {
				// Date.parse reads both MM/dd/yyyy strings. An event whose date cannot be parsed
				// is skipped, and if no event is on or after today, the selection stays where it
				// was.
				if(Date.parse(selectedDate) <= Date.parse(items.get(i).getDate()))
				{
					mainList.setSelection(i); 
					return;

				}
			} catch (Exception e) {
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onCreate(Bundle st) {
		super.onCreate(st);

		// Without extras, getExtras() is null, the exception is caught and optionName stays "".
		try{
			// get the values
			this.optionName = getIntent().getExtras().getString("opt"); 
		}catch(Exception e)
		{

		}
		setContentView(R.layout.listparent);

		context = getApplicationContext();

		LinearLayout tablelayout = (LinearLayout) findViewById(R.id.tableLayout1);

		new IslamicEvents();
		int cpw = IslamicEvents.getScreenWidth(this);
		// On a 720-pixel-wide screen the menu list is 240 pixels wide.
		cpw = cpw / 3;


		ListView lv = new ListView(this);

		ViewGroup.LayoutParams rp = new ViewGroup.LayoutParams(cpw,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lv.setLayoutParams(rp);

		ContextHolder ch = new ContextHolder(this);
		ArrayList module = new ArrayList();

		module.add(new CalendarEvent(R.drawable.npref, "Preferences", "Preferences and app settings", "", ""));
		module.add(new CalendarEvent( R.drawable.napps, "More Apps", "", "", ""));
		module.add(new CalendarEvent( R.drawable.ndonate, "Support Us", "", "", ""));
		module.add(new CalendarEvent( R.drawable.nlike, "Like Us", "", "", ""));
		module.add(new CalendarEvent( R.drawable.nilog, "About Us", "", "", ""));


		MenuAdapter ma = new MenuAdapter(ch.context, module);

		lv.setAdapter(ma);		 
		// A cache colour hint of 0 keeps the list background transparent while it scrolls.
		lv.setCacheColorHint(0);
		lv.setBackgroundColor(Color.TRANSPARENT);
		lv.setDivider(null);
		lv.setDividerHeight(0);
		tablelayout.addView(lv);

		lv.setOnItemClickListener(new MenuClickListener(this));


		RelativeLayout rl = (RelativeLayout) findViewById(R.id.relTop);

		final ImageView iVCal = (ImageView) findViewById(R.id.imageViewCal);
		final ImageView iVSearch = (ImageView) findViewById(R.id.imageView1);

		final ImageView iVMenu = (ImageView) findViewById(R.id.imageViewMenu);
		searchBox = (EditText) findViewById(R.id.editText1);
		searchBox.setTextSize(12);
		searchBox.setVisibility(View.INVISIBLE);

		mainList = new ListView(getApplicationContext());
		mainList.setBackgroundColor(Color.TRANSPARENT);

		mainList.setVerticalFadingEdgeEnabled(false);



		items = IslamicEvents.upcomingEvents;

		mainList.setAdapter(new MenuAdapter(this, items));
		// The layout's existing children are replaced by the wrapper holding mainList.
		rl.removeAllViews();

		LinearLayout lp = new LinearLayout(this);

		lp.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		lp.setOrientation(LinearLayout.VERTICAL);
		rl.setBackgroundResource(R.drawable.listbg);

		lp.addView(mainList);							


		rl.addView(lp);

		mainList.setOnItemClickListener(this);
		nodelst = IslamicEvents.detailNodes;

		mainList.setVerticalScrollBarEnabled(true);

		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		selectedDate = sdf.format(Calendar.getInstance().getTime());

		iVCal.setOnClickListener(new CalendarClickListener(this));
		iVSearch.setOnClickListener(new SearchToggleListener(this));

		fadeInAnim =  AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeInAnim.setDuration(300);

		// fadeOutAnim uses fade_out and is the one played to close the menu. fadeInAnim uses fade_in.
		fadeOutAnim =  AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		fadeOutAnim.setDuration(300);

		// The handler runs when the fade-out animation ends.
		fadeOutAnim.setAnimationListener(new HideOnEndListener(this));		
		LinearLayout l = (LinearLayout) findViewById(R.id.tableLayout1);
		// The menu starts hidden, matching menuVisible's initial false.
		l.setVisibility(View.INVISIBLE);

		iVMenu.setOnClickListener(new TableToggleListener(this));

		searchBox.addTextChangedListener(new SearchWatcher(this));
		// Posted on mainList, so the refresh runs on the UI thread about 100 ms later.
		mainList.postDelayed(new RefreshTask(this), 100);

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Hide the menu when a list item is tapped
		if(menuVisible)
		{
			LinearLayout l = (LinearLayout) findViewById(R.id.tableLayout1);
			// The fade-out animation plays and menuVisible is cleared here. Its end listener
			// handles what happens after the fade.
			l.startAnimation(fadeOutAnim);
			menuVisible = false;
		}
	}
}
