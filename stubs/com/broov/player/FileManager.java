// Stand-in for the Broov player's FileManager: the folder walk of the file
// browsers (au_browse, vd_browse) and the media type of a file by extension.
package com.broov.player;

import android.os.Environment;

import cr.playerpro.demo.au_playlist;
import cr.playerpro.demo.vd_playlist;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;

public class FileManager {

	// the folders walked, the current one on top
	public Stack<String> path_stack = new Stack<String>();

	// opens Globals' last open folder, or the external storage
	public FileManager() {
		String dir = Globals.lastOpenDir;
		if (dir == null || !new File(dir).isDirectory())
			dir = Environment.getExternalStorageDirectory().getAbsolutePath();
		path_stack.push(new File(dir).getAbsolutePath());
	}

	public String getCurrentDir() {
		return path_stack.peek();
	}

	// enters a folder: a full path, or a name in the current folder when isFullPath is false
	public ArrayList<String> getNextDir(String path, boolean isFullPath) {
		File dir = isFullPath ? new File(path) : new File(getCurrentDir(), path);
		if (dir.isDirectory())
			path_stack.push(dir.getAbsolutePath());
		return listCurrentDir();
	}

	// goes up to the parent folder ("/" stays)
	public ArrayList<String> getPreviousDir() {
		String parent = new File(getCurrentDir()).getParent();
		if (parent != null) {
			path_stack.pop();
			if (path_stack.isEmpty() || !path_stack.peek().equals(parent))
				path_stack.push(parent);
		}
		return listCurrentDir();
	}

	// the folders then the supported files of the current folder, bare names
	// without hidden ones, in the order of Globals.sortType
	ArrayList<String> listCurrentDir() {
		ArrayList<File> dirs = new ArrayList<File>();
		ArrayList<File> files = new ArrayList<File>();
		File[] all = new File(getCurrentDir()).listFiles();
		if (all != null) {
			for (File f : all) {
				if (f.getName().startsWith("."))
					continue;
				if (f.isDirectory())
					dirs.add(f);
				else if (supportedFile(f.getPath()))
					files.add(f);
			}
		}
		Collections.sort(dirs, BY_NAME);
		switch (Globals.sortType) {
			case 1: Collections.sort(files, BY_TYPE); break;
			case 2: Collections.sort(files, BY_SIZE); break;
			default: Collections.sort(files, BY_NAME); break;
		}
		ArrayList<String> names = new ArrayList<String>();
		for (File f : dirs)
			names.add(f.getName());
		for (File f : files)
			names.add(f.getName());
		return names;
	}

	private static final Comparator<File> BY_NAME = new Comparator<File>() {
		public int compare(File a, File b) {
			int c = a.getName().compareToIgnoreCase(b.getName());
			return c != 0 ? c : a.getName().compareTo(b.getName());
		}
	};

	private static final Comparator<File> BY_TYPE = new Comparator<File>() {
		public int compare(File a, File b) {
			int c = extension(a).compareTo(extension(b));
			return c != 0 ? c : BY_NAME.compare(a, b);
		}
	};

	private static final Comparator<File> BY_SIZE = new Comparator<File>() {
		public int compare(File a, File b) {
			int c = Long.compare(a.length(), b.length());
			return c != 0 ? c : BY_NAME.compare(a, b);
		}
	};

	private static String extension(File f) {
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
	}

	// audio or video
	public static boolean supportedFile(String path) {
		return isAudioFile(path) || isVideoFile(path);
	}

	// by the extensions of the app's own playlist filters
	public static boolean isAudioFile(String path) {
		if (path == null || path.length() == 0)
			return false;
		return new au_playlist.audioFileFilter().accept(new File(path));
	}

	public static boolean isVideoFile(String path) {
		if (path == null || path.length() == 0)
			return false;
		return new vd_playlist.videoFileFilter().accept(new File(path));
	}
}
