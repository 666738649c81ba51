// Stand-in for the com.pad.android.xappad ad library (AdController): not rebuilt.
// A plain stand-in so MainActivity runs: it shows no ad and makes no network call.
package com.pad.android.xappad;

import android.content.Context;

public class AdController {

	public AdController(Context context, String adId) {
	}

	public void loadNotification() {
	}

	public void loadIcon() {
	}
}
