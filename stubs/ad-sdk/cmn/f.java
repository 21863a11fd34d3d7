// Stand-in for the ad SDK's device facts (not served): each getter reads the phone or the app
// through the context it was made with.
package cmn;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Reads device and app facts through the context given to a(Context): build fields, locale,
 * display metrics, telephony and package info, where a missing package gives version code 0 and
 * version name null.
 */
public final class f {
	private final Context mContext;

	private f(Context context) {
		mContext = context;
	}

	public static f a(Context context) {
		return new f(context);
	}

	public String a() {
		return Build.MANUFACTURER;
	}

	public String b() {
		return Build.MODEL;
	}

	public String c() {
		return Build.DEVICE;
	}

	public String d() {
		return Locale.getDefault().getLanguage();
	}

	public int e() {
		return metrics().heightPixels;
	}

	public int f() {
		PackageInfo info = packageInfo();
		return info == null ? 0 : info.versionCode;
	}

	public String g() {
		return Locale.getDefault().getCountry();
	}

	public String h() {
		return mContext.getPackageName();
	}

	public String i() {
		return telephony().getNetworkOperatorName();
	}

	public String j() {
		return telephony().getSimCountryIso();
	}

	public int k() {
		return metrics().widthPixels;
	}

	public String l() {
		PackageInfo info = packageInfo();
		return info == null ? null : info.versionName;
	}

	public int m() {
		return metrics().densityDpi;
	}

	public String n() {
		return telephony().getNetworkCountryIso();
	}

	public boolean o() {
		return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	private DisplayMetrics metrics() {
		return mContext.getResources().getDisplayMetrics();
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private PackageInfo packageInfo() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
