/*
 * Plain holder for one row of the task killer: process and package names, label, icon, size text,
 * update time and a checked mark. Each value is set separately and reads back null, 0 or false
 * until it is set.
 */
package com.lorrovik.charger.fastcharger.data;

import android.graphics.drawable.Drawable;

// A running app as the task killer lists it
public class AppInfo {

	/**
	 * pid has a setter but no getter in this class.
	 */
	private int pid;
	private String processName, packageName, updateTime, label, sizeText;
	private Drawable icon;
	private boolean checked;

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	// the row shows the update time
	public String getDisplayTime() {
		// Returns the same value as getUpdateTime.
		return updateTime;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * Returns the checked mark set by setChecked, not any process state.
	 */
	public boolean getStatus() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getSizeText() {
		return sizeText;
	}

	public void setSizeText(String sizeText) {
		this.sizeText = sizeText;
	}
}
