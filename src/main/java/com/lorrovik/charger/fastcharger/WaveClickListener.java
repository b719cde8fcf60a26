package com.lorrovik.charger.fastcharger;

import android.view.View;

// A tap on the ring opens the battery usage summary
public class WaveClickListener implements View.OnClickListener {

	private final ChargingActivity activity;

	public WaveClickListener(ChargingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.startActivity(activity.powerUsageIntent);
	}
}
