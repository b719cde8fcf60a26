/*
 * Listens for battery broadcasts for the details screen. Each broadcast is read into a fresh
 * ChargeInfo and published as BatteryData.status, and then the activity's pager adapter is told
 * its data changed so the pages are drawn again.
 */
package com.lorrovik.charger.fastcharger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrovik.charger.fastcharger.data.BatteryData;
import com.lorrovik.charger.fastcharger.data.ChargeInfo;

// Keeps each battery change and shows it on the details pages
public class BatteryReceiver extends BroadcastReceiver {

	private final DetailActivity activity;

	public BatteryReceiver(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A new object is made for each broadcast, so an earlier status object is not overwritten.
		ChargeInfo chargeInfo = new ChargeInfo();
		chargeInfo.read(intent);
		BatteryData.status = chargeInfo;
		activity.pagerAdapter.notifyDataSetChanged();
	}
}
