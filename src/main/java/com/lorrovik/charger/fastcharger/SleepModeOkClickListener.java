/*
 * Applies sleep mode when OK is clicked. It stores the Wi-Fi manager and Bluetooth adapter on the
 * SleepMode activity, builds a ModeSettings with the sleep values and applies it. It then returns
 * RESULT_OK with "Mode" = "Sleep_Mode" and finishes.
 */
package com.lorrovik.charger.fastcharger;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;

import com.lorrovik.charger.fastcharger.data.ModeSettings;

// Sleep mode: Wi-Fi and Bluetooth off, vibrate only on phones and silent on tablets,
// brightness 10 % and a 15 s screen timeout
public class SleepModeOkClickListener implements View.OnClickListener {

	private final SleepMode activity;

	public SleepModeOkClickListener(SleepMode activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		activity.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Fields left unset stay false or 0: Wi-Fi and Bluetooth end up off, and standbyIndex 0
		// selects the 15 second timeout.
		ModeSettings sleepSettings = new ModeSettings();
		// A deviceSizeFlag of 3 or more selects silent and anything lower selects vibrate, so
		// exactly one of the two is set.
		sleepSettings.setMuteOn(activity.deviceSizeFlag >= 3);
		sleepSettings.setVibrateOn(activity.deviceSizeFlag < 3);
		sleepSettings.setBrightness(10);
		sleepSettings.apply(activity, activity.wifiManager, activity.bluetoothAdapter, activity.audioManager,
				activity.window);
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Mode", "Sleep_Mode").setFlags(1));
		activity.finish();
	}
}
