/*
 * Toggles the menu layout with fade animations and keeps activity.menuVisible in step with it.
 */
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
		LinearLayout menu = (LinearLayout)activity.findViewById(R.id.tableLayout1) ;
		if (activity.menuVisible)
		{
			// This branch only starts fadeOutAnim and does not change the menu's visibility here.
			menu.startAnimation(activity.fadeOutAnim) ;
			activity.menuVisible=false;
		}
		else
		{		    			    
			menu.setVisibility(View.VISIBLE);
			menu.startAnimation(activity.fadeInAnim) ;
			activity.menuVisible=true;
		}
	
		
	}

}
