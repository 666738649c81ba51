// Stand-in for the Broov player's Utils: the time texts of the players.
package com.broov.player;

public class Utils {

	// seconds to "hh:mm:ss"
	public static String formatTime(long seconds) {
		long h = seconds / 3600;
		long m = (seconds % 3600) / 60;
		long s = seconds % 60;
		return String.format("%02d:%02d:%02d", h, m, s);
	}
}
