/*
 * Holds a battery mode's switches and levels, and apply pushes them to the device. apply sets
 * Wi-Fi, Bluetooth, ringer mode, system brightness, the given window's brightness and the
 * screen-off timeout, in that order. syncOn, mobileDataOn and flightModeOn are stored and read
 * back but are not used by apply. Its getters and setters let Gson store it.
 */
package com.lorrovik.charger.fastcharger.data;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.view.Window;
import android.view.WindowManager;

// The settings of a battery mode, stored as JSON under "adMode_data" for the customized mode
public class ModeSettings {

	private boolean wifiOn, bluetoothOn, muteOn, syncOn, vibrateOn, mobileDataOn, flightModeOn;
	/**
	 * brightness is a percent from 0 to 100. standbyIndex indexes BatteryData.standbyMillis, so it
	 * must be 0 to 5.
	 */
	private int brightness, standbyIndex;

	// Turns the radios, the ringer, the brightness (in percent) and the screen timeout to these settings
	public void apply(Context context, WifiManager wifiManager, BluetoothAdapter bluetoothAdapter,
			AudioManager audioManager, Window window) {
		// The steps run one after another, so an exception in one step skips all the later ones.
		wifiManager.setWifiEnabled(wifiOn);
		if (bluetoothOn)
			bluetoothAdapter.enable();
		else
			bluetoothAdapter.disable();
		// muteOn is checked first, so with both set the ringer goes silent; with neither set it
		// returns to normal.
		if (muteOn)
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		else if (vibrateOn)
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		else
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// The system value runs from 0 to 255 with integer division: 50 % gives 50 * 255 / 100 =
		// 127, and 10 % gives 25. Writing system settings needs the WRITE_SETTINGS permission.
		android.provider.Settings.System.putInt(context.getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness * 255 / 100);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// The window takes 0.0 to 1.0 and changes only this window, at once: 50 gives 0.5.
		layoutParams.screenBrightness = brightness / (float) 100;
		window.setAttributes(layoutParams);
		// Index 0 gives 15000 ms; an index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
		android.provider.Settings.System.putInt(context.getContentResolver(),
				android.provider.Settings.System.SCREEN_OFF_TIMEOUT, BatteryData.standbyMillis[standbyIndex]);
	}

	public boolean isWifiOn() {
		return wifiOn;
	}

	public void setWifiOn(boolean wifiOn) {
		this.wifiOn = wifiOn;
	}

	public boolean isBluetoothOn() {
		return bluetoothOn;
	}

	public void setBluetoothOn(boolean bluetoothOn) {
		this.bluetoothOn = bluetoothOn;
	}

	public boolean isMuteOn() {
		return muteOn;
	}

	public void setMuteOn(boolean muteOn) {
		this.muteOn = muteOn;
	}

	public boolean isSyncOn() {
		return syncOn;
	}

	public void setSyncOn(boolean syncOn) {
		this.syncOn = syncOn;
	}

	public boolean isVibrateOn() {
		return vibrateOn;
	}

	public void setVibrateOn(boolean vibrateOn) {
		this.vibrateOn = vibrateOn;
	}

	public boolean isMobileDataOn() {
		return mobileDataOn;
	}

	public void setMobileDataOn(boolean mobileDataOn) {
		this.mobileDataOn = mobileDataOn;
	}

	public boolean isFlightModeOn() {
		return flightModeOn;
	}

	public void setFlightModeOn(boolean flightModeOn) {
		this.flightModeOn = flightModeOn;
	}

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getStandbyIndex() {
		return standbyIndex;
	}

	public void setStandbyIndex(int standbyIndex) {
		this.standbyIndex = standbyIndex;
	}
}
