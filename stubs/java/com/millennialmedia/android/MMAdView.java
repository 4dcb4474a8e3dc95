/*
 * Stand-in for the Millennial Media SDK's banner view, which is not served here: a plain empty
 * banner area that contacts nothing.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

public class MMAdView extends View {

	public MMAdView(Context context) {
		super(context);
		setMinimumHeight(50);
	}

	public void setApid(String apid) {
	}

	public void getAd() {
	}
}
