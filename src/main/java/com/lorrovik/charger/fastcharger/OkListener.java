/*
 * On OK, saves the customized mode's settings as JSON under "adMode_data", applies them through
 * the mode's managers and window, sets master sync to match, and returns RESULT_OK to the mode
 * list before closing.
 */
package com.lorrovik.charger.fastcharger;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

// Saves and applies the customized mode and hands it back to the mode list
public class OkListener implements View.OnClickListener {

	private final CustomizedMode mode;

	public OkListener(CustomizedMode mode) {
		this.mode = mode;
	}

	public void onClick(View view) {
		mode.prefsEditor.putString("adMode_data", new Gson().toJson(mode.modeSettings));
		// commit writes at once, so a reopened customized screen already finds the saved choices.
		mode.prefsEditor.commit();
		mode.modeSettings.apply(mode, mode.wifiManager, mode.bluetoothAdapter, mode.audioManager, mode.window);
		if (mode.syncOn)
			mode.enableMasterSync();
		else
			mode.disableMasterSync();
		mode.setResult(Activity.RESULT_OK, new Intent().putExtra("Mode", "Advance_Customized_Mode").setFlags(1));
		mode.finish();
	}
}
