/*
 * Click handler that fills the shared BatteryData.timeOptions with the choices to list. It then
 * opens StandByTime for a result with request code 1.
 */
package com.lorrovik.charger.fastcharger;

import android.content.Intent;
import android.view.View;

import com.lorrovik.charger.fastcharger.data.BatteryData;

// Opens StandByTime for a result, listing the stand-by times, or for "Brightness" the brightness percents
public class OptionListener implements View.OnClickListener {

	private final CustomizedMode activity;
	private final String extra;

	public OptionListener(CustomizedMode activity, String extra) {
		this.activity = activity;
		this.extra = extra;
	}

	public void onClick(View view) {
		// Only the exact key "Brightness" picks the five percent strings; any other key makes
		// timeOptions point at the standbyTimes array itself.
		if (extra.equals("Brightness"))
			BatteryData.timeOptions = new String[] { activity.getString(R.string.per_10),
					activity.getString(R.string.per_25), activity.getString(R.string.per_50),
					activity.getString(R.string.per_75), activity.getString(R.string.per_100) };
		else
			BatteryData.timeOptions = BatteryData.standbyTimes;
		// The key travels as the extra's name with an empty value.
		activity.startActivityForResult(new Intent(activity, StandByTime.class).putExtra(extra, ""), 1);
	}
}
