/*
 * Toggles the search box: an invisible box is shown and focused; a visible one is cleared, the
 * list scrolls back to today, and the box is hidden.
 */
package iLog.IC;

import android.view.View;

final class SearchToggleListener implements android.view.View.OnClickListener {
	final indexList activity;
	SearchToggleListener(indexList activity)
	{
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		if (activity.searchBox.getVisibility()==View.INVISIBLE)
		{
			activity.searchBox.setVisibility(View.VISIBLE);
    		activity.searchBox.requestFocus();
    	}
    	else
    	{
    		activity.searchBox.setText("");
    		activity.scrollToToday();
    		activity.searchBox.setVisibility(View.INVISIBLE);
    	}
	
	}

}
