/*
 * Builds a battery-details screen. onCreate loads a native ad, fills a ViewPager and a circle page
 * indicator, attaches a TabSwitcher to each of four tab layouts and registers a BatteryReceiver
 * for battery-changed broadcasts. The receiver is held in a field so that onDestroy can unregister
 * the same instance and tie it to the activity's lifetime. The ad step is guarded on its own, so a
 * failure there does not stop the rest of the layout from being set up.
 */
package com.lorrovik.charger.fastcharger;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lorrovik.charger.fastcharger.viewpagerdemo.CirclePageIndicator;
import com.lorrovik.charger.fastcharger.viewpagerdemo.CirclePagerAdapter;
import com.lorrovik.charger.fastcharger.viewpagerdemo.PageIndicatorListener;

public class DetailActivity extends FragmentActivity {
    private ImageView imgBattery, imgMode, imgCharge, imgTaskKiller, imgBatteryDetails;
    private LinearLayout llBattery, llCharge, llMode, llBatteryDetails, llTaskKiller;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private int deviceSizeFlag;
    private CirclePageIndicator indicatorView;
    private LinearLayout llDetails;
    private Animation slideInAnimation;
    private float density;
    FragmentManager fragmentManager;
    CirclePagerAdapter pagerAdapter;
    ViewPager pager;
    private PageIndicatorListener pageIndicatorListener;

    int spareFirst, spareSecond, spareThird, spareFourth, spareFifth, spareSixth, spareSeventh, spareEighth = 0;
    boolean spareFlag;
    String spareText;
    /**
     * Created with the activity, so the instance registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_details);
        Log.d("*************", "Loading Ad...");
        // Any failure while finding or loading the ad view is only logged, so the rest of onCreate
        // still runs. This includes a null view from a layout without adView.
        try {
            final NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

        } catch (Exception e)
        {
            Log.e("DetailActivity", "Native Ad Manager Loading failure" + e.toString());
        }

        Log.d("*************", "Loading Ad completed");

            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor = prefs.edit();
            llDetails = (LinearLayout) findViewById(R.id.llbt_details);
            slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
            llDetails.startAnimation(slideInAnimation);
            // Falls back to 0 when the key has never been stored.
            deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
            pager = (ViewPager) findViewById(R.id.pager);
            indicatorView = (com.lorrovik.charger.fastcharger.viewpagerdemo.CirclePageIndicator) findViewById(R.id.indicator);
            density = getResources().getDisplayMetrics().density;
            fragmentManager = getSupportFragmentManager();
            pagerAdapter = new com.lorrovik.charger.fastcharger.viewpagerdemo.CirclePagerAdapter(fragmentManager, this);
            // The adapter is attached before setViewPager below, so the indicator is bound to a
            // pager that already has its pages.
            pager.setAdapter(pagerAdapter);
            pageIndicatorListener = indicatorView;
            indicatorView.setViewPager(pager);
            // Sizes are given in dp and scaled by density to pixels. At density 2.0 the radius is
            // 20 px and, below, the stroke is 4 px.
            indicatorView.setRadius(10 * density);
            indicatorView.setPageColor(0x880000FF);
            indicatorView.setFillColor(0xFF62C7E5);
            indicatorView.setStrokeColor(0xFFFFFFFF);
            indicatorView.setStrokeWidth(2 * density);
            imgBattery = (ImageView) findViewById(R.id.imgbtnBattery);
            imgCharge = (ImageView) findViewById(R.id.imgbtnCharge);
            imgMode = (ImageView) findViewById(R.id.imgbtnMode);
            imgTaskKiller = (ImageView) findViewById(R.id.imgbtnTask_Killer);
            imgBatteryDetails = (ImageView) findViewById(R.id.imgbtnbatttery_Details);
            llBattery = (LinearLayout) findViewById(R.id.llBattery);
            llCharge = (LinearLayout) findViewById(R.id.llCharge);
            llMode = (LinearLayout) findViewById(R.id.llMode);
            llBatteryDetails = (LinearLayout) findViewById(R.id.llbatttery_Details);
            llTaskKiller = (LinearLayout) findViewById(R.id.llTask_Killer);
            // The details icon is shown in its active state and its layout gets no click listener.
            // Only the other four layouts switch screens, each passing its own index.
            imgBatteryDetails.setImageResource(R.drawable.details_active);

            llBattery.setOnClickListener(new TabSwitcher(this, 0));
            llCharge.setOnClickListener(new TabSwitcher(this, 2));
            llTaskKiller.setOnClickListener(new TabSwitcher(this, 4));
            llMode.setOnClickListener(new TabSwitcher(this, 3));

            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state as soon as it is registered, then each later change.
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example when onCreate failed before registering. That exception is
        // logged so super.onDestroy still runs.
        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
        } catch (Exception e) {
            Log.e("DetailActivity", "batteryInfoReceiver unregisterReceiver Exception" + e.toString());
        }
        super.onDestroy();
    }
}
