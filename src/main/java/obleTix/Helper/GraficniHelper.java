package obleTix.Helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import obleTix.paperPlaneApp.R;

/**
 * Dialogs shared by the screens, and picture downloads for the loader threads.
 */
public class GraficniHelper {

	/**
	 * Implemented by the screens that offer a retry; the retry dialog calls call(0).
	 */
	public interface CallBackListener {
		void call(int code);
	}

	/**
	 * OK closes the dialog, Retry calls callBack.call(0).
	 */
	public static void alertOkRetry(String sporocilo, Activity activity, final CallBackListener callBack) {
		new AlertDialog.Builder(activity).setMessage(sporocilo).setNegativeButton("OK", null)
				.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.call(0);
					}
				}).show();
	}

	public static void alertOk(String sporocilo, Activity activity) {
		new AlertDialog.Builder(activity).setMessage(sporocilo).setPositiveButton("OK", null).show();
	}

	/**
	 * The about box: the app's name, its installed version and a short text.
	 */
	public static void alertAbout(Activity activity) {
		String verzija = "";
		try {
			verzija = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
		}
		new AlertDialog.Builder(activity).setTitle(R.string.app_name)
				.setMessage("Version " + verzija + "\n\n" + activity.getString(R.string.about))
				.setPositiveButton("OK", null).show();
	}

	/**
	 * The about box that opens by itself, on a new version and every fifth launch.
	 */
	public static void alertAbout2(Activity activity) {
		alertAbout(activity);
	}

	/**
	 * Returns null when the picture can't be downloaded or decoded.
	 */
	public static Bitmap bitmapFromUrl(String url) {
		try {
			InputStream is = HttpHelper.getInputStream(url);
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
