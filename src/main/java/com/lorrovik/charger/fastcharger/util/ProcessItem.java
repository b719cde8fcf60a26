package com.lorrovik.charger.fastcharger.util;

import android.graphics.drawable.Drawable;

// An app the Battery tab stopped
public class ProcessItem {

	final String label;
	final Drawable icon;

	public ProcessItem(String label, Drawable icon) {
		this.label = label;
		this.icon = icon;
	}
}
