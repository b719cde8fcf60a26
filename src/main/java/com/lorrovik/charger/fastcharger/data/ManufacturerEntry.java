/*
 * Pairs a manufacturer's name with the list of its models; both are null until set.
 */
package com.lorrovik.charger.fastcharger.data;

import java.util.ArrayList;

// A manufacturer of res/raw/android_devices.xml with its models
public class ManufacturerEntry {

	private String name;
	private ArrayList<ModelEntry> models;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ModelEntry> getModels() {
		return models;
	}

	/**
	 * The given list is stored, not copied, so later changes to it also show here.
	 */
	public void setModels(ArrayList<ModelEntry> models) {
		this.models = models;
	}
}
