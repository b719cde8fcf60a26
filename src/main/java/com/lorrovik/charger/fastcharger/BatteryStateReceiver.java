/*
 * Listens for battery broadcasts for the Charge screen. Each one is read into the activity's own
 * ChargeInfo, which is shared as BatteryData.status. Its values are then copied into the
 * activity's fields before the charge state and the wave are refreshed.
 */
package com.lorrovik.charger.fastcharger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.lorrovik.charger.fastcharger.data.BatteryData;

// Shows each battery change on the Charge screen
public class BatteryStateReceiver extends BroadcastReceiver {

	private final ChargingActivity activity;

	public BatteryStateReceiver(ChargingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.chargeInfo.read(intent);
		// This is the same instance, not a copy, so the next read into activity.chargeInfo also
		// changes BatteryData.status.
		BatteryData.status = activity.chargeInfo;
		activity.batteryScale = activity.chargeInfo.getScale();
		activity.plugType = activity.chargeInfo.getPluggedState();
		activity.health = activity.chargeInfo.getHealth();
		activity.temperature = activity.chargeInfo.getTemperature();
		activity.voltage = activity.chargeInfo.getVoltage();
		activity.chargeStatus = activity.chargeInfo.getStatus();
		// Only the CHARGING status counts; full, discharging or any other status leaves isCharging
		// false.
		activity.isCharging = activity.chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING;
		activity.updateChargeState(activity.chargeInfo.getLevel(), activity.chargeInfo.getScale());
		// setProgress reads activity.batteryPercent after updateChargeState has run with the new
		// level and scale.
		activity.waveLoadingView.setProgress(activity.batteryPercent);
	}
}
