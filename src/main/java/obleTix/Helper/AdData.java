package obleTix.Helper;

import android.content.Context;

import obleTix.paperPlaneFolding.NaloziLetalaThread;

/**
 * Reads the ad-provider number from the content server and stores it with the time of the fetch;
 * every screen's getContetnView asks getAdData which layout to use, 5 meaning Millennial Media.
 */
public class AdData extends Thread {

	public static final String adProvider_URL = NaloziLetalaThread.domain_URL + "/adprovider.txt";

	private Context context;

	public AdData(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void run() {
		try {
			int adProvider = Integer.parseInt(HttpHelper.getHtml(adProvider_URL).trim());
			NastavitveHelper.setAdProvider(context, adProvider);
		} catch (Exception e) {
			// A failed fetch keeps the stored provider and time.
		}
	}

	/**
	 * The stored provider, 0 before any fetch, so the AdMob layouts are the default.
	 */
	public static int getAdData(Context context) {
		return NastavitveHelper.getAdProvider(context);
	}
}
