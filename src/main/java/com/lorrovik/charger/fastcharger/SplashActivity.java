/*
 * Runs at launch: classifies the screen size and stores it, with the display's pixel size, both in
 * default SharedPreferences and in BatteryData statics, then switches the default locale to one
 * chosen from a fixed list. When "splashflag" is true it starts BatteryLoadTask, which in the
 * background writes size-based default battery figures as JSON under "battery_details" and parses
 * the bundled device XML, then on the UI thread fills BatteryData.manufacturers and overrides the
 * figures if this device's manufacturer and model are listed. A completed run sets "splashflag"
 * and "device_data_flag" to false, so the next launch skips the task and uses a 3000 ms rather
 * than 5000 ms timer delay. The SplashTimerTask timer is started only in portrait.
 */
package com.lorrovik.charger.fastcharger;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.google.gson.Gson;

import com.lorrovik.charger.fastcharger.data.BatteryData;
import com.lorrovik.charger.fastcharger.data.BatteryInfo;
import com.lorrovik.charger.fastcharger.data.ManufacturerEntry;
import com.lorrovik.charger.fastcharger.data.ModelEntry;

public class SplashActivity extends Activity {

	// flag to check whether splash is enabled or not
	private boolean splashEnabled,deviceDataFlag;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private BatteryLoadTask batteryTask;
	/**
	 * Written by BatteryLoadTask on its background thread and read in onPostExecute on the UI
	 * thread.
	 */
	private Document deviceDocument;
	private String batteryDetails;
	private BatteryInfo batteryInfo;
	private ImageView splashIcon;
	private TextView batteryText,saverText;
	private Animation fadeAnimation;

	/**
	 * Public and static, holding the last value from getScreenSize, 1 to 4.
	 */
	public static int screenSize;

	// Timer Objects to set delay for Splash screen
	Timer splashTimer;
	private TimerTask splashTask;
	private int screenWidth, screenHeight;
	
	/**
	 * Walks the view tree depth first, detaching each background drawable's callback so the
	 * drawable no longer refers to its view, and empties each ViewGroup only after its children
	 * have been visited, since calling removeAllViews first would leave the loop no children to
	 * reach.
	 */
	private void clearViews(View rootView)
	{
         if (rootView.getBackground() != null)
              rootView.getBackground().setCallback(null);
         if (rootView instanceof ViewGroup)
         {
              for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++)
                   clearViews(((ViewGroup) rootView).getChildAt(i));
              ((ViewGroup) rootView).removeAllViews();
         }
	}
	
	// Maps the screen size class to 1 (small) up to 4 (xlarge), 2 when unknown
	public int getScreenSize(Context context)
	{
	     // Each test masks screenLayout with SCREENLAYOUT_SIZE_MASK to isolate the size class
	     // before comparing; e.g. a large tablet yields SCREENLAYOUT_SIZE_LARGE and the method
	     // returns 3.
	     boolean xlarge=((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
	                == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	      Log.e("xlarge", ""+xlarge);
	      boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
	                == Configuration.SCREENLAYOUT_SIZE_LARGE);
	      Log.e("large", ""+large);
	      boolean normal = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
	                == Configuration.SCREENLAYOUT_SIZE_NORMAL);
	      Log.e("nrml", ""+normal);
	      boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
	                == Configuration.SCREENLAYOUT_SIZE_SMALL);
	      Log.e("small", ""+small);
	    
	      // The result is always between 1 and 4, so a size class matching none of the four tests,
	      // such as undefined, counts as normal.
	      if(xlarge)
	    	  return 4;
	      else if(large)
	    	  return 3;
	      else if(normal)
	    	  return 2;
	      else if(small)
	    	  return 1;
	      else
	    	  return 2;
	      
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// cancel(true) may interrupt the background thread; the timer is cancelled too so its
		// repeating task stops once the activity finishes.
		if (batteryTask != null && !batteryTask.isCancelled()) {
			batteryTask.cancel(true);
		}
		if (splashTimer != null) {
			splashTimer.cancel();
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_splashscreen);
		Runtime.getRuntime().gc();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		
		// Both flags default to true, so a first launch runs BatteryLoadTask, which sets them to
		// false once battery details are stored.
		splashEnabled = prefs.getBoolean("splashflag", true);
		deviceDataFlag = prefs.getBoolean("device_data_flag", true);
		screenSize = getScreenSize(SplashActivity.this);
		BatteryData.sizeFlag = 0;
		// Persisted so SleepMode can read the same 1 to 4 class under "devicesize_flag".
		prefsEditor.putInt("devicesize_flag", screenSize);
		prefsEditor.commit();
		Log.e("tblatflag", "" + screenSize);
		
		// Any failure while setting the policy link is swallowed, leaving the text view as the
		// layout defines it.
		try {
			TextView textView = (TextView) findViewById(R.id.txtPrivacyPolicy);
			textView.setText(Html
					.fromHtml("<a href=\"http://policy.example/privacy.html\">Privacy Policy</a>"));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		} catch (Exception e) {

		}
		Display display = getWindowManager().getDefaultDisplay();
		// Width and height are in pixels of the default display; they go to BatteryData for the
		// running process and to preferences under "screenwidth" and "screenheight".
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		BatteryData.screenWidth = screenWidth;
		BatteryData.screenHeight = screenHeight;
		prefsEditor.putInt("screenwidth", BatteryData.screenWidth);
		prefsEditor.commit();
		prefsEditor.putInt("screenheight", BatteryData.screenHeight);
		prefsEditor.commit();
		Log.e("width", "" + screenWidth);
		Log.e("height", "" + screenHeight);
		fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_fade_out);
		batteryText = (TextView) findViewById(R.id.txtbattery);
		saverText = (TextView) findViewById(R.id.txtsaver);
		splashIcon = (ImageView) findViewById(R.id.imgsplashicon);
		splashIcon.startAnimation(fadeAnimation);
		// Only xlarge screens (4) get the larger icon and text size; other sizes keep the layout's
		// values.
		if(screenSize==4)
		{
			splashIcon.setImageResource(R.drawable.icon_300x300);
			batteryText.setTextSize(getResources().getDimension(R.dimen.texttripleextralargesize));
			saverText.setTextSize(getResources().getDimension(R.dimen.texttripleextralargesize));
		}
		String currentLang="en";
		
		  // Any exception during locale selection is ignored and the previous default locale stays
		  // in place.
		  try
		  {
		   Locale defaultLoc = Locale.getDefault();
		   Log.e("Language code:- ", defaultLoc.getLanguage());
		   
		   // The device language is kept only if it is in this list, otherwise English is used;
		   // e.g. "fr" stays "fr" while "nl" becomes "en".
		   if(defaultLoc.getLanguage().equals("ar"))
		    currentLang="ar";
		   else if(defaultLoc.getLanguage().equals("de"))
		    currentLang="de";
		   else if(defaultLoc.getLanguage().equals("en"))
		    currentLang="en";
		   else if(defaultLoc.getLanguage().equals("es"))
		    currentLang="es";
		   else if(defaultLoc.getLanguage().equals("fr"))
		    currentLang="fr";
		   else if(defaultLoc.getLanguage().equals("he"))
		    currentLang="he";
		   else if(defaultLoc.getLanguage().equals("it"))
		    currentLang="it";
		   else if(defaultLoc.getLanguage().equals("iw"))
		    currentLang="iw";
		   else if(defaultLoc.getLanguage().equals("ja"))
		    currentLang="ja";
		   else if(defaultLoc.getLanguage().equals("ko"))
		    currentLang="ko";
		   else if(defaultLoc.getLanguage().equals("ln"))
		    currentLang="ln";
		   else if(defaultLoc.getLanguage().equals("pt"))
		    currentLang="pt";
		   else if(defaultLoc.getLanguage().equals("ru"))
		    currentLang="ru";
		   else if(defaultLoc.getLanguage().equals("th"))
		    currentLang="th";
		   else if(defaultLoc.getLanguage().equals("zh_CN") || defaultLoc.getLanguage().equals("zh") && !defaultLoc.getCountry().equals("TW"))
		    currentLang="zh_CN";
		   else if(defaultLoc.getLanguage().equals("zh"))
		    currentLang="zh_TW";
		   else
		    currentLang="en";
		   
		   Log.i("Default Locale: ", currentLang);
		   // Chinese with country TW maps to zh_TW and any other Chinese locale, such as zh-HK, to
		   // zh_CN; the underscore is turned into a hyphen so forLanguageTag reads "zh-CN" as
		   // language zh with region CN.
		   Locale locale = Locale.forLanguageTag(currentLang.replace('_', '-'));
		   Locale.setDefault(locale);
		   Configuration config = new Configuration();
		   config.locale = locale;
		   // Resources loaded after this call follow the chosen locale; the layout set at the top
		   // of onCreate was inflated before it.
		   getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		  }catch(Exception e)
		  {
		   
		  }
		
		
		// splashEnabled was already read above, so setting "splashflag" here only affects a later
		// launch; this branch is skipped while "device_data_flag" stays false.
		if (deviceDataFlag) {

			
			prefsEditor.putBoolean("splashflag", true);
			prefsEditor.commit();
			
		}
		
		if (splashEnabled) {
			
			batteryTask = new BatteryLoadTask(screenSize);
			// The string argument is not read by doInBackground.
			batteryTask.execute("Asyntask Calling taskYear_Wise_Model "); 
			
			// the splash timer is only started in portrait orientation
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
				return;
			}
			// Any earlier timer is cancelled before being replaced, so only one SplashTimerTask
			// schedule runs.
			if (splashTimer != null)
				splashTimer.cancel();
			splashTask = new SplashTimerTask(this);
			splashTimer = new Timer();
			// SplashTimerTask, given this activity, first runs after 5000 ms and then every 100 ms
			// until the timer is cancelled.
			splashTimer.schedule(splashTask, 5000, 100);
		} else {
			// the splash timer is only started in portrait orientation
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
				return;
			}
			if (splashTimer != null)
				splashTimer.cancel();
			splashTask = new SplashTimerTask(this);
			splashTimer = new Timer();
			// With "splashflag" false the first run comes after 3000 ms instead of 5000 ms.
			splashTimer.schedule(splashTask, 3000, 100);
		}

	}

	@Override
	protected void onDestroy() {
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
		 try
		    {
		         // Tearing down the root layout's views runs after super.onDestroy; a failure,
		         // e.g. when the view is not found, is only printed.
		         clearViews(findViewById(R.id.llspashscreen));
		    }// try close
		    catch (Exception e)
		    {
		         e.printStackTrace();
		    }
		
	}
	
	
	
	// Stores default battery figures for the screen size and loads the device list from resources
		private class BatteryLoadTask extends AsyncTask<String, Void, String> {
			/**
			 * Screen-size class from getScreenSize, 1 to 4; exactly one of the four branches in
			 * doInBackground matches it.
			 */
			private int sizeType;

			public BatteryLoadTask(int sizeType) {

				this.sizeType = sizeType;

			}
			
			

			@Override
			protected void onPreExecute() {
				
				
				
			}

			@Override
			protected String doInBackground(String... params) {
				// A fresh BatteryInfo is kept in the activity field so onPostExecute can overwrite
				// the per-device values and serialize it again.
				batteryInfo = new BatteryInfo();
				
				// Each size writes the same fields with its own defaults, e.g. size 2 gives 1750
				// mAh, standby 607, talk 8, internet 10, music 35, video 25; mAh goes only into
				// batteryInfo, so BatteryData.batteryMah keeps its previous value until a device
				// match in onPostExecute sets it.
				if(sizeType==1)
				{
					batteryInfo.setMah("1500");
					Log.e("batterymAH", ""+BatteryData.batteryMah);
					
					
					BatteryData.standbyTime = "700";
					batteryInfo.setStandbyTime("700");
					Log.e("standbytime", ""+BatteryData.standbyTime);
					BatteryData.talkTime = "8";
					batteryInfo.setTalkTime("8");
					Log.e("talktime", ""+BatteryData.talkTime);
					BatteryData.internetTime = "10";
					batteryInfo.setInternetTime("10");
					Log.e("internet", ""+BatteryData.internetTime);
					BatteryData.musicTime = "27";
					batteryInfo.setMusicTime("27");
					Log.e("music", ""+BatteryData.musicTime);
					BatteryData.videoTime = "16";
					batteryInfo.setVideoTime("16");
					Log.e("video", ""+BatteryData.videoTime);
					// The JSON is committed right away, so "battery_details" is non-empty even
					// when no device entry matches later.
					String batteryJson = new Gson().toJson(batteryInfo);
			        prefsEditor.putString("battery_details", batteryJson);
					prefsEditor.commit();
					
				}
				if(sizeType==2)
				{
					batteryInfo.setMah("1750");
					Log.e("batterymAH", ""+BatteryData.batteryMah);
					BatteryData.standbyTime= "607";
					batteryInfo.setStandbyTime("607");
					Log.e("standbytime", ""+BatteryData.standbyTime);
					BatteryData.talkTime= "8";
					batteryInfo.setTalkTime("8");
					Log.e("talktime", ""+BatteryData.talkTime);
					BatteryData.internetTime= "10";
					batteryInfo.setInternetTime("10");
					Log.e("internet", ""+BatteryData.internetTime);
					BatteryData.musicTime= "35";
					batteryInfo.setMusicTime("35");
					Log.e("music", ""+BatteryData.musicTime);
					BatteryData.videoTime= "25";
					batteryInfo.setVideoTime("25");
					Log.e("video", ""+BatteryData.videoTime);
					String batteryJson = new Gson().toJson(batteryInfo);
			        prefsEditor.putString("battery_details", batteryJson);
					prefsEditor.commit();
				}
				if(sizeType==3)
				{
					batteryInfo.setMah("4000");
					Log.e("batterymAH", ""+BatteryData.batteryMah);
					BatteryData.standbyTime= "216";
					batteryInfo.setStandbyTime("216");
					Log.e("standbytime", ""+BatteryData.standbyTime);
					BatteryData.talkTime= "28";
					batteryInfo.setTalkTime("28");
					Log.e("talktime", ""+BatteryData.talkTime);
					BatteryData.internetTime= "20";
					batteryInfo.setInternetTime("20");
					Log.e("internet", ""+BatteryData.internetTime);
					BatteryData.musicTime= "45";
					batteryInfo.setMusicTime("45");
					Log.e("music", ""+BatteryData.musicTime);
					BatteryData.videoTime= "35";
					batteryInfo.setVideoTime("35");
					Log.e("video", ""+BatteryData.videoTime);
					String batteryJson = new Gson().toJson(batteryInfo);
			        prefsEditor.putString("battery_details", batteryJson);
					prefsEditor.commit();
				}
				if(sizeType==4)
				{
					batteryInfo.setMah("6000");
					Log.e("batterymAH", ""+BatteryData.batteryMah);
					BatteryData.standbyTime= "1230";
					batteryInfo.setStandbyTime("1230");
					Log.e("standbytime", ""+BatteryData.standbyTime);
					BatteryData.talkTime= "28";
					batteryInfo.setTalkTime("28");
					Log.e("talktime", ""+BatteryData.talkTime);
					BatteryData.internetTime= "80";
					batteryInfo.setInternetTime("80");
					Log.e("internet", ""+BatteryData.internetTime);
					BatteryData.musicTime= "110";
					batteryInfo.setMusicTime("110");
					Log.e("music", ""+BatteryData.musicTime);
					BatteryData.videoTime= "90";
					batteryInfo.setVideoTime("90");
					Log.e("video", ""+BatteryData.videoTime);
					String batteryJson = new Gson().toJson(batteryInfo);
			        prefsEditor.putString("battery_details", batteryJson);
					prefsEditor.commit();
				}
				
		     try { 
		        	// Parses the bundled XML into deviceDocument off the UI thread; normalize
		        	// merges adjacent text nodes so each data element's first child holds its
		        	// whole text. Any failure is only logged.
		        	InputStream input = getResources().openRawResource(R.raw.android_devices); //load the XML file from the Raw folder
		            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		            DocumentBuilder db = dbf.newDocumentBuilder();
		            deviceDocument = db.parse(input);
		            deviceDocument.getDocumentElement().normalize();
		            input.close();
		    } catch (Throwable e) {
		            Log.e("Exception :",e.toString()); //print any exception
		    }
		     

				
				// Returns the batteryDetails field, which this class never assigns; onPostExecute
				// does not read its argument.
				return batteryDetails;

			}

			@Override
			protected void onPostExecute(String batteryDetals) {

		        // Runs on the UI thread and rebuilds BatteryData.manufacturers from the parsed
		        // document; clearing first keeps repeated runs from adding duplicate entries.
		        NodeList n1 = deviceDocument.getElementsByTagName("Manufacturer");  
		        BatteryData.manufacturers.clear();
		        
		        for(int i=0;i<n1.getLength();i++)
		        {
		            Element manufElement = (Element) n1.item(i); 
		            // The manufacturer name comes from the "comapny" attribute and each model's
		            // name from "make"; a missing attribute yields an empty string.
		            String manufactureName = manufElement.getAttribute("comapny");
		            
		            ManufacturerEntry manuEntry = new ManufacturerEntry();
		            manuEntry.setName(manufactureName);
		            
		            ArrayList<ModelEntry> modelEntries = new ArrayList<ModelEntry>(); 
		            // getElementsByTagName searches all descendants, so nested Model elements are
		            // collected too.
		            NodeList n2 = manufElement.getElementsByTagName("Model");
		            for(int j=0;j<n2.getLength();j++)
		            {
		            	Element modelElement = (Element) n2.item(j);  
		            	String modelName = modelElement.getAttribute("make");
		            	
		            	ModelEntry modelEntry = new ModelEntry();
		            	modelEntry.setName(modelName);
		            	
		            	NodeList n3 = modelElement.getElementsByTagName("data");
		            	// Data values keep their document order, which the fixed indices in the
		            	// device lookup below rely on.
		            	String[] modelData = new String[n3.getLength()];
		            	for(int k=0;k<n3.getLength();k++){
		            		Element dataElement = (Element) n3.item(k);
		            		// Takes the text of the element's first child node as the value.
		            		modelData[k] = dataElement.getFirstChild().getNodeValue();
		            	}
		            	modelEntry.setData(modelData);
		            	
		            	modelEntries.add(modelEntry);
		            	
		            }
		            manuEntry.setModels(modelEntries);
		            
		            BatteryData.manufacturers.add(manuEntry);
		        }
		        
		        // look up this device and store its battery figures
		        String myMan = Build.MANUFACTURER;
		        String myPhoneModel = Build.MODEL;
		        // Manufacturer and model are compared case-insensitively with the Build values,
		        // e.g. "samsung" matches "Samsung"; break leaves only the model loop, so a later
		        // manufacturer entry with the same name and model would overwrite the stored
		        // figures.
		        for (int i = 0; i < BatteryData.manufacturers.size(); i++) {
					String name = BatteryData.manufacturers.get(i).getName();
					if(myMan.equalsIgnoreCase(name)){
						for (int j = 0; j < BatteryData.manufacturers.get(i).getModels().size(); j++) {
							String modelName = BatteryData.manufacturers.get(i).getModels().get(j).getName();
							if(myPhoneModel.equalsIgnoreCase(modelName)){
								
								batteryInfo.setManufacturer(name);
								batteryInfo.setModel(modelName);
								BatteryData.displayData = BatteryData.manufacturers.get(i).getModels().get(j).getData();
								Log.e("display_data", ""+BatteryData.displayData.length);
								
								// Indices 0, 1, 2, 3, 5 and 6 become mAh, standby, talk, internet,
								// music and video; index 4 is not read, so each model needs at
								// least seven data values.
								BatteryData.batteryMah = BatteryData.displayData[0];
								batteryInfo.setMah(BatteryData.batteryMah);
								Log.e("batterymAH", ""+BatteryData.batteryMah);
								BatteryData.standbyTime = BatteryData.displayData[1];
								batteryInfo.setStandbyTime(BatteryData.standbyTime);
								Log.e("standbytime", ""+BatteryData.standbyTime);
								BatteryData.talkTime = BatteryData.displayData[2];
								batteryInfo.setTalkTime(BatteryData.talkTime);
								Log.e("talktime", ""+BatteryData.talkTime);
								BatteryData.internetTime = BatteryData.displayData[3];
								batteryInfo.setInternetTime(BatteryData.internetTime);
								Log.e("internet", ""+BatteryData.internetTime);
								BatteryData.musicTime = BatteryData.displayData[5];
								batteryInfo.setMusicTime(BatteryData.musicTime);
								Log.e("music", ""+BatteryData.musicTime);
								BatteryData.videoTime = BatteryData.displayData[6];
					            batteryInfo.setVideoTime(BatteryData.videoTime);
								Log.e("video", ""+BatteryData.videoTime);
								String batteryJson = new Gson().toJson(batteryInfo);
						        prefsEditor.putString("battery_details", batteryJson);
								prefsEditor.commit();
								break;
							}
						
						}
					}
				
				}
		        
		        // Because getScreenSize returns only 1 to 4 and doInBackground stores JSON for
		        // each of those, this is non-empty after any run that reaches here, so both flags
		        // are set to false and the next launch skips this task.
		        String prefbatteryDetails = prefs.getString("battery_details", "");
				
				if(!prefbatteryDetails.equalsIgnoreCase("") && prefbatteryDetails!=null)
				{
					prefsEditor.putBoolean("splashflag", false);
					prefsEditor.commit();
					prefsEditor.putBoolean("device_data_flag", false);
					prefsEditor.commit();
				}
		        
				
				batteryTask.cancel(true);
			}

		}
}
