package com.lorrovik.charger.fastcharger.processes.models;

public class AndroidAppProcess {

	public final String name;
	public final int pid;

	public AndroidAppProcess(String name, int pid) {
		this.name = name;
		this.pid = pid;
	}

	// a process name is its package's name, followed by ":" and a suffix for a sub-process
	public String getPackageName() {
		return name.split(":")[0];
	}
}
