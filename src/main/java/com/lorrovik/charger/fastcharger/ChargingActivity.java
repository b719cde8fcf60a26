/*
 * Shows a three-stage charging screen (fast, full, trickle) driven by the shared static
 * BatteryData.status and BatteryData.plugNames. updateChargeState turns level and scale into a
 * percentage, sets the plug label and icon, and marks the stages as waiting, ongoing or finished.
 * onResume draws the current state once, then registers a receiver built with this activity for
 * ACTION_BATTERY_CHANGED; onPause unregisters it, so updates arrive only while the screen is in
 * front. The stage icons get touch listeners built with the same names that showPopup matches, and
 * showPopup keeps at most one hint popup open at a time.
 */
package com.lorrovik.charger.fastcharger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrovik.charger.fastcharger.data.BatteryData;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class ChargingActivity extends Activity{

	private ImageView modeButton,batteryButton,detailsButton,taskKillerButton,chargeButton;
	private LinearLayout modeLayout,batteryLayout,detailsLayout,taskKillerLayout,chargeLayout;
	private TextView batteryText,plugTypeText;
	TextView remainingText, remainingValueText;
	SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	private View popupView;
	PopupWindow popupWindow;
	private Intent serviceIntent;
	LinearLayout plugIconLayout;
	private ImageView plugIcon;
	private Animation fadeAnimation,rotateAnimation;
	private TextView fastChargeStatus, fullChargeStatus, trickleChargeStatus;
	private LinearLayout rootLayout;
	int unusedFlag;
	private Animation  slideInAnimation;
	private ImageView fastChargeCircle, fullChargeCircle, trickleChargeCircle;
	private LinearLayout fastChargeLine,fullChargeLine;
	/**
	 * Read from the "devicesize_flag" preference in onCreate, defaulting to 0; values of 3 or more
	 * give the popup arrow a wider side margin.
	 */
	private int deviceSizeFlag;
	private TimerTask popupTask;
	/**
	 * Holds the timer started by the most recent showPopup call; it is cancelled before a new one
	 * replaces it, so only one timer runs at a time.
	 */
	Timer popupTimer;
	private TextView fastChargeTitle, fullChargeTitle, trickleChargeTitle;
	ImageView fastChargeIcon,fullChargeIcon, trickleChargeIcon;

	/**
	 * Created with this activity, registered in onResume and unregistered in onPause, and again in
	 * onDestroy, where the error from a second unregister is swallowed.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryStateReceiver(this);
	com.lorrovik.charger.fastcharger.data.ChargeInfo chargeInfo = new com.lorrovik.charger.fastcharger.data.ChargeInfo();
	int retryCount = 0;
	Intent powerUsageIntent;
	int plugType;
	RingProgressBar waveLoadingView;
	Handler handler;
	boolean isCharging;
	int temperature;
	String statusText;
	int voltage;
	int health;
	int batteryScale;
	int chargeStatus;
	/**
	 * Last computed charge percentage. It starts at 0 and keeps its old value whenever
	 * updateChargeState gets a zero level or scale, so a zero reading never clears the stage
	 * display.
	 */
	int batteryPercent;

	
	/**
	 * Computes the percentage first, then shows the plug and stage views only when
	 * BatteryData.status and BatteryData.plugNames are both set; otherwise the plug views are
	 * hidden.
	 */
	final void updateChargeState(int level,int scale) {

		Log.e("level",""+level);
		Log.e("scale2",""+scale);
		// A zero scale would divide by zero, and a zero level is treated as no reading, so either
		// one skips the update.
		if (level != 0 && scale !=0) {
			try {
				// Integer division rounds down: level 45 with scale 50 gives 4500 / 50 = 90, which
				// selects the full-charge stage below. Level 199 with scale 200 gives 99, so
				// trickle charge needs exactly 100.
				int percentage = (level * 100) / scale;
				batteryPercent = percentage;
			} catch (Exception ex) {
				Log.d("BT_CHARGE", "baterrylevel",ex);
			}

		}
		// check if battery data to display is not null before continuing

		if (BatteryData.status != null && BatteryData.plugNames != null) {

			// plug states 0 and 3 are shown as not charging
			if (BatteryData.status.getPluggedState() != 0 && BatteryData.status.getPluggedState() != 3){
				
				// Plug views are updated in their own try block, so a failure here is only logged
				// and the stage update below still runs.
				try {
					plugIconLayout.setVisibility(View.VISIBLE);
					plugTypeText.setVisibility(View.VISIBLE);
					plugIcon.setVisibility(View.VISIBLE);
					// plugNames is keyed by the plugged state as a decimal string, for example "1"
					// for state 1.
					String keyString = ((BatteryData.status.getPluggedState() + ""));
					String titleString = BatteryData.plugNames.get(keyString);
					
					Log.d("STR_PLUGGED",""+titleString);
					// fall back to the default plug name if unknown
					if (titleString == null || titleString.trim().length() == 0) {
						titleString = (BatteryData.plugNames.get("0"));
					}

					plugTypeText.setText(titleString);
					
					// The icon is picked by the resolved label text, not by the numeric state; any
					// other label keeps whatever icon was set before.
					if(titleString.equalsIgnoreCase("AC"))
					{
						plugIcon.setImageResource(R.drawable.plug_32);
					}
					else if(titleString.equalsIgnoreCase("USB"))
					{
						plugIcon.setImageResource(R.drawable.usb_32);
					}
					else if(titleString.equalsIgnoreCase("Wireless"))
					{
						plugIcon.setImageResource(R.drawable.wifi36);
					}
					
					
					// The fade animation is reloaded on every call and restarted on the plug icon,
					// so each battery update restarts the pulse.
					fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_fade_out);
					plugIcon.startAnimation(fadeAnimation);

				}

				catch (Exception e) {
					Log.d("BT_CHARGE", "baterrylevel", e);
				}

				try {

					// Stage thresholds: 0 to 80 percent is fast charge, 81 to 99 is full charge,
					// and 100 or more is trickle charge. Each branch also redraws the earlier
					// stages as finished, so the screen stays right even if a stage was skipped.
					if (batteryPercent <= 80) {
						// fastcharge
						fastChargeStatus.setText(getString(R.string.Ongoing));
						fastChargeCircle
								.setImageResource(R.drawable.circle_32);
						// rotateAnimation is loaded in onCreate and attached only to the circle of
						// the current stage.
						fastChargeCircle.setAnimation(rotateAnimation);
						fastChargeIcon
						.setImageResource(R.drawable.fast_charge_32);
					}

					else if (batteryPercent < 100) {
						// fullcharge
						fastChargeStatus.setText(getString(R.string.Finished));
						fullChargeStatus.setText(getString(R.string.Ongoing));
						fastChargeCircle
								.setImageResource(R.drawable.circle_32);
						fullChargeCircle.setImageResource(R.drawable.circle_32);
						fullChargeCircle.setAnimation(rotateAnimation);
						
						fastChargeIcon
						.setImageResource(R.drawable.fast_charge_32);
						fullChargeIcon
								.setImageResource(R.drawable.full_charge_32);

						// Colouring the line after the fast stage with the second colour marks
						// that stage as done.
						fastChargeLine.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));

					}

					else {
						// tricklecharge
						fastChargeStatus.setText(getString(R.string.Finished));
						fullChargeStatus.setText(getString(R.string.Finished));
						trickleChargeStatus
								.setText(getString(R.string.Ongoing));

						fastChargeCircle
								.setImageResource(R.drawable.circle_32);
						fullChargeCircle.setImageResource(R.drawable.circle_32);
						trickleChargeCircle
								.setImageResource(R.drawable.circle_32);
						trickleChargeCircle.setAnimation(rotateAnimation);

						fastChargeIcon
						.setImageResource(R.drawable.fast_charge_32);
				fullChargeIcon
						.setImageResource(R.drawable.full_charge_32);
				
				trickleChargeIcon
				.
				setImageResource(R.drawable.trickle_32);
						
						fastChargeLine
								.setBackgroundColor(getResources()
										.getColor(R.color.charge_line_second_color));

						fullChargeLine.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));
								
					}

				} catch (Exception ex) {
					Log.d("BT_CHARGE", "baterrylevel", ex);
				}
			}

			else {
				try {

					// When unplugged, every stage goes back to waiting, both lines return to the
					// first colour and all circle animations are removed. This undoes whatever the
					// charging branch set.
					plugIconLayout.setVisibility(View.INVISIBLE);
					plugTypeText.setVisibility(View.INVISIBLE);
					plugIcon.setVisibility(View.INVISIBLE);

					// reset progress images

					fastChargeStatus.setText(getString(R.string.Waiting));
					fullChargeStatus.setText(getString(R.string.Waiting));
					trickleChargeStatus.setText(getString(R.string.Waiting));

					fastChargeCircle.setImageResource(R.drawable.circle_32);
					fullChargeCircle.setImageResource(R.drawable.circle_32);
					trickleChargeCircle
							.setImageResource(R.drawable.circle_32);

					fastChargeIcon
							.setImageResource(R.drawable.fast_charge_32);
					fullChargeIcon
							.setImageResource(R.drawable.full_charge_32);
					trickleChargeIcon
					.setImageResource(R.drawable.trickle_32);

					fastChargeLine.setBackgroundColor(getResources().getColor(
							R.color.charge_line_first_color));
					fullChargeLine.setBackgroundColor(getResources().getColor(
							R.color.charge_line_first_color));
					fastChargeCircle.setAnimation(null);
					fullChargeCircle.setAnimation(null);
					trickleChargeCircle.setAnimation(null);

				} catch (Exception ex) {
					Log.d("BT_CHARGE", "baterrylevel", ex);
				}
			}
		}

		else {
			plugIconLayout.setVisibility(View.INVISIBLE);
			plugTypeText.setVisibility(View.INVISIBLE);
			plugIcon.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * On API 23 and later, if this app cannot write system settings, it opens the system screen
	 * for granting that right to this package, using request code 9001. On older versions it does
	 * nothing.
	 */
	public void requestWriteSettingsPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.System.canWrite(ChargingActivity.this)) {
				Intent intent = new Intent(
						Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:"
						+ getPackageName()));
				// FLAG_ACTIVITY_NEW_TASK starts the settings screen as a separate task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivityForResult(intent, 9001);
			}
		}
	}


		/**
		 * Inflates a hint popup under the given view, offset by x and y. The text and arrow
		 * position follow the stage name: fastcharge puts the arrow left, fullcharge centres it,
		 * and tricklecharge puts it right, matching the order of the stage columns. Any other name
		 * keeps the layout's own text and default arrow placement.
		 */
		@SuppressLint("NewApi")
		public void showPopup(View view,int x,int y, String functionalityName) {
			
			try
			{

			LayoutInflater layoutInflater = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			popupView = layoutInflater.inflate(R.layout.pop_up_text, null);
			
			int width = LinearLayout.LayoutParams.MATCH_PARENT;
			int height =  LinearLayout.LayoutParams.WRAP_CONTENT;
			
			LinearLayout mainLayout = (LinearLayout) popupView.findViewById(R.id.custom_toast_main_layout); 
			TextView message = (TextView) popupView.findViewById(R.id.custom_toast_message);
			ImageView upArrow = (ImageView) popupView.findViewById(R.id.imageView_up_arrow);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		               LinearLayout.LayoutParams.WRAP_CONTENT,
		               LinearLayout.LayoutParams.WRAP_CONTENT  
		    );
			
			if(functionalityName.equalsIgnoreCase("fastcharge")){
				message.setText(getString(R.string.Use_Constant));
				lp.gravity = Gravity.LEFT;
				// setMargins takes pixels; the 55 versus 30 choice depends only on deviceSizeFlag,
				// for example a flag of 3 gives a 55-pixel left margin.
				if(deviceSizeFlag>=3)
					lp.setMargins(55, 0, 0, 0); 
				else
					lp.setMargins(30, 0, 0, 0); 
				
			}
			else if(functionalityName.equalsIgnoreCase("fullcharge")){
				message.setText(getString(R.string.Reduce_charge));
				lp.gravity = Gravity.CENTER;
				
			}
			else if(functionalityName.equalsIgnoreCase("tricklecharge")){
				message.setText(getString(R.string.Use_Trickle));
				lp.gravity = Gravity.RIGHT;
				if(deviceSizeFlag>=3)
					lp.setMargins(0, 0, 55, 0); 
				else
					lp.setMargins(0, 0, 30, 0); 
			}
			
			upArrow.setLayoutParams(lp);
			
			// Dismissing the old popup before creating a new one keeps only one hint on screen
			// when stages are touched one after another.
			if(popupWindow!=null)
			{
				popupWindow.dismiss();
				popupWindow = null;
			}
			

			// Width is MATCH_PARENT and height is WRAP_CONTENT, so the popup spans the screen
			// width and is as tall as its text.
			popupWindow = new PopupWindow(popupView, width,height);
			
				if (popupWindow != null) {

					popupWindow.showAsDropDown(view, x, y);

					// Cancelling the old timer stops its task from running against the new popup.
					if (popupTimer != null) {
						popupTimer.cancel();
						
					}

					popupTask = new PopupHideTask(this);
					popupTimer = new Timer();
					// The new task runs first after 2000 ms and then every 100 ms until its timer
					// is cancelled.
					popupTimer.schedule(popupTask, 2000, 100);
				}
			}
			catch(Exception ex)
			{
				Log.d("STR_PLUGGED", "pop_up_view",ex);
			}
		}


		@Override
		public void onBackPressed() {
			// finish is called after the default back handling and any exception from it is only
			// logged.
			super.onBackPressed();
			try{
				finish();
			}
			catch(Exception ex){
				Log.d("BT_CHARGE", "onBackPressed", ex);
			}
		}
		
        /**
         * Binds all views inside one try block, then attaches each listener in its own try block.
         * A missing view therefore skips only its own listener instead of aborting the rest of
         * setup.
         */
        @Override
        protected void onCreate(Bundle icicle) {
                super.onCreate(icicle);
                setContentView(R.layout.bt_charge);
                
                
                
                try
                {
                	
                	rootLayout = (LinearLayout)findViewById(R.id.llbtcharge);	
                	slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
                 	// Must be loaded here because updateChargeState attaches this animation to the
                 	// active stage circle.
                 	rotateAnimation = AnimationUtils.loadAnimation(this,R.anim.rotate);
                 	rootLayout.startAnimation(slideInAnimation);
                 	
                 	
                 	handler=new Handler();
                	
                	// The editor is created but not used within the code shown here.
                	preferences = PreferenceManager.getDefaultSharedPreferences(this);
            		preferencesEditor = preferences.edit();
            		
            		deviceSizeFlag = preferences.getInt("devicesize_flag", 0);
    				
    				// Battery text
    				batteryText = (TextView)findViewById(R.id.txtbattery_text);
    				// plug type text
    				plugTypeText = (TextView)findViewById(R.id.txtimgchargeicon);
    				plugIcon=(ImageView)findViewById(R.id.imgchargeicon);
    				
    				// Battery image button
    				batteryButton = (ImageView)findViewById(R.id.imgbtnBattery);
    				
    				// Mode image button
    				modeButton = (ImageView)findViewById(R.id.imgbtnMode);
    			
    				// Details and task killer buttons
    				detailsButton = (ImageView)findViewById(R.id.imgbtnbatttery_Details);
    				taskKillerButton = (ImageView) findViewById(R.id.imgbtnTask_Killer);
    				
    				// Charge Button
                    chargeButton = (ImageView) findViewById(R.id.imgbtnCharge);
                    
                    // icon layout
                    chargeLayout= (LinearLayout) findViewById(R.id.llCharge);
                    // custom layouts
    				batteryLayout= (LinearLayout) findViewById(R.id.llBattery);
    				
    				// custom layout
    				modeLayout= (LinearLayout) findViewById(R.id.llMode);
    				
    				// custom Batery Layout
    				detailsLayout= (LinearLayout)findViewById(R.id.llbatttery_Details);
    				
    				// custom task layout
    				taskKillerLayout = (LinearLayout) findViewById(R.id.llTask_Killer);
    				
    				chargeButton.setImageResource(R.drawable.charge_active);
    				
    				// fastcharge objects
    				fastChargeCircle = (ImageView) findViewById(R.id.imgfastcharge_circle);
    				fastChargeIcon =(ImageView) findViewById(R.id.imgfastcharge);
    				fastChargeLine  =(LinearLayout) findViewById(R.id.imgfastcharge_line);
    				
    				// full charge objects
    				fullChargeCircle = (ImageView) findViewById(R.id.imgfullcharge_circle);
    				fullChargeIcon =(ImageView) findViewById(R.id.imgfullcharge);
    				fullChargeLine = (LinearLayout)findViewById(R.id.imgfullcharge_line);
    				
    				// trickle charge objects
    				trickleChargeCircle = (ImageView) findViewById(R.id.imgtricklecharge_circle);
    				trickleChargeIcon =(ImageView) findViewById(R.id.imgtricklecharge);
    				fastChargeTitle = (TextView) findViewById(R.id.txtfastcharge_title);
    				fastChargeStatus = (TextView) findViewById(R.id.txtfastcharge);
    				
    				fullChargeTitle = (TextView) findViewById(R.id.txtfullcharge_title);
    				fullChargeStatus = (TextView) findViewById(R.id.txtfullcharge);
    				
    				trickleChargeTitle = (TextView) findViewById(R.id.txttricklecharge_title);
    				trickleChargeStatus = (TextView) findViewById(R.id.txttricklecharge);
    				
    				remainingText = (TextView)findViewById(R.id.txtremaining);
    				remainingValueText = (TextView)findViewById(R.id.txtremainingval);
    				
    				plugIconLayout = (LinearLayout)findViewById(R.id.imgchargeiconLayout);
                   
            	}
                
            	catch(Exception ex)
            	{
            		Log.d("onCreate", "initialsing", ex);
            	}
                
                try
                {
                	// The stage names passed here are the same strings showPopup compares against,
                	// case-insensitively.
                	fastChargeIcon.setOnTouchListener(new StageTouchListener(this, "fastcharge"));
                }
                catch(Exception ex)
                {
                	Log.d("onCreate", "imgfastcharge onclick",ex);
                }

                try
                {
                	
                	fullChargeIcon.setOnTouchListener(new StageTouchListener(this, "fullcharge"));
                }
                catch(Exception ex)
                {
                	Log.d("onCreate", "imgfullcharge",ex);
                }
                
                try
                {
                	trickleChargeIcon.setOnTouchListener(new StageTouchListener(this, "tricklecharge"));
                }
                catch(Exception ex)
                {
                	Log.d("onCreate", "imgtricklecharge",ex);
                }
                
                try
                {
                	// Each tab layout gets a TabSwitcher built with its own index: 0 for battery,
                	// 1 for details, 3 for mode and 4 for task killer.
                	batteryLayout.setOnClickListener(new TabSwitcher(this, 0));
                }
                catch(Exception ex)
                {
                	Log.d("onCreate", "llBattery",ex);
                }
                
                try
                {
                	detailsLayout.setOnClickListener(new TabSwitcher(this, 1));
                }
                catch(Exception ex)
                {
                	Log.d("onCreate", "llbatttery_Details",ex);
                }
                
               
                try
                {
                	taskKillerLayout.setOnClickListener(new TabSwitcher(this, 4));
                }
                catch(Exception ex)
                {
                	Log.d("onCreate", "llTask_Killer",ex);
                }
                
                try
                {
                	modeLayout.setOnClickListener(new TabSwitcher(this, 3));
                }
                catch(Exception ex)
                {
                	Log.d("onCreate", "llMode",ex);
                }
                

                // This lookup and its click listener sit outside any try block, so a missing
                // progress view would make onCreate throw.
                waveLoadingView = (RingProgressBar) findViewById(R.id.waveLoadingView);
                waveLoadingView.setOnClickListener(new WaveClickListener(this));
        	
        }

        /**
         * Cleans up the popup, the service if serviceIntent was set, and the receiver. Each step
         * has its own try block, so a failure in one still lets the next run and super.onDestroy
         * is always reached.
         */
        @Override
        protected void onDestroy() {

        	try
        	{
	            if(popupWindow!=null)
	            {
	            	if(popupWindow.isShowing())
	            	{
	            		popupWindow.dismiss();
	            	}
	            	
	            	popupWindow = null;
	            }
        	}
        	catch(Exception ex)
        	{
        		Log.d("onDestroy","popupWindow crashed"+ex);
        	}
           
            try{
	            if(serviceIntent!=null)
	            {
	            	stopService(serviceIntent);
	            }
            }
            catch(Exception ex)
            {
            	
            }
            
            
            // The receiver reference is never null here, but it is usually already unregistered by
            // onPause. The resulting exception is swallowed on purpose.
            try{
            	if(batteryReceiver!=null)
            	{
            		unregisterReceiver(batteryReceiver);
            	}
            }
            catch(Exception ex)
            {
            	
            }
            
            super.onDestroy();
        }

        /**
         * Unregistering here pairs with the registration in onResume, so no battery broadcasts
         * reach this activity while it is paused.
         */
        @Override
        protected void onPause() {
                super.onPause();
                try{
                	unregisterReceiver(batteryReceiver);
                }
                catch(Exception ex){
                	Log.d("BT_CHARGE","onPause", ex);
                }
        }

        /**
         * Draws the last known battery state right away from BatteryData.status, then registers
         * for future changes. BatteryData.status must be set by then: if it is null, the exception
         * is logged and the receiver is not registered.
         */
        @Override
        protected void onResume() {
                super.onResume();
                
                try{
                	if(BatteryData.status.getLevel()!=0 && BatteryData.status.getScale()!=0)
                	{
                		updateChargeState(BatteryData.status.getLevel(), BatteryData.status.getScale());	
                	}
                	
	                powerUsageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
	                getPackageManager().resolveActivity(powerUsageIntent, 0);
	                // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the
	                // most recent battery intent as soon as it is registered.
	                registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                }
                catch(Exception ex){
                	Log.d("BT_CHARGE","onResume", ex);
                }
        }
}
