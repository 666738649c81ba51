/*
 * Builds the path of the lib folder inside the data directory of the package matched to the
 * device's primary CPU ABI.
 */
package cr.player.comp;

import android.content.Context;
import android.os.Build;

public class libManager {

	public static String getLibPath(Context c)
	{
		String libPath = "";
		// An ABI not listed below, such as arm64-v8a, falls back to the armeabi package. If the
		// chosen package is not installed, getPackageInfo throws, and "" is returned.
		String str_abi = Build.CPU_ABI;
		
		try
		{
			if(str_abi.equals("armeabi"))
			{
				libPath = c.getPackageManager().getPackageInfo("cr.player.armeabi", 0).applicationInfo.dataDir + "/lib/";
			}
			else if(str_abi.equals("armeabi-v7a"))
			{
				libPath = c.getPackageManager().getPackageInfo("cr.player.armeabi_v7a", 0).applicationInfo.dataDir + "/lib/";
			}
			else if(str_abi.equals("x86"))
			{
				libPath = c.getPackageManager().getPackageInfo("cr.player.x86", 0).applicationInfo.dataDir + "/lib/";
			}
			else if(str_abi.equals("mips"))
			{
				libPath = c.getPackageManager().getPackageInfo("cr.player.mips", 0).applicationInfo.dataDir + "/lib/";
			}
			else
			{
				libPath = c.getPackageManager().getPackageInfo("cr.player.armeabi", 0).applicationInfo.dataDir + "/lib/";
			}
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
		}
		
		return libPath;		
	}
}
