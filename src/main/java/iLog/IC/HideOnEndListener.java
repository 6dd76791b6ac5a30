/*
 * Hides the tableLayout1 linear layout of the indexList activity once the animation this listener
 * is attached to ends; the repeat and start callbacks do nothing.
 */
package iLog.IC;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

final class HideOnEndListener
implements Animation.AnimationListener{
	
	final indexList activity;
	
	HideOnEndListener(indexList activity){
		this.activity = activity;
	}
	
	/**
	 * INVISIBLE keeps the layout's space in its parent, unlike GONE.
	 */
	public final void onAnimationEnd(Animation animation) {
		((LinearLayout)activity.findViewById(R.id.tableLayout1)).setVisibility(View.INVISIBLE);
	}

	public final void onAnimationRepeat(Animation animation) {
		
	}

	public final void onAnimationStart(Animation animation) {
		
	}
}
