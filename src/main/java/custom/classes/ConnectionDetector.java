/*
 * Reports whether the device has a connected network, using the connectivity system service
 * reached through the context given at construction.
 */
package custom.classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context)
	{
		this._context = context;
	}

	/**
	 * isConnectingToInternet
	 * @return true when the device's active network is connected
	 */
	public boolean isConnectingToInternet()
	{
		ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null)
		{
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// A null active network gives false, as a missing connectivity service does.
			if (info != null && info.isConnected())
				return true;
		}
		return false;
	}
}
