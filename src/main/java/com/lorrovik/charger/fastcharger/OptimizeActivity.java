/*
 * Runs a one-screen optimization pass. On creation it draws the battery fill and percentage and
 * records free memory. A worker thread then frees cache and kills the background processes of
 * other packages, collecting their labels and icons for the grid. A Timer starts 1.5 s later and
 * posts a tick through the Handler every 100 ms, raising the progress bar by one. At 100 the timer
 * cancels itself and reveals the Wi-Fi, Bluetooth, brightness, timeout and sound controls. The
 * brightness and timeout dialogs write system settings and share their current choice with the
 * buttons through brightnessLevel and timeoutLevel.
 */
package com.lorrovik.charger.fastcharger;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lorrovik.charger.fastcharger.data.BatteryData;
import com.lorrovik.charger.fastcharger.processes.ProcessList;
import com.lorrovik.charger.fastcharger.processes.models.AndroidAppProcess;
import com.lorrovik.charger.fastcharger.util.ProcessItem;
import com.lorrovik.charger.fastcharger.util.ProcessListAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OptimizeActivity extends Activity {
	ActivityManager activityManager;
	ProgressBar progressBar;
	int unusedCountA = 0, unusedCountB = 0;
	Timer timer;
	private TimerTask timerTask;
	Handler handler;
	/**
	 * Replaced by killRunningProcesses on the worker thread and read afterwards inside its
	 * runOnUiThread block, where it becomes the grid adapter's data.
	 */
	ArrayList<ProcessItem> processItems = new ArrayList<ProcessItem>();
	GridView gridView;
	ProcessListAdapter adapter;
	private ImageView fillImage;
	Button cancelButton;
	private FrameLayout fillRectLayout;
	private LinearLayout batteryImageLayout;
	/**
	 * Taken from the fill layout's declared height in onCreate, before any measuring. It must be a
	 * fixed positive pixel size, because updateBatteryLevel sizes a bitmap from it.
	 */
	private int fillHeight;
	private int fillWidth;
	private TextView batteryText;
	private TextView recommendationsText;
	TextView powerConsumptionText;
	/**
	 * Read from the "devicesize_flag" preference with a default of 0. A value of 3 or more makes
	 * setupSoundControl show media volume instead of ringer mode.
	 */
	int deviceSizeFlag;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	// sound
	AudioManager audioManager;
	ImageButton soundButton;
	int ringerMode;
	// brightness
	Window window;
	WindowManager.LayoutParams windowParams;
	ImageButton brightnessButton;
	// timeout
	ImageButton timeoutButton;
	// wifi
	Button wifiButton;
	// bluetooth
	Button bluetoothButton;
	/**
	 * brightnessLevel is the 0–4 choice index for showBrightnessDialog. timeoutLevel first
	 * receives the timeout in milliseconds from settings, and setupTimeoutControl replaces it with
	 * a 0–5 index.
	 */
	int brightnessLevel = 0, timeoutLevel = 0;
	private LinearLayout wifiLayout;
	private LinearLayout bluetoothLayout;
	private LinearLayout brightnessLayout;
	private LinearLayout timeoutLayout;
	private LinearLayout silentLayout;
	private Animation fadeOutAnimation;

	WifiManager wifiManager;
	BluetoothAdapter bluetoothAdapter;
	/**
	 * Both are set from MemoryInfo on a background thread in onCreate. Each timer tick then lowers
	 * availableMemory by 19 MiB.
	 */
	long availableMemory = 0, availableMemoryAtStart = 0;

	/**
	 * System brightness on the 0–255 scale. It is read in setupBrightnessControl and falls back to
	 * 25 when the setting is missing.
	 */
	int screenBrightness = 25;

	/**
	 * Scales the fill height by level/scale. For example, fillHeight 200, level 50 and scale 100
	 * give h = 100, and on a density-1 screen the bitmap is 200 tall. scale must be nonzero,
	 * because h is divided by it before the later check.
	 */
	private void updateBatteryLevel(int level, int scale) {
		Log.e("level", "" + level);
		Log.e("scale2", "" + scale);
		Log.e("paramsheightvaleu", "" + fillHeight);

		int h = (fillHeight * level) / scale;
		Log.e("batlevel", "" + h);
		DisplayMetrics displayMetrics = getBaseContext().getResources().getDisplayMetrics();
		float xdpi = displayMetrics.xdpi;
		float dp = displayMetrics.density;
		Log.e("dp", "" + dp);
		Log.e("dpi", "" + xdpi);
		int nosePositionPixels = (int) ((10 * getBaseContext().getResources()
				.getDisplayMetrics().density) + 0.5f);
		Log.e("nosePositionPixels", "" + nosePositionPixels);

		// on mdpi screens the fill bitmap is drawn at double height
		Bitmap bitmap = Bitmap.createBitmap(160, (dp == 1) ? (2 * h) : h, Bitmap.Config.ARGB_8888);

		// The whole bitmap starts in the center color. Only the area covered by the 300x300
		// rectangle below receives the gradient.
		bitmap.eraseColor(getResources().getColor(
				R.color.optimize_center_color));
		Canvas canvas = new Canvas(bitmap);

		canvas.drawColor(getResources().getColor(R.color.optimize_center_color));

		// Runs vertically from the second color at y = 0 to the first color at y = 300. CLAMP
		// repeats the end color past that point.
		Shader shader = new LinearGradient(0, 0, 0, 300,
				getResources().getColor(R.color.optimize_second_color),
				getResources().getColor(R.color.optimize_first_color),
				Shader.TileMode.CLAMP);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(shader);

		canvas.drawRect(0, 0, 300, 300, paint);
		if (bitmap != null) {
			fillImage.setImageBitmap(bitmap);
		}
		if (level != 0 && scale != 0) {

			// Integer percentage: level 37 on scale 50 gives 74.
			int percentage = (level * 100) / scale;

			batteryText.setText(percentage + "%");
		}

	}

	private boolean isSystemApp(PackageInfo packageInfo) {
		return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}

	/**
	 * Runs on the worker thread started in onCreate. It rebuilds processItems, asks for every
	 * other package's background processes to be killed, and then hands the list to the UI thread.
	 */
	final void killRunningProcesses() {
		PackageManager packageManager = getPackageManager();
		processItems = new ArrayList<ProcessItem>();

		// Searches only the methods declared by the package manager's runtime class. The first one
		// named freeStorage is invoked with Long.MAX_VALUE and null, any exception is swallowed,
		// and the loop stops after that single attempt.
		Method[] methods = packageManager.getClass().getDeclaredMethods();
		for (Method m : methods) {
			Log.e("methods", m.getName());
			if (m.getName().equals("freeStorage")) {
				try {
					// free all cache memory
					m.invoke(packageManager, Long.MAX_VALUE, null);
				} catch (Exception e) {
				}
				break;
			}
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager
					.getRunningAppProcesses();
			Log.e("procInfo.size()", "" + procInfo.size());
			for (int i = 0; i < procInfo.size(); i++) {
				String packageName = procInfo.get(i).processName;
				// Strips a process suffix, so "com.example:remote" becomes "com.example" for the
				// kill calls. The package lookup below still uses the full process name.
				String processNameParts[] = packageName.split(":");
				packageName = processNameParts[0];
				Log.e("packageName", "" + packageName);
				if (!procInfo.get(i).processName.equals("com.lorrovik.charger.fastcharger")) {
					try {
						PackageInfo pkg_info = packageManager
								.getPackageInfo(procInfo.get(i).processName, 0);
						boolean systemApp = isSystemApp(pkg_info);
						Log.e("pkg_info", "" + systemApp);
						processItems.add(new ProcessItem(pkg_info.applicationInfo.loadLabel(packageManager)
								.toString(), pkg_info.applicationInfo.loadIcon(packageManager)));
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// Kills by the stripped package name, and does so even when the lookup above
					// failed and no grid item was added.
					activityManager.killBackgroundProcesses(packageName);
					activityManager.restartPackage(packageName);
				}
			}

		} else {
			// On Lollipop and later the running list comes from the ProcessList helper, whose
			// entries carry both a package name and a process name.
			List<AndroidAppProcess> procInfo = ProcessList.getRunningProcesses(this);
			Log.e("procInfo.size()", "" + procInfo.size());
			for (int i = 0; i < procInfo.size(); i++) {
				String packageName = procInfo.get(i).getPackageName();
				String processName = procInfo.get(i).name;

				Log.e("packageName", "" + processName);

				if (!packageName.equals("com.lorrovik.charger.fastcharger")) {
					try {
						PackageInfo pkg_info = packageManager
								.getPackageInfo(packageName, 0);
						boolean systemApp = isSystemApp(pkg_info);
						Log.e("pkg_info", "" + systemApp);
						// an app is listed once, for its main process
						if (processName.equals(packageName))
							processItems.add(new ProcessItem(pkg_info.applicationInfo.loadLabel(packageManager)
									.toString(), pkg_info.applicationInfo.loadIcon(packageManager)));
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// As in the older branch, every package except this app's own is killed,
					// listed or not.
					activityManager.killBackgroundProcesses(packageName);
					activityManager.restartPackage(packageName);
				}
			}

		}

		// The adapter, button and text belong to the UI thread, so they are updated through
		// runOnUiThread rather than directly from this worker thread.
		runOnUiThread(new Runnable() {
			public void run() {
		adapter = new ProcessListAdapter(OptimizeActivity.this, R.layout.row_grid, processItems,
				false);
		gridView.setAdapter(adapter);
		cancelButton.setText(getString(R.string.Finish));

		// Shows the number of listed apps, for example "5 " followed by the killed-apps string.
		powerConsumptionText.setText(processItems.size() + " "
				+ getString(R.string.power_and_memory_killed));
			}
		});
	}

	/**
	 * When this activity is embedded in another, the parent is returned so that dialogs built from
	 * it attach to the host window. Otherwise the activity itself is returned.
	 */
	private Context getActivityContext() {
		final Context activityContext;
		if (this.getParent() != null) {
			activityContext = this.getParent();
		} else {
			activityContext = this;
		}
		return activityContext;
	}

	/**
	 * The label follows the adapter state: ON for STATE_ON, OFF for off or turning off. A
	 * turning-on state leaves the label as it was.
	 */
	final void setupBluetoothToggle() {
		bluetoothLayout.setVisibility(View.VISIBLE);
		bluetoothLayout.setAnimation(fadeOutAnimation);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter != null) {
			if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				bluetoothButton.setText(getString(R.string.ON));
			} else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF
					|| bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
				bluetoothButton.setText(getString(R.string.OFF));
			}
		}
		bluetoothButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Devices without Bluetooth have a null default adapter, so clicks are ignored
				// there.
				if (bluetoothAdapter == null)
					return;
				boolean on = !bluetoothAdapter.isEnabled();
				// The label changes only when enable or disable accepts the request. Because the
				// switch itself happens later, the label shows the requested state.
				if (on ? bluetoothAdapter.enable() : bluetoothAdapter.disable())
					bluetoothButton.setText(getString(on ? R.string.ON : R.string.OFF));
			}
		});
	}

	final void setupBrightnessControl() {

		// brightness
		brightnessLayout.setVisibility(View.VISIBLE);
		brightnessLayout.setAnimation(fadeOutAnimation);
		window = getWindow();
		windowParams = window.getAttributes();

		try {
			screenBrightness = android.provider.Settings.System.getInt(getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
			Log.e("curBrightnessValue", "" + screenBrightness);

		} catch (android.provider.Settings.SettingNotFoundException e) {
			e.printStackTrace();
			// When the screen brightness is not set as the auto adjusted mode
			// it is advisable to set the default value at the beginning.
			// if value retrieved is 0. This is avoid in case of unexpected or
			// error situations like the setting not found.
			screenBrightness = 25;
			Toast.makeText(
					this,
					getResources().getString(R.string.Setting_Not_Found),
					Toast.LENGTH_SHORT)
					.show();
		}
		// The buckets match the values showBrightnessDialog writes, so a value set there maps back
		// to the same index. For example, 100 falls in "<= 127" and gives level 2. A value of 0
		// shows the first icon but leaves brightnessLevel unchanged, and values above 255 match no
		// branch.
		if (screenBrightness != 0) {
			if (screenBrightness <= 25) {
				brightnessLevel = 0;
				brightnessButton
						.setBackgroundResource(R.drawable.brightness_1_36);
			}

			else if (screenBrightness <= 63) {
				brightnessLevel = 1;
				brightnessButton
						.setBackgroundResource(R.drawable.brightness_2_36);
			}

			else if (screenBrightness <= 127) {
				brightnessLevel = 2;
				brightnessButton
						.setBackgroundResource(R.drawable.brightness_3_36);
			}

			else if (screenBrightness <= 191) {
				brightnessLevel = 3;
				brightnessButton
						.setBackgroundResource(R.drawable.brightness_4_36);
			}

			else if (screenBrightness <= 255) {
				brightnessLevel = 4;
				brightnessButton
						.setBackgroundResource(R.drawable.brightness_5_36);
			}

		} else {
			brightnessButton.setBackgroundResource(R.drawable.brightness_1_36);
		}

		brightnessButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				showBrightnessDialog(brightnessLevel);
			}
		});

	}

	final void setupTimeoutControl() {

		// timeout
		timeoutLayout.setVisibility(View.VISIBLE);
		timeoutLayout.setAnimation(fadeOutAnimation);
		// Defaults to 0 when the setting is absent, and 0 lands in the default case.
		timeoutLevel = android.provider.Settings.System.getInt(getContentResolver(),
				android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 0);
		Log.e("setTimeout", "" + timeoutLevel);
		// map the timeout in milliseconds to its dialog index
		switch (timeoutLevel) {
		case 15 * 1000:
			timeoutLevel = 0;
			timeoutButton.setBackgroundResource(R.drawable.timeout_15s36);
			break;
		case 30 * 1000:
			timeoutLevel = 1;
			timeoutButton.setBackgroundResource(R.drawable.timeout_30s_36);
			break;
		case 60 * 1000:
			timeoutLevel = 2;
			timeoutButton.setBackgroundResource(R.drawable.timeout_1m_36);
			break;
		case 2 * 60 * 1000:
			timeoutLevel = 3;
			timeoutButton.setBackgroundResource(R.drawable.timeout_2m_36);
			break;
		case 10 * 60 * 1000:
			timeoutLevel = 4;
			timeoutButton.setBackgroundResource(R.drawable.timeout_10m_36);
			break;
		case 30 * 60 * 1000:
			timeoutLevel = 5;
			timeoutButton.setBackgroundResource(R.drawable.timeout_30m_36);
			break;
		default:
			timeoutLevel = 0;
			timeoutButton
					.setBackgroundResource(R.drawable.timeout_15s36);
		}
		timeoutButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				showTimeoutDialog(timeoutLevel);
			}
		});

	}

	final void setupSoundControl() {
		silentLayout.setVisibility(View.VISIBLE);
		silentLayout.setAnimation(fadeOutAnimation);
		ringerMode = audioManager.getRingerMode();
		Log.e("sound_mode", "" + ringerMode);
		Log.e("stream_volume", "" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		Log.e("stream_notify_volume", "" + audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

		// On large-flag devices, ringerMode is reused to hold the media volume. 0 shows silent,
		// 1–2 low, 3–6 medium, and 7 or more high.
		if (deviceSizeFlag >= 3) {

			// getVolume level
			ringerMode = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (ringerMode > 0) {
				if (ringerMode <= 2) {
					soundButton.setBackgroundResource(R.drawable.sound_1_32);
				} else if (ringerMode >= 7) {
					soundButton.setBackgroundResource(R.drawable.sound_3_32);
				} else {
					soundButton.setBackgroundResource(R.drawable.sound_2_32);
				}
			} else {
				soundButton.setBackgroundResource(R.drawable.silent_32);
			}

		} else {
			ringerMode = audioManager.getRingerMode();
			switch (ringerMode) {
			case AudioManager.RINGER_MODE_VIBRATE:
				soundButton.setBackgroundResource(R.drawable.vibrate_32);
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				soundButton.setBackgroundResource(R.drawable.sound_3_32);
				break;
			case AudioManager.RINGER_MODE_SILENT:
				soundButton.setBackgroundResource(R.drawable.silent_32);
				break;
			}
		}

		// This button changes nothing itself and only opens the system sound settings.
		soundButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS));
			}
		});

	}

	public void setupWifiControl() {

		if (wifiManager.isWifiEnabled()) {
			wifiButton.setText(getString(R.string.ON));
		} else {
			wifiButton.setText(getString(R.string.OFF));
		}
		wifiLayout.setVisibility(View.VISIBLE);
		wifiLayout.setAnimation(fadeOutAnimation);
		wifiButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				boolean on = !wifiManager.isWifiEnabled();
				// The label is updated only when setWifiEnabled reports that the request was
				// accepted.
				if (wifiManager.setWifiEnabled(on))
					wifiButton.setText(getString(on ? R.string.ON : R.string.OFF));
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_optimize);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		Log.d("*************", "Loading Ad...");
		// A failed ad load is logged, and the rest of setup continues.
		try {
			NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adView);
			mAdView.loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {
			Log.e("AndroidProcesses", "Native Ad Manager Loading failure" + e.toString());
		}
		Log.d("*************", "Loading Ad completed");

		ImageView setting = (ImageView) findViewById(R.id.imgsettingicon);
		TextView txtTitle = (TextView) findViewById(R.id.txtinfoname);
		txtTitle.setText(getString(R.string.optimize));
		setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OptimizeActivity.this, Settings.class));
			}
		});

		deviceSizeFlag = prefs.getInt("devicesize_flag", 0);

		handler = new Handler();

		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

		wifiManager = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);

		// RAM
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// sound
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// All views must be looked up before updateBatteryLevel and the worker threads run, since
		// both write to them.
		progressBar = (ProgressBar) findViewById(R.id.pb_optimize);
		cancelButton = (Button) findViewById(R.id.btncancel);
		recommendationsText = (TextView) findViewById(R.id.txtSaver_Recommendations);
		powerConsumptionText = (TextView) findViewById(R.id.txtpower_consumption);
		batteryText = (TextView) findViewById(R.id.txtbattery_text);
		wifiLayout = (LinearLayout) findViewById(R.id.llwifi_data);
		bluetoothLayout = (LinearLayout) findViewById(R.id.llbluetooth_data);
		brightnessLayout = (LinearLayout) findViewById(R.id.llscreen_brightness);
		timeoutLayout = (LinearLayout) findViewById(R.id.llscreen_timeout);
		silentLayout = (LinearLayout) findViewById(R.id.llsilent_mode);
		// Wifi
		wifiButton = (Button) findViewById(R.id.btnwifidata);
		// bluetooth
		bluetoothButton = (Button) findViewById(R.id.btnbluetoothdata);
		// brightness
		brightnessButton = (ImageButton) findViewById(R.id.imgbtnscreen_brightness);
		// timeout
		timeoutButton = (ImageButton) findViewById(R.id.imgbtnscreen_timeout);
		// sound
		soundButton = (ImageButton) findViewById(R.id.imgbtnsilent_mode);

		progressBar.setProgress(0);
		progressBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.progressbar2));
		fillImage = (ImageView) findViewById(R.id.imgfill);
		fillRectLayout = (FrameLayout) findViewById(R.id.llfillrect);
		batteryImageLayout = (LinearLayout) findViewById(R.id.llbetteryimage);
		ViewGroup.LayoutParams params = fillRectLayout.getLayoutParams();
		fillHeight = params.height;
		fillWidth = params.width;

		// The battery drawing is skipped while either value is still zero, which also keeps the
		// division in updateBatteryLevel from seeing a zero scale.
		if (BatteryData.status.getScale() != 0 && BatteryData.status.getLevel() != 0) {
			updateBatteryLevel(BatteryData.status.getLevel(), BatteryData.status.getScale());

		}

		gridView = (GridView) findViewById(R.id.gridView1);
		new Thread(new Runnable() {
			public void run() {
				ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
				activityManager.getMemoryInfo(memoryInfo);
				availableMemory = memoryInfo.availMem;
				availableMemoryAtStart = memoryInfo.availMem;
			}
		}).start();

		new Thread(new Runnable() {

			public void run() {
				killRunningProcesses();
			}
		}).start();
		// The TimerTask runs on the Timer's own thread, so each tick is posted to the main-thread
		// Handler before it touches views.
		timerTask = new TimerTask() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						
						
						// One unit per 100 ms tick, so the bar fills about 10 s after the 1.5 s
						// delay, roughly 11.5 s after creation.
						if (progressBar.getProgress() < 100) {
							progressBar.incrementProgressBy(1);
							unusedCountA -= 7 * 1024 * 1024;
							availableMemory -= 19 * 1024 * 1024;
						} else {
							// The controls appear only once the bar reaches 100, and the timer is
							// stopped first so no further ticks are scheduled.
							timer.cancel();
							recommendationsText.setVisibility(View.VISIBLE);
							setupWifiControl();
							setupBluetoothToggle();
							setupBrightnessControl();
							setupTimeoutControl();
							setupSoundControl();
						}

					}
				});
			}
		};
		timer = new Timer();
		timer.schedule(timerTask, 1500, 100);
		// The button reads Finish once killRunningProcesses completes. Either way, a press behaves
		// like Back.
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the tick source and drops any tick already posted to the Handler, so the setup
		// block never runs after the activity is destroyed.
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * item preselects the current choice. The five options map to brightness 25, 63, 127, 191 and
	 * 255, the same bounds setupBrightnessControl uses.
	 */
	protected void showBrightnessDialog(int item) {

		// The try covers only building and showing the dialog. Exceptions thrown later, inside the
		// choice listener, are not caught here.
		try {
			CharSequence[] mStrings = {
					getString(R.string.per_10), getString(R.string.per_25),
					getString(R.string.per_50), getString(R.string.per_75),
					getString(R.string.per_100) };
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivityContext());

			builder.setIcon(R.drawable.icon);
			builder.setTitle(getString(R.string.Screen_Brightness));
			builder.setSingleChoiceItems(mStrings, item,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// Each case writes the value to the system setting and also applies
							// value/255 to this window so the change shows at once. For example,
							// 63/255 is about 0.247.
							switch (which) {

								case 0:

									// Brightness 10%
									brightnessLevel = 0;
									android.provider.Settings.System.putString(
											getContentResolver(),
											android.provider.Settings.System.SCREEN_BRIGHTNESS, 25
													+ "");
									brightnessButton
											.setBackgroundResource(R.drawable.brightness_1_36);
									Window window = getWindow();

									// Set new brightness
									WindowManager.LayoutParams layoutParams = window
											.getAttributes();
									layoutParams.screenBrightness = 25 / (float) 255;
									window.setAttributes(layoutParams);
									dialog.dismiss();
									break;

								case 1:

									// Brightness 25%
									brightnessLevel = 1;
									android.provider.Settings.System.putString(
											getContentResolver(),
											android.provider.Settings.System.SCREEN_BRIGHTNESS, 63
													+ "");
									brightnessButton
											.setBackgroundResource(R.drawable.brightness_2_36);
									Window window2 = getWindow();

									// Set new brightness
									WindowManager.LayoutParams layoutParams2 = window2
											.getAttributes();
									layoutParams2.screenBrightness = 63 / (float) 255;
									window2.setAttributes(layoutParams2);

									dialog.dismiss();
									break;

								case 2:

									// Brightness 50%
									brightnessLevel = 2;
									android.provider.Settings.System.putString(
											getContentResolver(),
											android.provider.Settings.System.SCREEN_BRIGHTNESS, 127
													+ "");
									brightnessButton
											.setBackgroundResource(R.drawable.brightness_3_36);
									Window window3 = getWindow();

									// Set new brightness
									WindowManager.LayoutParams layoutParams3 = window3
											.getAttributes();
									layoutParams3.screenBrightness = 127 / (float) 255;
									window3.setAttributes(layoutParams3);
									dialog.dismiss();
									break;

								case 3:

									// Brightness 75%
									brightnessLevel = 3;
									android.provider.Settings.System.putString(
											getContentResolver(),
											android.provider.Settings.System.SCREEN_BRIGHTNESS, 191
													+ "");
									brightnessButton
											.setBackgroundResource(R.drawable.brightness_4_36);
									Window window4 = getWindow();

									// Set new brightness
									WindowManager.LayoutParams layoutParams4 = window4
											.getAttributes();
									layoutParams4.screenBrightness = 191 / (float) 255;
									window4.setAttributes(layoutParams4);
									dialog.dismiss();
									break;

								case 4:

									// Brightness 100%
									brightnessLevel = 4;
									android.provider.Settings.System.putString(
											getContentResolver(),
											android.provider.Settings.System.SCREEN_BRIGHTNESS, 255
													+ "");
									brightnessButton
											.setBackgroundResource(R.drawable.brightness_5_36);
									Window window5 = getWindow();

									// Set new brightness
									WindowManager.LayoutParams layoutParams5 = window5
											.getAttributes();
									layoutParams5.screenBrightness = 255 / (float) 255;
									window5.setAttributes(layoutParams5);

									dialog.dismiss();
									break;

							}
						}
					});
			AlertDialog alert = builder.create();
			alert.show();

		} catch (Exception e) {
			Log.e("Error playing file:- ", "" + e.toString());
		}

	}

	/**
	 * item preselects the current index. Choices 0–5 write 15 s, 30 s, 1 min, 2 min, 10 min and 30
	 * min in milliseconds, matching the cases in setupTimeoutControl.
	 */
	protected void showTimeoutDialog(int item) {

		try {
			CharSequence[] mStrings = { getString(R.string.seconds_15),
					getString(R.string.seconds_30),
					getString(R.string.minute_1), getString(R.string.minutes_2),
					getString(R.string.minutes_10),
					getString(R.string.minutes_30) };
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivityContext());

			builder.setIcon(R.drawable.icon);
			builder.setTitle(getString(R.string.Screen_Time_out));
			builder.setSingleChoiceItems(mStrings, item,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// Only the system screen-off timeout and the button icon change.
							// Unlike brightness, nothing is applied to this window.
							switch (which) {

								case 0:

									timeoutLevel = 0;
									android.provider.Settings.System.putInt(
											getContentResolver(),
											android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
											15 * 1000);
									timeoutButton
											.setBackgroundResource(R.drawable.timeout_15s36);
									dialog.dismiss();
									break;

								case 1:

									timeoutLevel = 1;
									android.provider.Settings.System.putInt(
											getContentResolver(),
											android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
											30 * 1000);
									timeoutButton
											.setBackgroundResource(R.drawable.timeout_30s_36);
									dialog.dismiss();
									break;

								case 2:

									timeoutLevel = 2;
									android.provider.Settings.System.putInt(
											getContentResolver(),
											android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
											60 * 1000);
									timeoutButton
											.setBackgroundResource(R.drawable.timeout_1m_36);
									dialog.dismiss();
									break;

								case 3:

									timeoutLevel = 3;
									android.provider.Settings.System.putInt(
											getContentResolver(),
											android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
											2 * 60 * 1000);
									timeoutButton
											.setBackgroundResource(R.drawable.timeout_2m_36);
									dialog.dismiss();
									break;

								case 4:

									timeoutLevel = 4;
									android.provider.Settings.System.putInt(
											getContentResolver(),
											android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
											10 * 60 * 1000);
									timeoutButton
											.setBackgroundResource(R.drawable.timeout_10m_36);
									dialog.dismiss();
									break;

								case 5:

									timeoutLevel = 5;
									android.provider.Settings.System.putInt(
											getContentResolver(),
											android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
											30 * 60 * 1000);
									timeoutButton
											.setBackgroundResource(R.drawable.timeout_30m_36);
									dialog.dismiss();
									break;

							}
						}
					});
			AlertDialog alert = builder.create();
			alert.show();

		} catch (Exception e) {
			Log.e("Error playing file:- ", "" + e.toString());
		}

	}
}
