/*
 * Flips one on/off choice of CustomizedMode, chosen by which button was tapped, writing the new
 * value both to the mode's field and to its modeSettings so the screen and what OK saves agree;
 * the button's background then shows on or off.
 */
package com.lorrovik.charger.fastcharger;

import android.view.View;

// Turns over the customized mode's setting of the button tapped
public class ToggleListener implements View.OnClickListener {

	private final CustomizedMode mode;

	public ToggleListener(CustomizedMode mode) {
		this.mode = mode;
	}

	public void onClick(View view) {
		boolean on;
		// Any view not matched above is taken to be the flight mode button.
		if (view == mode.wifiButton)
			mode.modeSettings.setWifiOn(on = mode.wifiOn = !mode.wifiOn);
		else if (view == mode.bluetoothButton)
			mode.modeSettings.setBluetoothOn(on = mode.bluetoothOn = !mode.bluetoothOn);
		else if (view == mode.muteButton)
			mode.modeSettings.setMuteOn(on = mode.muteOn = !mode.muteOn);
		else if (view == mode.vibrateButton)
			mode.modeSettings.setVibrateOn(on = mode.vibrateOn = !mode.vibrateOn);
		else if (view == mode.syncButton)
			mode.modeSettings.setSyncOn(on = mode.syncOn = !mode.syncOn);
		else if (view == mode.mobileDataButton)
			mode.modeSettings.setMobileDataOn(on = mode.mobileDataOn = !mode.mobileDataOn);
		else
			mode.modeSettings.setFlightModeOn(on = mode.flightModeOn = !mode.flightModeOn);
		view.setBackgroundResource(on ? R.drawable.on_btn : R.drawable.off_btn);
	}
}
