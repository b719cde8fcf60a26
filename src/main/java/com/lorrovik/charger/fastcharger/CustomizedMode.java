/*
 * Builds a settings screen for a customized mode: on/off toggles for mute, sync, vibrate, Wi-Fi,
 * Bluetooth, mobile data and flight mode, plus brightness and standby-time rows. onCreate first
 * checks write-system-settings permission; without it, it only asks for it and builds nothing.
 * When the user returns with the permission granted, recreate() runs onCreate again. Saved values
 * come from JSON under "adMode_data" in the default SharedPreferences and fill both the boolean
 * fields and modeSettings. The listener objects are given this activity to work with. Brightness
 * and standby results come back through onActivityResult, and onDestroy releases the view tree.
 */
package com.lorrovik.charger.fastcharger;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrovik.charger.fastcharger.data.ModeSettings;

public class CustomizedMode extends Activity {

    private TextView titleView;
    private ImageView settingsIcon;
    private Button okButton, cancelButton;
    private LinearLayout standbyLayout, brightnessLayout, mobileDataLayout,flightModeLayout;
    private TextView brightnessValue, standbyValue;
    ImageButton muteButton, syncButton, vibrateButton, wifiButton, bluetoothButton, mobileDataButton,flightModeButton;
    private TextView networkHeader, screenHeader, otherHeader;
    private TextView flightModeLabel,mobileDataLabel, wifiLabel, bluetoothLabel, brightnessLabel, standbyLabel, muteLabel, vibrateLabel, syncLabel;
    private ImageView brightnessArrow, standbyArrow;

    /**
     * Each flag sets whether its button shows on_btn or off_btn. The flags stay false unless saved
     * JSON is found, so a first run shows every toggle as off.
     */
    boolean wifiOn, bluetoothOn, muteOn, syncOn, vibrateOn, mobileDataOn, flightModeOn;

    /**
     * Percentage shown as "<value> %". It stays 25 when nothing is saved and no Brightness result
     * has arrived.
     */
    private int brightness = 25;
    /**
     * standbyIndex is an index into BatteryData.standbyTimes, so it must stay within that array's
     * bounds; 0 picks the first entry.
     */
    int standbyIndex = 0, deviceSizeFlag;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Replaced by the Gson-parsed object when saved data exists, otherwise a fresh instance.
     * onActivityResult writes brightness and standby changes into whichever one is current.
     */
    ModeSettings modeSettings;
    WifiManager wifiManager;
    BluetoothAdapter bluetoothAdapter;
    AudioManager audioManager;
    Window window;
    WindowManager.LayoutParams windowParams;
    private ConnectivityManager connectivityManager;
    private String savedModeData;
    int spareCount, spareTotal, spareIndex;
    Intent intent;

    /**
     * Walks the tree depth first. It clears each background drawable's callback so the drawable no
     * longer points back at its view, then empties every ViewGroup.
     */
    private void clearViewTree(View view) {

        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                clearViewTree(((ViewGroup) view).getChildAt(index));
            }
            ((ViewGroup) view).removeAllViews();
        }

    }

    final void disableMasterSync() {
        // ContentResolver's master switch turns automatic sync off for all accounts on the device,
        // not just this app.
        ContentResolver.setMasterSyncAutomatically(false);
    }

    final void enableMasterSync() {
        ContentResolver.setMasterSyncAutomatically(true);
    }

    /**
     * Only API 23 and later have the per-app write-settings grant. If canWrite is false, it opens
     * the system screen for this package's URI and waits for request code 9001.
     */
    public void requestWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!android.provider.Settings.System.canWrite(this)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                this.startActivityForResult(intent, 9001);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001: returning from the "modify system settings" permission screen
        if (requestCode == 9001) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!android.provider.Settings.System.canWrite(this)) {
                        // The same long toast is queued twice in a row, so the message stays on
                        // screen about twice as long.
                        for (int count = 0; count < 2; count++) {
                            Toast.makeText(this,
                                    "This permission is required to run the application, Please turn on settings for Fast Charger", Toast.LENGTH_LONG)
                                    .show();
                        }
                    } else {
                        // With the permission now granted, recreate() destroys and rebuilds the
                        // activity, so onCreate takes the full setup branch this time.
                        recreate();
                    }
                }
            } catch (Exception e) {
                Log.d("MainActivity", "onActivityResult", e);
            }
        } else if (resultCode == RESULT_OK) {
            // Any other request code with RESULT_OK is treated as a picker result. The extra names
            // match the keys given to the two OptionListener instances in onCreate.
            String standbyTime = data.getStringExtra("Stand_by_time");
            if (standbyTime != null) {
                // The chosen standby index travels in the Intent flags, not in the extra. The
                // extra only marks which picker answered.
                standbyIndex = data.getFlags();
                Log.e("Mode", "" + standbyTime);
                standbyValue.setText(com.lorrovik.charger.fastcharger.data.BatteryData.standbyTimes[standbyIndex]);
                Log.e("flagdata", "" + standbyIndex);
            }
            // This runs whether or not a standby result came back. Without one, the index already
            // held is written again.
            modeSettings.setStandbyIndex(standbyIndex);
            String brightnessData = data.getStringExtra("Brightness");
            if (brightnessData != null) {
                int brightnessFlags = data.getFlags();
                Log.e("Mode", "" + brightnessData);
                brightnessValue.setText(brightnessFlags + " %");
                Log.e("flagdata", "" + brightnessFlags);
                // Updates the field and the model in one step. For example, a Brightness result
                // with flags 60 shows "60 %" and stores brightness 60.
                modeSettings.setBrightness(brightness = brightnessFlags);
            } else {
                // With no Brightness extra, the current brightness is written back so the model
                // always carries a value.
                modeSettings.setBrightness(brightness);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This Boolean is false only when API 23+ reports no write permission. In that case the
        // whole setup block is skipped and the activity shows no content view.
        Boolean settingsPermission_isEnabled=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!android.provider.Settings.System.canWrite(this)) {
                settingsPermission_isEnabled=false;
                requestWriteSettingsPermission();
            }
        }

        if(settingsPermission_isEnabled.equals(true)) {
            setContentView(R.layout.btry_advance_setting_mode);
            intent=getIntent();
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor = prefs.edit();
            deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            savedModeData = prefs.getString("adMode_data", "");
            com.google.gson.Gson gsonModeData = new com.google.gson.Gson();
            modeSettings = new ModeSettings();
            settingsIcon = (ImageView) findViewById(R.id.imgsettingicon);
            titleView = (TextView) findViewById(R.id.txtinfoname);
            titleView.setText(getResources().getString(R.string.Advanced_Customized_Mode));
            // The settings icon, OK, Cancel and every row get listener objects built with this
            // activity.
            SettingsIconListener settingsIconListener = new SettingsIconListener(this);
            settingsIcon.setOnClickListener(settingsIconListener);
            okButton = (Button) findViewById(R.id.btnadvancemodeok);
            cancelButton = (Button) findViewById(R.id.btnadvancemodecancel);
            standbyLayout = (LinearLayout) findViewById(R.id.llstandbytime);
            brightnessLayout = (LinearLayout) findViewById(R.id.llbrighnesssetting);
            mobileDataLayout = (LinearLayout) findViewById(R.id.llMobile_data);
            flightModeLayout = (LinearLayout) findViewById(R.id.llFlight_Mode);
            brightnessValue = (TextView) findViewById(R.id.txtbrighness);
            standbyValue = (TextView) findViewById(R.id.txtstandby);
            muteButton = (ImageButton) findViewById(R.id.imgbtnadvance_mute);
            syncButton = (ImageButton) findViewById(R.id.imgbtnadvance_sync);
            vibrateButton = (ImageButton) findViewById(R.id.imgbtnadvance_vibrate);
            wifiButton = (ImageButton) findViewById(R.id.imgbtnadvance_wifi);
            bluetoothButton = (ImageButton) findViewById(R.id.imgbtnadvance_bluetooth);
            mobileDataButton = (ImageButton) findViewById(R.id.imgbtnadvance_Mobile_data);
            flightModeButton = (ImageButton) findViewById(R.id.imgbtnadvance_Flight_Mode);
            networkHeader = (TextView) findViewById(R.id.lblnetwrksetting);
            screenHeader = (TextView) findViewById(R.id.lblscreen_controlsetting);
            otherHeader = (TextView) findViewById(R.id.lblothersetting);
            mobileDataLabel = (TextView) findViewById(R.id.lblMobile_data);
            flightModeLabel = (TextView) findViewById(R.id.lblFlight_Mode);
            wifiLabel = (TextView) findViewById(R.id.lblwifi);
            bluetoothLabel = (TextView) findViewById(R.id.lblBluetooth);
            brightnessLabel = (TextView) findViewById(R.id.lblbrighness);
            brightnessValue = (TextView) findViewById(R.id.txtbrighness);
            brightnessArrow = (ImageView) findViewById(R.id.imgbrighnessarrow);
            standbyLabel = (TextView) findViewById(R.id.lblStandbytime);
            standbyValue = (TextView) findViewById(R.id.txtstandby);
            standbyArrow = (ImageView) findViewById(R.id.imgStandbytimearrow);
            muteLabel = (TextView) findViewById(R.id.lblmute);
            vibrateLabel = (TextView) findViewById(R.id.lblvibrate);
            syncLabel = (TextView) findViewById(R.id.lblsynch);
            // screenSize 3 and above hides the mobile-data row, and on API 17+ also the
            // flight-mode row. Above 3, text sizes are also raised from dimension resources.
            if (SplashActivity.screenSize == 3) {
                mobileDataLayout.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    flightModeLayout.setVisibility(View.GONE);
                }
            } else if (SplashActivity.screenSize > 3) {
                mobileDataLayout.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    flightModeLayout.setVisibility(View.GONE);
                }
                networkHeader.setTextSize(this.getResources().getDimension(R.dimen.textextralargesize));
                screenHeader.setTextSize(this.getResources().getDimension(R.dimen.textextralargesize));
                otherHeader.setTextSize(this.getResources().getDimension(R.dimen.textextralargesize));
                wifiLabel.setTextSize(this.getResources().getDimension(R.dimen.textlargesize));
                bluetoothLabel.setTextSize(this.getResources().getDimension(R.dimen.textlargesize));
                brightnessLabel.setTextSize(this.getResources().getDimension(R.dimen.textlargesize));
                brightnessValue.setTextSize(this.getResources().getDimension(R.dimen.textlargesize));
                mobileDataLabel.setTextSize(this.getResources().getDimension(R.dimen.textlargesize));
                flightModeLabel.setTextSize(this.getResources().getDimension(R.dimen.textlargesize));
                standbyLabel.setTextSize(this.getResources().getDimension(R.dimen.textlargesize));
                standbyValue.setTextSize(this.getResources().getDimension(R.dimen.textlargesize));
                muteLabel.setTextSize(this.getResources().getDimension(R.dimen.textlargesize));
                vibrateLabel.setTextSize(this.getResources().getDimension(R.dimen.textlargesize));
                syncLabel.setTextSize(this.getResources().getDimension(R.dimen.textlargesize));
            } else {
                // For screenSize below 3, both arrow icons are fixed at 30 by 30 pixels.
                brightnessArrow.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
                standbyArrow.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
            }
            // Restore the previously saved mode settings from their JSON form
            if (!savedModeData.equalsIgnoreCase("")) {
                // Gson replaces the empty model with the stored one. Its fields are then copied
                // into the boolean flags, brightness and standbyIndex that drive the button
                // backgrounds and labels below.
                modeSettings = gsonModeData.fromJson(savedModeData, ModeSettings.class);
                wifiOn = (modeSettings.isWifiOn());
                bluetoothOn = (modeSettings.isBluetoothOn());
                muteOn = (modeSettings.isMuteOn());
                syncOn = (modeSettings.isSyncOn());
                vibrateOn = (modeSettings.isVibrateOn());
                mobileDataOn = (modeSettings.isMobileDataOn());
                flightModeOn = (modeSettings.isFlightModeOn());
                brightness = (modeSettings.getBrightness());
                standbyIndex = (modeSettings.getStandbyIndex());
                Log.e("standbyindex", "" + standbyIndex);
                Log.e("brighness", "" + brightness);
            } else {
                // With no saved data, the new model takes the default brightness of 25 so it
                // matches the label.
                modeSettings.setBrightness(brightness);
            }
            brightnessValue.setText(brightness + " %");
            // The label text is looked up by standbyIndex, so a saved index outside standbyTimes
            // would throw here.
            standbyValue.setText(com.lorrovik.charger.fastcharger.data.BatteryData.standbyTimes[standbyIndex]);
            window = getWindow();
            windowParams = window.getAttributes();
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // These system handles are fetched here but only used by code outside this class that
            // receives the activity.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);


            // Each toggle's background mirrors its restored flag; the seven blocks below follow
            // the same on_btn/off_btn pattern.
            if (muteOn) {
                muteButton.setBackgroundResource(R.drawable.on_btn);
            } else {
                muteButton.setBackgroundResource(R.drawable.off_btn);
            }
            if (wifiOn) {
                wifiButton.setBackgroundResource(R.drawable.on_btn);
            } else {
                wifiButton.setBackgroundResource(R.drawable.off_btn);
            }
            if (bluetoothOn) {
                bluetoothButton.setBackgroundResource(R.drawable.on_btn);
            } else {
                bluetoothButton.setBackgroundResource(R.drawable.off_btn);
            }
            if (syncOn) {
                syncButton.setBackgroundResource(R.drawable.on_btn);
            } else {
                syncButton.setBackgroundResource(R.drawable.off_btn);
            }
            if (vibrateOn) {
                vibrateButton.setBackgroundResource(R.drawable.on_btn);
            } else {
                vibrateButton.setBackgroundResource(R.drawable.off_btn);
            }
            if (mobileDataOn) {
                mobileDataButton.setBackgroundResource(R.drawable.on_btn);
            } else {
                mobileDataButton.setBackgroundResource(R.drawable.off_btn);
            }
            if (flightModeOn) {
                flightModeButton.setBackgroundResource(R.drawable.on_btn);
            } else {
                flightModeButton.setBackgroundResource(R.drawable.off_btn);
            }
            ToggleListener flightModeListener=new ToggleListener(this);
            flightModeButton.setOnClickListener(flightModeListener);

            // On API 21 and later, both rows are hidden whatever the screen size, even though
            // their click listeners are still attached below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mobileDataLayout.setVisibility(View.GONE);
                flightModeLayout.setVisibility(View.GONE);
            }

            ToggleListener mobileDataListener = new ToggleListener(this);
            mobileDataButton.setOnClickListener(mobileDataListener);
            ToggleListener bluetoothListener = new ToggleListener(this);
            bluetoothButton.setOnClickListener(bluetoothListener);
            ToggleListener wifiListener = new ToggleListener(this);
            wifiButton.setOnClickListener(wifiListener);
            ToggleListener vibrateListener = new ToggleListener(this);
            vibrateButton.setOnClickListener(vibrateListener);
            ToggleListener syncListener = new ToggleListener(this);
            syncButton.setOnClickListener(syncListener);
            ToggleListener muteListener = new ToggleListener(this);
            muteButton.setOnClickListener(muteListener);
            // The string given to each OptionListener is the extra name onActivityResult checks,
            // which is how a returning result is matched to its row.
            OptionListener brightnessListener = new OptionListener(this, "Brightness");
            brightnessLayout.setOnClickListener(brightnessListener);
            OptionListener standbyListener = new OptionListener(this, "Stand_by_time");
            standbyLayout.setOnClickListener(standbyListener);
            okButton.setOnClickListener(new OkListener(this));
            cancelButton.setOnClickListener(new CancelListener(this));

        }
    }

    @Override
    protected void onDestroy()
    {
        // Both GC requests run before super.onDestroy(). The view cleanup comes after it.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
        try {
            // If onCreate skipped setContentView for lack of permission, this lookup finds no
            // view. clearViewTree then throws, and the exception is caught and printed.
            View rootView = findViewById(R.id.llbat_advaance_setting);
            clearViewTree(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
