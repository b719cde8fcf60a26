/*
 * Shows a list of three battery modes, marks one of them as active, and saves which one is
 * selected. onCreate binds the views and enlarges text when SplashActivity.screenSize is above 3.
 * It then restores the highlighted mode from the "mode" preference and attaches click listeners to
 * the mode rows and the bottom tabs. onActivityResult takes a returned Intent and, when its flag
 * is 1, switches the icons and writes "mode" and "modeflag". The preferences and editor fields are
 * set in onCreate and used again in onActivityResult, so onCreate has to run first.
 */
package com.lorrovik.charger.fastcharger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorrovik.charger.fastcharger.data.BatteryData;

/**
 * The suppression covers deprecated platform calls used below, such as
 * android.preference.PreferenceManager and getActiveNetworkInfo.
 */
@SuppressWarnings("deprecation")
public class ModeList extends Activity {
	/**
	 * The first three layouts are the clickable mode rows, and the last five are bottom tab
	 * entries.
	 */
	private LinearLayout superPowerSavingModeLayout, sleepModeLayout, advancedCustomizedModeLayout, batteryLayout,
			chargeLayout, modeLayout, batteryDetailsLayout, taskKillerLayout;
	/**
	 * The background drawable of the three mode icons shows whether each mode is on or off; the
	 * remaining image views are tab buttons.
	 */
	private ImageView savingModeIcon, customModeIcon, sleepModeIcon, batteryButton, chargeButton, batteryDetailsButton,
			taskKillerButton, modeButton;;
	private TextView savingModeTitle, savingModeData, sleepModeTitle, sleepModeData, customizedModeData,
			customizedModeTitle;
	private ConnectivityManager connectivityManager;

	/**
	 * Both ad methods below call into this field, so it must be set before either one is invoked.
	 */
	private	com.google.android.gms.ads.InterstitialAd
	interstitialAd;
private SharedPreferences preferences;
/**
 * The editor is taken once in onCreate and reused, and every commit writes its pending changes
 * synchronously.
 */
private SharedPreferences.Editor preferencesEditor;

// Releases background drawable callbacks and child views to free memory
private void clearViewTree(View pRoot) {
	// Detaching the callback stops the drawable from keeping a reference back to this view.
	if (pRoot.getBackground() != null) {
			pRoot.getBackground().setCallback(null);
	}

	// Recursion clears each child's subtree before removeAllViews detaches the children.
	if (pRoot instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pRoot).getChildCount(); i++) {
				clearViewTree(((ViewGroup) pRoot).getChildAt(i));
			}
			((ViewGroup) pRoot).removeAllViews();
	}
}

/**
 * The View parameter gives the method an onClick-handler signature. The ad shows only once loading
 * has finished; otherwise the method just logs.
 */
public void showInterstitial(View view) {
	if (interstitialAd.isLoaded()) {
			interstitialAd.show();
	} else {
			Log.d("InterstitialSample",
					"Interstitial ad was not ready to be shown.");
	}
}
/**
 * The request registers the emulator as a test device, plus one hashed device id string.
 */
public void loadInterstitial(View view) {
	com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
	builder.addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR);
	builder.addTestDevice(
			"INSERT_YOUR_HASHED_DEVICE_ID_HERE");
	com.google.android.gms.ads.AdRequest request = builder.build();
	interstitialAd.loadAd(request);
}
@Override
protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

	super.onActivityResult(requestCode, resultCode, data);
	// Only RESULT_OK is handled, so any other result leaves the icons and the stored mode
	// unchanged.
	if (resultCode == Activity.RESULT_OK) {
		String modeType = data.getStringExtra("Mode");
		Log.e("Mode", "" + modeType);
		// The returned Intent's flags act as a confirmation marker, and only the value 1 applies a
		// selection. Example: Mode "sleep_mode" with flag 1 turns on the sleep icon and stores
		// mode 2.
		int flag = data.getFlags();
		Log.e("flag", "" + flag);
		// The comparisons ignore case, and the three checks are independent, so an unrecognised
		// mode string changes nothing.
		if (modeType.equalsIgnoreCase("Super_Power_Saving_Mode")) {
			if (flag == 1) {
				savingModeIcon.setBackgroundResource(R.drawable.saving_mode_on);
				customModeIcon.setBackgroundResource(R.drawable.custom_mode_off);
				sleepModeIcon.setBackgroundResource(R.drawable.sleep_mode_off);
				// Mode numbering is 1 for saving, 2 for sleep and 3 for customized, and onCreate
				// reads the same mapping back.
				preferencesEditor.putInt("mode", 1);
				preferencesEditor.putBoolean("modeflag", true);
				preferencesEditor.commit();
			}
		}
		if (modeType.equalsIgnoreCase("Sleep_Mode")) {
			if (flag == 1) {
				savingModeIcon.setBackgroundResource(R.drawable.saving_mode_off);
				customModeIcon.setBackgroundResource(R.drawable.custom_mode_off);
				sleepModeIcon.setBackgroundResource(R.drawable.sleep_mode_on);
				preferencesEditor.putInt("mode", 2);
				preferencesEditor.putBoolean("modeflag", true);
				preferencesEditor.commit();
			}
		}
		if (modeType.equalsIgnoreCase("Advance_Customized_Mode")) {
			if (flag == 1) {
				savingModeIcon.setBackgroundResource(R.drawable.saving_mode_off);
				customModeIcon.setBackgroundResource(R.drawable.custom_mode_on);
				sleepModeIcon.setBackgroundResource(R.drawable.sleep_mode_off);
				preferencesEditor.putInt("mode", 3);
				preferencesEditor.putBoolean("modeflag", true);
				preferencesEditor.commit();
			}
		}

	}
}


@Override
protected void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.btry_mode_list);
	preferences = PreferenceManager.getDefaultSharedPreferences(this);
	preferencesEditor = preferences.edit();
	batteryButton = (ImageView) findViewById(R.id.imgbtnBattery);
	chargeButton = (ImageView) findViewById(R.id.imgbtnCharge);
	batteryDetailsButton = (ImageView) findViewById(R.id.imgbtnbatttery_Details);
	taskKillerButton = (ImageView) findViewById(R.id.imgbtnTask_Killer);
	modeButton = (ImageView) findViewById(R.id.imgbtnMode);
	batteryLayout = (LinearLayout) findViewById(R.id.llBattery);
	chargeLayout = (LinearLayout) findViewById(R.id.llCharge);
	modeLayout = (LinearLayout) findViewById(R.id.llMode);
	batteryDetailsLayout = (LinearLayout) findViewById(R.id.llbatttery_Details);
	taskKillerLayout = (LinearLayout) findViewById(R.id.llTask_Killer);
	// The mode tab is drawn as active because this screen is that tab.
	modeButton.setImageResource(R.drawable.mode_active);
	superPowerSavingModeLayout = (LinearLayout) findViewById(R.id.llSuper_Power_Saving_Mode);
	sleepModeLayout = (LinearLayout) findViewById(R.id.llSleep_Mode);
	advancedCustomizedModeLayout = (LinearLayout) findViewById(R.id.llAdvanced_Customized_Mode);

	savingModeIcon = (ImageView) findViewById(R.id.imgpowersave);
	
	customModeIcon = (ImageView) findViewById(R.id.imgadvance);
	sleepModeIcon = (ImageView) findViewById(R.id.imgsleepmode);
	savingModeTitle = (TextView) findViewById(R.id.txtsavingmode);
	savingModeData = (TextView) findViewById(R.id.txtsavingmodedata);
	sleepModeTitle = (TextView) findViewById(R.id.txtsleepmode);
	sleepModeData = (TextView) findViewById(R.id.txtsleepmodedata);
	customizedModeData = (TextView) findViewById(R.id.txtcustomizedmodedata);
	customizedModeTitle = (TextView) findViewById(R.id.txtcustomizedmode);
	savingModeTitle.setTypeface(null, Typeface.BOLD);
	sleepModeTitle.setTypeface(null, Typeface.BOLD);
	customizedModeTitle.setTypeface(null, Typeface.BOLD);

	connectivityManager = (ConnectivityManager) this
			.getSystemService(Context.CONNECTIVITY_SERVICE);

	// The network check only gates a log line of BatteryData.infoCounter, and screen setup does
	// not depend on it.
	if (connectivityManager.getActiveNetworkInfo() != null
			&& connectivityManager.getActiveNetworkInfo().isAvailable()
			&& connectivityManager.getActiveNetworkInfo().isConnected()) {
		Log.e("ModeList", "Constant_Data.infocounter"
				+ BatteryData.infoCounter);
	}
	
	// The extra-large size is applied to the titles and the large size to the description texts.
	if (SplashActivity.screenSize > 3) {
		savingModeTitle.setTextSize(getResources()
				.getDimension(
						R.dimen.textextralargesize));
		sleepModeTitle.setTextSize(getResources()
				.getDimension(
						R.dimen.textextralargesize));
		customizedModeTitle.setTextSize(getResources()
				.getDimension(
						R.dimen.textextralargesize));

		savingModeData.setTextSize(getResources().getDimension(
				R.dimen.textlargesize));
		sleepModeData.setTextSize(getResources().getDimension(
				R.dimen.textlargesize));
		customizedModeData.setTextSize(getResources()
				.getDimension(
						R.dimen.textlargesize));

	}
	// The default of 1 highlights the saving mode when nothing has been stored yet. A stored value
	// outside 1 to 3 leaves the icons as the layout defines them.
	int mode = preferences.getInt("mode", 1);
	if (mode == 1) {
		savingModeIcon.setBackgroundResource(R.drawable.saving_mode_on);
		customModeIcon.setBackgroundResource(R.drawable.custom_mode_off);
		sleepModeIcon.setBackgroundResource(R.drawable.sleep_mode_off);
	}
	if (mode == 2) {
		savingModeIcon.setBackgroundResource(R.drawable.saving_mode_off);
		customModeIcon.setBackgroundResource(R.drawable.custom_mode_off);
		sleepModeIcon.setBackgroundResource(R.drawable.sleep_mode_on);
	}
	if (mode == 3) {
		savingModeIcon.setBackgroundResource(R.drawable.saving_mode_off);
		customModeIcon.setBackgroundResource(R.drawable.custom_mode_on);
		sleepModeIcon.setBackgroundResource(R.drawable.sleep_mode_off);
	}
	// Each mode row's listener receives the target activity class and this activity.
	superPowerSavingModeLayout
			.setOnClickListener(new ModeOpenListener(PowerSavingMode.class, ModeList.this));

	sleepModeLayout.setOnClickListener(new ModeOpenListener(SleepMode.class, ModeList.this));

	advancedCustomizedModeLayout.setOnClickListener(new ModeOpenListener(CustomizedMode.class,
			ModeList.this));

	// Tab indices 0, 1, 4 and 2 go to the battery, details, task killer and charge entries.
	// modeLayout gets no listener, and index 3 is not used here.
	batteryLayout.setOnClickListener(new TabSwitcher(ModeList.this, 0));

	batteryDetailsLayout
			.setOnClickListener(new TabSwitcher(ModeList.this, 1));

	taskKillerLayout
			.setOnClickListener(new TabSwitcher(ModeList.this, 4));

	chargeLayout.setOnClickListener(new TabSwitcher(ModeList.this, 2));
}

@Override
protected void onDestroy() {
	// Garbage collection is requested before super.onDestroy and before the view tree is cleared.
	System.gc();
	Runtime.getRuntime().gc();

	super.onDestroy();
	// If the root id is absent, findViewById returns null and clearViewTree throws; the catch logs
	// that or any other exception instead of failing destruction.
	try {
			clearViewTree(findViewById(R.id.ll_bat_mode_list));
	} catch (Exception e) {
			Log.e("ModeList",
					"ll_bat_mode_list scren Error in onDestroy" + e.toString());
	}
}

}
