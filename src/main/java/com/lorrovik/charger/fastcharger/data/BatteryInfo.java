/*
 * Holds one device's battery figures: capacity, five usage times, manufacturer and model. Plain
 * fields with getters and setters let Gson write and read it by field name. Renaming a field
 * changes its stored JSON key, and text stored under the old key would no longer fill it.
 */
package com.lorrovik.charger.fastcharger.data;

// This device's battery figures, stored as JSON under "battery_details"
public class BatteryInfo {

	/**
	 * All values are kept as text and never parsed here; an unset value reads back as null.
	 */
	private String mah, standbyTime, talkTime, internetTime, musicTime, videoTime, manufacturer, model;

	public String getMah() {
		return mah;
	}

	public void setMah(String mah) {
		this.mah = mah;
	}

	public String getStandbyTime() {
		return standbyTime;
	}

	public void setStandbyTime(String standbyTime) {
		this.standbyTime = standbyTime;
	}

	public String getTalkTime() {
		return talkTime;
	}

	public void setTalkTime(String talkTime) {
		this.talkTime = talkTime;
	}

	public String getInternetTime() {
		return internetTime;
	}

	public void setInternetTime(String internetTime) {
		this.internetTime = internetTime;
	}

	public String getMusicTime() {
		return musicTime;
	}

	public void setMusicTime(String musicTime) {
		this.musicTime = musicTime;
	}

	public String getVideoTime() {
		return videoTime;
	}

	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
