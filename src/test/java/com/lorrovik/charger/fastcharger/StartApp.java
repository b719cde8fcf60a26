package com.lorrovik.charger.fastcharger;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The app's start in Robolectric (README): the splash, then the screen it opens and the texts shown there.
// Run by name only: mvn -q test -Dtest=StartApp
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// A charge is shown: 64 % on USB.
		AppRun.battery(64, 2);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("Started: SplashActivity\n" + AppRun.texts(splash.getWindow().getDecorView()));
		// 5.5 s passes the splash's 5 s delay, so the next screen has opened.
		AppRun.waitMillis(5500);
		Activity screen = AppRun.follow(splash);
		System.out.println("The splash opened: " + screen.getClass().getSimpleName() + " (splash closed: "
				+ splash.isFinishing() + ")\n" + AppRun.texts(screen.getWindow().getDecorView()));
	}
}
