/*
 * Shows the sleep-mode options screen, hiding rows according to the screen-size class that
 * SplashActivity saved under "devicesize_flag" and the running API level, then hands the OK and
 * cancel buttons to SleepModeOkClickListener and CancelListener, each given this activity.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

public class SleepMode extends Activity{
	
	AudioManager audioManager;
	WindowManager.LayoutParams windowParams;
	Window window;
	
	Intent intent;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	boolean enabled;
	protected WifiManager wifiManager;
	protected BluetoothAdapter bluetoothAdapter;	
	private Button okButton,cancelButton;
	private LinearLayout mobileDataLayout,flightModeLayout,vibrateLayout,phoneOnLayout;
	int mode,deviceSizeFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_sleep_mode);
		intent = getIntent();
		prefs =  PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		
		// Holds 1 to 4 as written by SplashActivity (small to xlarge); it is 0 if the splash
		// screen never stored it, which takes the else branch below.
		deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
		okButton = (Button) findViewById(R.id.btnsleepmodeok);
		cancelButton = (Button) findViewById(R.id.btnsleepmodecancel);
		mobileDataLayout = (LinearLayout) findViewById(R.id.llmobile_data);
		flightModeLayout = (LinearLayout)findViewById(R.id.llflight_mode);
		vibrateLayout = (LinearLayout)findViewById(R.id.llvibrate);
		phoneOnLayout = (LinearLayout)findViewById(R.id.llphone_on);
		
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		 window = getWindow();
         windowParams = window.getAttributes();
         
         // Large and xlarge screens (3 and 4) lose the mobile data, vibrate and phone-on rows;
         // both branches hide the flight mode row on API 17 and above, so only those three rows
         // depend on size.
         if(deviceSizeFlag>=3)
         {
        	 mobileDataLayout.setVisibility(View.GONE);
        	 vibrateLayout.setVisibility(View.GONE);
        	 phoneOnLayout.setVisibility(View.GONE);
        	 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
	            flightModeLayout.setVisibility(View.GONE);
         }
         else
         {
	         if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
	            flightModeLayout.setVisibility(View.GONE);
         }
         // On API 21 and above the mobile data row is hidden whatever the size, e.g. a normal-size
         // phone on API 21 shows neither it nor the flight mode row.
         if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        	 mobileDataLayout.setVisibility(View.GONE);
	     
		 okButton.setOnClickListener(new SleepModeOkClickListener(this));	     
		 cancelButton.setOnClickListener(new CancelListener(this));
	}
}
