// Stand-in for the ad network helper: it serves no ads, no banner and no
// interstitial, and makes no network calls. The real ad network is not rebuilt here.
package com.weltetro;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdHelper {

	public interface InterstitialInterface {
		void interstitialShow(String actionName);

		void interstitialClose(String actionName);
	}

	private static AdHelper instance;
	InterstitialInterface listener;

	public static AdHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AdHelper();
		}
		return instance;
	}

	public void addBanner(RelativeLayout adView) {
	}

	public boolean showInterstitalForActionName(String actionName) {
		return false;
	}

	public void setListener(InterstitialInterface listener) {
		this.listener = listener;
	}

	public void onResume() {
	}

	public void onStop() {
	}
}
