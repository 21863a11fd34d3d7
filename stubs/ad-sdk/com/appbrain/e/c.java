// Stand-in for the ad SDK's builder of the device-info message b (not served).
package com.appbrain.e;

/**
 * Fills one b message through setters that each return this for chaining; d() returns that same
 * message, so setters called afterwards still change a b already handed out.
 */
public final class c {
	private final b mMessage = new b();

	c() {
	}

	public b d() {
		return mMessage;
	}

	public c a(long uptime) {
		mMessage.uptime = uptime;
		return this;
	}

	public c b(long time) {
		mMessage.time = time;
		return this;
	}

	public c a(String packageName) {
		mMessage.packageName = packageName;
		return this;
	}

	public c b(String versionName) {
		mMessage.versionName = versionName;
		return this;
	}

	public c c(String versionCode) {
		mMessage.versionCode = versionCode;
		return this;
	}

	public c d(String language) {
		mMessage.language = language;
		return this;
	}

	public c e(String country) {
		mMessage.country = country;
		return this;
	}

	public c f(String simCountry) {
		mMessage.simCountry = simCountry;
		return this;
	}

	public c g(String networkOperator) {
		mMessage.networkOperator = networkOperator;
		return this;
	}

	public c a(int screenWidth) {
		mMessage.screenWidth = screenWidth;
		return this;
	}

	public c b(int screenHeight) {
		mMessage.screenHeight = screenHeight;
		return this;
	}

	public c h(String manufacturer) {
		mMessage.manufacturer = manufacturer;
		return this;
	}

	public c i(String model) {
		mMessage.model = model;
		return this;
	}

	public c j(String device) {
		mMessage.device = device;
		return this;
	}

	public c k(String networkCountry) {
		mMessage.networkCountry = networkCountry;
		return this;
	}

	public c l(int densityDpi) {
		mMessage.densityDpi = densityDpi;
		return this;
	}

	public c m(boolean phone) {
		mMessage.phone = phone;
		return this;
	}

	public c o(int timeZoneOffset) {
		mMessage.timeZoneOffset = timeZoneOffset;
		return this;
	}

	public c p(int sdkInt) {
		mMessage.sdkInt = sdkInt;
		return this;
	}
}
