/*
 * Draws a row of page dots for a ViewPager and fills the dot of the selected page. setViewPager
 * links the pager and registers this view as its page change listener, so onPageSelected moves the
 * filled dot. Each setter changes one radius, color or stroke value and redraws. setViewPager must
 * be called, with an adapter already on the pager, before the view first draws.
 */
package com.lorrovik.charger.fastcharger.viewpagerdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

// Draws one circle a page of its pager, the current page's circle filled
public class CirclePageIndicator extends View implements PageIndicatorListener {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	/**
	 * Starts at 0 and is not read from the pager when it is linked.
	 */
	private int currentPage;
	/**
	 * Starts at 0, so no dot has any size until setRadius is called.
	 */
	private float radius;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any page change listener the pager already had.
		pager.setOnPageChangeListener(this);
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	public void setPageColor(int color) {
		pagePaint.setColor(color);
		invalidate();
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		strokePaint.setColor(color);
		invalidate();
	}

	public void setStrokeWidth(float width) {
		strokePaint.setStrokeWidth(width);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = viewPager.getAdapter().getCount();
		// circles 3 radii apart, centred
		float left = getWidth() / 2f - (count - 1) * 1.5f * radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// For example, with 2 pages, radius 10 and width 200: left = 100 - 15 = 85, so the
			// centres are at 85 and 115.
			canvas.drawCircle(left + i * 3 * radius, y, radius, pagePaint);
			// The stroke is drawn over each fill so that every dot has an outline.
			canvas.drawCircle(left + i * 3 * radius, y, radius, strokePaint);
		}
		// Drawn last, so the current page's fill covers its own outline.
		canvas.drawCircle(left + currentPage * 3 * radius, y, radius, fillPaint);
	}

	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	/**
	 * Nothing moves while scrolling; the filled dot jumps only when a page is selected.
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
