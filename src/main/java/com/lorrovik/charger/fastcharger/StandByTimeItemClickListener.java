/*
 * Rows come from BatteryData.timeOptions, and the answer goes back in the picker's own intent,
 * whose existing "Brightness" extra decides which of the two branches runs.
 */
package com.lorrovik.charger.fastcharger;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lorrovik.charger.fastcharger.data.BatteryData;

// Hands the picked row back: "Brightness" with its percent in the flags, else "Stand_by_time" with its index
public class StandByTimeItemClickListener implements AdapterView.OnItemClickListener {

	private final StandByTime activity;

	public StandByTimeItemClickListener(StandByTime activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String picked = BatteryData.timeOptions[position];
		// For a brightness row reading "50 %", stripping the non-digits leaves 50 as the flags;
		// without that extra, picking row 2 sends back flags 2.
		if (activity.intent.hasExtra("Brightness"))
			activity.intent.putExtra("Brightness", picked).setFlags(Integer.parseInt(picked.replaceAll("\\D", "")));
		else
			activity.intent.putExtra("Stand_by_time", picked).setFlags(position);
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.finish();
	}
}
