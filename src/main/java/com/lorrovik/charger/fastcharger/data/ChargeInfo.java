/*
 * Copies the battery extras of an intent into fields in read and hands them out through getters.
 * read must be called first: before it, every number is 0 and technology is null.
 */
package com.lorrovik.charger.fastcharger.data;

import android.content.Intent;
import android.os.BatteryManager;

// The battery state read from an ACTION_BATTERY_CHANGED broadcast
public class ChargeInfo {

	private int level, scale, pluggedState, health, temperature, voltage, status;
	private String technology;

	public void read(Intent intent) {
		// A missing extra gives 0. Because scale can then be 0 too, callers that divide level by
		// scale must check it, as the details page does.
		level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
		pluggedState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
		temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
		voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
		status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
		// getStringExtra has no default, so technology is null when the extra is absent.
		technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
	}

	public int getLevel() {
		return level;
	}

	public int getScale() {
		return scale;
	}

	public int getPluggedState() {
		return pluggedState;
	}

	public int getHealth() {
		return health;
	}

	// tenths of a degree Celsius
	public int getTemperature() {
		// For example, 315 means 31.5 °C.
		return temperature;
	}

	// millivolts
	public int getVoltage() {
		return voltage;
	}

	public int getStatus() {
		return status;
	}

	public String getTechnology() {
		return technology;
	}
}
