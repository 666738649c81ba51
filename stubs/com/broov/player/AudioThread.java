// Stand-in for the Broov player's AudioThread: the native sound output.
// There is no decoder here, so nothing is started.
package com.broov.player;

import android.app.Activity;

public class AudioThread {

	public AudioThread(Activity activity) {
	}
}
