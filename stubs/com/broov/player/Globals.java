// Stand-in for the Broov player's Globals: the static settings and the file
// to play, shared by the app's screens and the player.
package com.broov.player;

import android.content.Context;
import android.os.Environment;

public class Globals {

	public static Context context;
	public static String ApplicationName = "CR Player Pro";

	// the file the player opens
	public static String fileName;

	// the settings as Settings and VideoPlayer.readSettings read and write them
	public static boolean dbSkipframes = false;
	public static boolean dbadvancedskip = false;
	public static int dbadvancedyuv = 0;
	public static int dbadvancedpixelformat = 0;
	public static boolean dbadvancedffmpeg = false;
	public static int dbadvancedswsscaler = 0;
	public static boolean dbSubtitle = false;
	public static int dbSubtitleSize = 0;
	public static int dbSort = 0;
	public static String dbLastOpenDir = null;

	// the values handed to the file browser and the player
	public static int sortType = 0;
	public static String lastOpenDir = null;
	public static boolean showSubTitle = false;
	public static int subTitleSize = 0;
	public static boolean advSkipFrames = false;
	public static boolean advFfmpeg = false;
	public static int advYuv2Rgb = 0;
	public static int advSwsScaler = 0;
	public static int advPixelFormat = 0;
	public static boolean nativeVideoPlayer = false;

	// no native library in the stand-in
	public static void LoadNativeLibraries() {
	}

	public static void setFileName(String name) {
		fileName = name;
	}

	public static String getFileName() {
		return fileName;
	}

	public static String getSdcardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	// 0 name, 1 type, 2 size (the order of the string-array arr_sort)
	public static void setSortType(int type) {
		sortType = type;
	}

	public static void setLastOpenDir(String dir) {
		lastOpenDir = dir;
	}

	public static void setShowSubTitle(boolean show) {
		showSubTitle = show;
	}

	public static void setSubTitleSize(int size) {
		subTitleSize = size;
	}

	public static void setadvSkipFrames(boolean skip) {
		advSkipFrames = skip;
	}

	public static void setadvffmpeg(boolean ffmpeg) {
		advFfmpeg = ffmpeg;
	}

	public static void setadvyuv2rgb(int yuv2rgb) {
		advYuv2Rgb = yuv2rgb;
	}

	public static void setadvswsscaler(int scaler) {
		advSwsScaler = scaler;
	}

	public static void setadvpixelformat(int format) {
		advPixelFormat = format;
	}

	public static void setNativeVideoPlayer(boolean on) {
		nativeVideoPlayer = on;
	}
}
