/*
 * Lets the user pick a time of day in a dialog and stores it as two ints, hour and minute, under
 * keys built from the preference key. The dialog opens on the stored values, and only a positive
 * close writes them back.
 */
package iLog.IC;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

/**
 * A time of day, kept as two ints under its key plus ".hour" and ".minute" (04:00 when unset).
 */
public class TimePreference extends DialogPreference {

	TimePicker picker;

	public TimePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		// The picker is looked up again on each bind, and onDialogClosed reads the picker found
		// here.
		picker = (TimePicker) view.findViewById(R.id.timePicker1);
		picker.setCurrentHour(getSharedPreferences().getInt(getKey() + ".hour", 4));
		picker.setCurrentMinute(getSharedPreferences().getInt(getKey() + ".minute", 0));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// A cancelled dialog leaves the stored hour and minute unchanged.
		if (positiveResult)
			getSharedPreferences().edit().putInt(getKey() + ".hour", picker.getCurrentHour())
					.putInt(getKey() + ".minute", picker.getCurrentMinute()).commit();
	}
}
