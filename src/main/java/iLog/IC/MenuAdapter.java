/*
 * Fills R.layout.menu rows from a list of CalendarEvent items, showing each item's icon and its
 * label parsed as HTML; the name is set on a second view that is kept hidden. A supplied row view
 * is reused, and otherwise one is inflated.
 */
package iLog.IC;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

final class MenuAdapter extends ArrayAdapter {
	ArrayList items;
	Context context;
	boolean enabledFlag = false;

	public MenuAdapter(Context context, ArrayList items) {
		super(context, R.layout.menu, items);
		this.context = context;
		this.items = items;
	}

	public final boolean areAllItemsEnabled() {
		return false;
	}

	public final View getView(int pos, View row, ViewGroup parent) {
		View vi = row;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.menu, null);
		}

		// A null item leaves the reused row showing whatever it held before.
		CalendarEvent it = (CalendarEvent) this.items.get(pos);
		if(it != null)
		{
			//icon
			int img = it.getIcon();
			ImageView icon = (ImageView) vi.findViewById(R.id.imageView1);
			icon.setImageResource(img);

			TextView text = (TextView)vi.findViewById(R.id.textView1);
			text.setText(Html.fromHtml(it.getLabel()));


			text = (TextView)vi.findViewById(R.id.textViewm2);
			text.setText(Html.fromHtml(it.getName()));
			// The name is filled in but stays hidden on every row.
			text.setVisibility(TextView.GONE);

		}

		return vi;
	}


	public final boolean isEnabled(int position)
	{
		// The get call throws for a position outside the list, so true is returned only for valid
		// rows.
		items.get(position);
		return true;
	}


}
