/*
 * Robolectric test that follows the real path from splash to Charge to Details, with the build's
 * manufacturer and model set so the device figures page can be checked, then checks both pager
 * pages, the page indicator before and after paging, and that a new battery broadcast refreshes
 * the first page.
 */
package com.lorrovik.charger.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	private DetailActivity screen;

	/**
	 * The pager keeps neighbouring pages as children; the page at position p is the child whose
	 * left edge lies p pager widths in, and null means it is not built.
	 */
	private String page(int position) {
		ViewPager pager = screen.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == position * pager.getWidth())
				return AppRun.texts(pager.getChildAt(i)).trim();
		return null;
	}

	// The filled circles' x, "*" after the one in the fill colour
	private String circles() {
		// Only filled circles are recorded; with two pages the expected draw is both x values and
		// then the active one again in the fill colour, giving three entries.
		StringBuilder drawn = new StringBuilder();
		screen.findViewById(R.id.indicator).draw(new Canvas() {
			@Override
			public void drawCircle(float x, float y, float radius, Paint paint) {
				if (paint.getStyle() == Paint.Style.FILL)
					drawn.append(x).append(paint.getColor() == 0xFF62C7E5 ? "* " : " ");
			}
		});
		return drawn.toString();
	}

	// After the splash, Details shows the battery state, then the device's figures, with a page indicator
	@Test
	public void showsBatteryAndDevicePages() {
		ShadowBuild.setManufacturer("Google");
		ShadowBuild.setModel("Pixel 7");
		AppRun.battery(50, 2);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// 5.5 s of real time lets the splash timer fire and post the switch to the Charge tab.
		AppRun.waitMillis(5500);
		ChargingActivity charge = AppRun.follow(splash);
		charge.findViewById(R.id.llbatttery_Details).performClick();
		screen = AppRun.follow(charge);
		assertTrue("pager on the screen", screen.findViewById(R.id.pager).getGlobalVisibleRect(new Rect()));
		assertTrue("indicator on the screen", screen.findViewById(R.id.indicator).getGlobalVisibleRect(new Rect()));
		assertEquals("Level: 50 %\nHealth: Good\nTemperature: 31.2 °C\nVoltage: 4100 mV\nTechnology: Li-ion\n"
				+ "Plug: USB", page(0));
		assertEquals("Manufacturer: Google\nModel: Pixel 7\nBattery (mAh): 4355\nStandby (h): 450\n"
				+ "Talk time (h): 30\nInternet (h): 15\nMusic (h): 80\nVideo (h): 22", page(1));
		String[] x = circles().split(" ");
		assertEquals(3, x.length);
		assertNotEquals(x[0], x[1]);
		assertEquals(x[0] + "*", x[2]);
		((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
		// After paging to 1 the circle drawn in the fill colour moves to the second x.
		assertEquals(x[0] + " " + x[1] + " " + x[1] + "* ", circles());
		AppRun.battery(80, 1);
		assertEquals("Level: 80 %\nHealth: Good\nTemperature: 31.2 °C\nVoltage: 4100 mV\nTechnology: Li-ion\n"
				+ "Plug: AC", page(0));
	}
}
