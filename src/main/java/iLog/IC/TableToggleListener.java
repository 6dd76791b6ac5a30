package iLog.IC;

import android.view.View;
import android.widget.LinearLayout;

final class TableToggleListener implements android.view.View.OnClickListener {
	final indexList activity;
	TableToggleListener(indexList activity) {
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		LinearLayout al9 = (LinearLayout)activity.findViewById(R.id.tableLayout1) ;
		if (activity.menuVisible)
		{
			al9.startAnimation(activity.fadeOutAnim) ;
			activity.menuVisible=false;
		}
		else
		{		    			    
			al9.setVisibility(View.VISIBLE);
			al9.startAnimation(activity.fadeInAnim) ;
			activity.menuVisible=true;
		}
	
		
	}

}
