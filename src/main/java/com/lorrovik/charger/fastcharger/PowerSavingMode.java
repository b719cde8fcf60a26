/*
 * Shows a confirmation screen for a super power saving mode and hides options that do not apply to
 * the device-size flag or API level. OK sets a 30 s screen timeout and low brightness, and on
 * flags 0–2 below API 17 it also turns on airplane mode. It then records in preferences which
 * screen opened it and returns RESULT_OK with a "Mode" extra, while Cancel just finishes.
 */
package com.lorrovik.charger.fastcharger;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

public class PowerSavingMode extends Activity {

	// sound
	AudioManager audioManager;
	int unusedCountA, unusedCountB;
	private Button okButton, cancelButton;
	private LinearLayout mobileDataLayout;
	private LinearLayout flightModeLayout;
	private LinearLayout vibrateLayout;
	private LinearLayout phoneOnLayout;
	// bluetooth
	protected BluetoothAdapter bluetoothAdapter;
	// wifi
	WifiManager wifiManager;

	int ringerMode;
	boolean ringerModeRead;
	Intent intent;
	Window window;
	WindowManager.LayoutParams windowParams;
	int deviceSizeFlag;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_super_saving_mode);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
		intent = getIntent();
		window = getWindow();
		windowParams = window.getAttributes();
		// get Instance of Audio Manager
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		okButton = (Button) findViewById(R.id.btnsavingmodeok);
		cancelButton = (Button) findViewById(R.id.btnsavingmodecancel);
		mobileDataLayout = (LinearLayout) findViewById(R.id.llmobile_data);
		flightModeLayout = (LinearLayout) findViewById(R.id.llflight_mode);

		vibrateLayout = (LinearLayout) findViewById(R.id.llvibrate);
		phoneOnLayout = (LinearLayout) findViewById(R.id.llphone_on);

		// A flag of 3 or more hides the vibrate, phone and mobile data rows. Flight mode is hidden
		// on API 17 and later for every flag, and mobile data on API 21 and later.
		if (deviceSizeFlag >= 3) {
			vibrateLayout.setVisibility(View.GONE);
			phoneOnLayout.setVisibility(View.GONE);
			mobileDataLayout.setVisibility(View.GONE);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				flightModeLayout.setVisibility(View.GONE);
			}
		} else {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				flightModeLayout.setVisibility(View.GONE);
			}
		}

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mobileDataLayout.setVisibility(View.GONE);
		}

		okButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// screenOffTimeout
				android.provider.Settings.System.putInt(getContentResolver(),
						android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 30 * 1000);
				windowParams.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

				// screen brightness

				android.provider.Settings.System.putString(getContentResolver(),
						android.provider.Settings.System.SCREEN_BRIGHTNESS, 25 + "");
				// Set new brightness
				WindowManager.LayoutParams layoutParams = window
						.getAttributes();
				// The window gets 0.25 of full brightness, while the system value written is 25 on
				// its 0–255 scale.
				layoutParams.screenBrightness = 25 / (float) 100;
				window.setAttributes(layoutParams);

				// Flags 0–2 share the flight-mode step. On APIs below 17 it writes airplane mode
				// on and broadcasts the change with state true, and other flags skip it.
				switch (deviceSizeFlag) {
					case 0:
					case 1:
					case 2:
						// Flight Mode
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							android.provider.Settings.System.putInt(getContentResolver(),
									android.provider.Settings.Global.AIRPLANE_MODE_ON, 1);
							Intent intent = new Intent(
									Intent.ACTION_AIRPLANE_MODE_CHANGED);
							intent.putExtra("state", true);
							sendBroadcast(intent);
						}
				}

				unusedCountA = unusedCountB - unusedCountA;
				if (deviceSizeFlag < 3) {
					ringerMode = audioManager.getRingerMode();
					ringerModeRead = true;

				} else {
					ringerModeRead = false;
				}

				// This uses the intent that launched the screen, which must carry a "From" extra
				// because it is compared directly. The other "From" values set no flag, though the
				// commit still runs.
				if (intent.getStringExtra("From")
						.equals("SilentNotification")) {
					prefsEditor.putBoolean("super_saving_mode_slient_flag",
							true);
				} else if (intent.getStringExtra("From").equals(
						"QuketSetting")) {
					prefsEditor.putBoolean("super_saving_mode_quket_flag",
							true);
				}
				prefsEditor.commit();
				setResult(RESULT_OK, new Intent().putExtra("Mode", "Super_Power_Saving_Mode").setFlags(1));
				finish();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}
}
