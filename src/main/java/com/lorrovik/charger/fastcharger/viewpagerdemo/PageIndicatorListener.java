package com.lorrovik.charger.fastcharger.viewpagerdemo;

import android.support.v4.view.ViewPager;

// A page indicator follows the pager's page changes
public interface PageIndicatorListener extends ViewPager.OnPageChangeListener {
}
