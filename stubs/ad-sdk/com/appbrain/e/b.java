// Stand-in for the ad SDK's device-info message (not served): the values its builder c was given.
package com.appbrain.e;

public final class b {
	public long uptime;
	public long time;
	public String packageName;
	public String versionName;
	public String versionCode;
	public String language;
	public String country;
	public String simCountry;
	public String networkOperator;
	public int screenWidth;
	public int screenHeight;
	public String manufacturer;
	public String model;
	public String device;
	public String networkCountry;
	public int densityDpi;
	public boolean phone;
	public int timeZoneOffset;
	public int sdkInt;

	b() {
	}

	public static c aB() {
		return new c();
	}
}
