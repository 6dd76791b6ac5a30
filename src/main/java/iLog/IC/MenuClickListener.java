/*
 * Handles taps on the menu list. It first hides the menu if it is showing, then acts on the tapped
 * position. Position 0 opens the icPref settings screen, 1 opens MoreApps, and 2 and 3 open web
 * pages through ACTION_VIEW. Position 4 opens the details screen with the About text. Other
 * positions only hide the menu.
 */
package iLog.IC;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

final class MenuClickListener implements
		AdapterView.OnItemClickListener {
	final indexList activity;
	MenuClickListener ( indexList activity){
		this.activity=activity;
	}
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The menu is hidden at once, without the fade used by TableToggleListener.
		if (activity.menuVisible)
		{
			LinearLayout menu = (LinearLayout)activity.findViewById(R.id.tableLayout1) ;
	    	menu.setVisibility(View.INVISIBLE);
			activity.menuVisible=false;
		}
         	switch(position)
         	{
         	case 0://settings
         		{
         		Intent i0=new Intent(activity.getApplicationContext(),icPref.class);
         		activity.startActivity(i0);
         		}
         		break;
         	case 1:
         			
         		Intent i1=new Intent(activity.getApplicationContext(),MoreApps.class);
         		activity.startActivity(i1);
         		break;
         	case 2:
         		Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sampleapps.example"));
         		activity.startActivity(i2);
         		break;
         	case 3:
         		Intent i3 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/pages/SampleApps/100000000000001"));
         		activity.startActivity(i3);
         		break;
         	case 4://About us
         		String aboutus=activity.getString(R.string.aboutus);
         		Intent i4=new Intent(activity.getApplicationContext(),details.class);
         		// Uses the same dtitle and desc extras that showNotification passes to details,
         		// but sends no nm extra.
         		Bundle bundle = new Bundle();
         		bundle.putString("dtitle", "<B>About Us</B>");
         		bundle.putString("desc", aboutus);
         		i4.putExtras(bundle);
         		activity.startActivity(i4);
             	break;
             
         	}
         
		
	}

}
