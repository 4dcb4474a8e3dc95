package obleTix.Helper;

import android.app.Activity;
import android.widget.FrameLayout;

import com.millennialmedia.android.MMAdView;

/**
 * Places a Millennial Media banner, used when AdData gives provider 5.
 */
public class MMediaHelper {

	public static final String mmedia_APID = "00000";

	public static void initMmediaAds(FrameLayout reklamaLayout, Activity activity) {
		MMAdView adView = new MMAdView(activity);
		adView.setApid(mmedia_APID);
		reklamaLayout.addView(adView);
		adView.getAd();
	}
}
