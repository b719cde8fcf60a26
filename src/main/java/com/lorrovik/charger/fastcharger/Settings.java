/*
 * Shows three on/off options and stores each one in the app's default SharedPreferences under the
 * keys "sound", "Battery_Status_Notification" and "Start_App_on_Charging". onCreate loads the
 * stored values into boolean fields and sets each row's tick image to match. A click on a row
 * flips its field, swaps the image and commits the new value at once. No other screen state is
 * kept.
 */
package com.lorrovik.charger.fastcharger;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Settings extends Activity {

	private LinearLayout batteryNotificationLayout, startOnChargingLayout;
	ImageView startOnChargingImage, batteryNotificationImage;
	/**
	 * In-memory copies of the three stored options; each click handler flips one of these and
	 * writes it back, so the field, the tick image and the stored value stay in step.
	 */
	boolean startOnCharging, batteryNotification, chargingSound;
	private LinearLayout chargingSoundLayout;
	ImageView chargingSoundImage;

	SharedPreferences prefs;
	/**
	 * One editor is created here and shared by all three click handlers.
	 */
	SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_setting);

		prefs = PreferenceManager.getDefaultSharedPreferences(Settings.this);
		prefsEditor = prefs.edit();
		// A missing key falls back to true, so on a fresh install every option shows as enabled.
		startOnCharging = prefs.getBoolean("Start_App_on_Charging", true);
		batteryNotification = prefs.getBoolean("Battery_Status_Notification",
				true);
		chargingSound = prefs.getBoolean("sound", true);
		ImageView setting = (ImageView) findViewById(R.id.imgsettingicon);
		TextView txtTitle = (TextView) findViewById(R.id.txtinfoname);
		txtTitle.setText(getString(R.string.Setting));
		setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});

		batteryNotificationLayout = (LinearLayout) findViewById(R.id.llBattery_Status_Notification);
		startOnChargingLayout = (LinearLayout) findViewById(R.id.llStart_App_on_Charging);
		chargingSoundLayout = (LinearLayout) findViewById(R.id.llCharging_sound);

		startOnChargingImage = (ImageView) findViewById(R.id.imgStart_App_on_Charging);
		batteryNotificationImage = (ImageView) findViewById(R.id.imgBattery_Status_Notification);
		chargingSoundImage = (ImageView) findViewById(R.id.imgCharging_sound);

		// The images start from the loaded values, so the first click flips from what was stored
		// rather than from the layout's default image.
		if (chargingSound) {
			chargingSoundImage.setImageResource(R.drawable.tick_on);
		} else {
			chargingSoundImage.setImageResource(R.drawable.tick_off);
		}

		if (startOnCharging) {
			startOnChargingImage.setImageResource(R.drawable.tick_on);
		} else {
			startOnChargingImage.setImageResource(R.drawable.tick_off);
		}

		if (batteryNotification) {
			batteryNotificationImage.setImageResource(R.drawable.tick_on);
		} else {
			batteryNotificationImage.setImageResource(R.drawable.tick_off);
		}

		chargingSoundLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Worked case: if chargingSound is true, a click shows tick_off, sets the field to
				// false and stores false under "sound".
				if (chargingSound) {
					chargingSoundImage.setImageResource(R.drawable.tick_off);
					chargingSound = false;
				} else {
					chargingSoundImage.setImageResource(R.drawable.tick_on);
					chargingSound = true;
				}
				prefsEditor.putBoolean("sound", chargingSound);
				// commit writes to storage synchronously, so the new value is saved even if the
				// screen closes right after the click.
				prefsEditor.commit();
			}
		});

		batteryNotificationLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (batteryNotification) {
					batteryNotificationImage
							.setImageResource(R.drawable.tick_off);
					batteryNotification = false;
				} else {
					batteryNotificationImage.setImageResource(R.drawable.tick_on);
					batteryNotification = true;
				}
				// This key must match the one read in onCreate, or the toggle would not survive a
				// restart.
				prefsEditor.putBoolean("Battery_Status_Notification",
						batteryNotification);
				prefsEditor.commit();
			}
		});

		startOnChargingLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (startOnCharging) {
					startOnChargingImage.setImageResource(R.drawable.tick_off);
					startOnCharging = false;
				} else {
					startOnChargingImage.setImageResource(R.drawable.tick_on);
					startOnCharging = true;
				}
				// Same flip-then-commit pattern as the other rows, using the key read in onCreate.
				prefsEditor.putBoolean("Start_App_on_Charging", startOnCharging);
				prefsEditor.commit();
			}
		});

	}

}
