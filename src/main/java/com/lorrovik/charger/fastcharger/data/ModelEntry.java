package com.lorrovik.charger.fastcharger.data;

// A model of res/raw/android_devices.xml: [0] mAh, [1] standby, [2] talk, [3] internet, [5] music, [6] video hours
public class ModelEntry {

	private String name;
	private String[] data;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String[] getData() {
		return data;
	}

	public void setData(String[] data) {
		this.data = data;
	}
}
