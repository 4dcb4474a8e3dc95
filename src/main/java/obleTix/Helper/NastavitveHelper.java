package obleTix.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences that SettingsMask's preferences also
 * write.
 */
public class NastavitveHelper {

	/**
	 * The key of the hints switch in res/xml/app_settings.xml.
	 */
	public static final String key_namigiOn = "namigiOn";
	private static final String key_lastXmlLocation = "lastXmlLocation";
	private static final String key_stZagonov = "stZagonov";
	private static final String key_verzija = "verzija";
	private static final String key_adProvider = "adProvider";
	private static final String key_adsTime = "adsTime";

	private static SharedPreferences nastavitve(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getHintsOn(Context context) {
		return nastavitve(context).getBoolean(key_namigiOn, true);
	}

	public static String getLastXmlLocation(Context context) {
		return nastavitve(context).getString(key_lastXmlLocation, null);
	}

	/**
	 * A null URL clears the stored one.
	 */
	public static void setLastXmlLocation(Context context, String url) {
		nastavitve(context).edit().putString(key_lastXmlLocation, url).apply();
	}

	public static int getStZagonov(Context context) {
		return nastavitve(context).getInt(key_stZagonov, 0);
	}

	public static void setStZagonov(int stZagonov, Context context) {
		nastavitve(context).edit().putInt(key_stZagonov, stZagonov).apply();
	}

	/**
	 * True when the installed versionCode differs from the one stored by setNewVersion.
	 */
	public static boolean getNewVersion(Context context) {
		return nastavitve(context).getInt(key_verzija, -1) != verzija(context);
	}

	public static void setNewVersion(Context context) {
		nastavitve(context).edit().putInt(key_verzija, verzija(context)).apply();
	}

	@SuppressWarnings("deprecation")
	private static int verzija(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Time in milliseconds of the last ad-provider fetch, 0 before any.
	 */
	public static long getAdsTime(Context context) {
		return nastavitve(context).getLong(key_adsTime, 0);
	}

	public static int getAdProvider(Context context) {
		return nastavitve(context).getInt(key_adProvider, 0);
	}

	/**
	 * Stores the provider together with the time of the fetch.
	 */
	public static void setAdProvider(Context context, int adProvider) {
		nastavitve(context).edit().putInt(key_adProvider, adProvider).putLong(key_adsTime, System.currentTimeMillis()).apply();
	}
}
