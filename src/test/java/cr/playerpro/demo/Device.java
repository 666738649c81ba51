package cr.playerpro.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// The device's part, done as a device holds it: the codec package and the files on the storage.
public class Device {

	// installs the codec package cr.player.<abi>, as libManager maps Build.CPU_ABI, with lib/ in its data dir
	public static void installCodec() {
		String abi = Build.CPU_ABI;
		// "armeabi-v7a" becomes "armeabi_v7a", and x86 and mips stay as they are. Any other ABI,
		// e.g. arm64-v8a, falls back to armeabi.
		if (abi.equals("armeabi-v7a"))
			abi = "armeabi_v7a";
		else if (!abi.equals("x86") && !abi.equals("mips"))
			abi = "armeabi";
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo codec = new PackageInfo();
		codec.packageName = "cr.player." + abi;
		codec.applicationInfo = new ApplicationInfo();
		codec.applicationInfo.packageName = codec.packageName;
		// The codec's data dir is a sibling of this app's data dir, named after the codec package.
		File dataDir = new File(app.getDataDir().getParentFile(), codec.packageName);
		new File(dataDir, "lib").mkdirs();
		codec.applicationInfo.dataDir = dataDir.getAbsolutePath();
		shadowOf(app.getPackageManager()).installPackage(codec);
	}

	// writes a file of the given size under the external storage and gives its path
	public static String storageFile(String relativePath, int size) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), relativePath);
		// Parent folders are made first so nested paths such as "Movies/c.avi" can be written. The
		// file holds size zero bytes.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		return file.getPath();
	}

	public static void idle() {
		// Runs the main looper's tasks that are due now.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
