// Stand-in for the Broov player's DemoRenderer: the native player that
// decodes and plays Globals.fileName. Nothing is decoded or shown: it keeps
// a play clock over the file's duration so the players' code runs through it.
package com.broov.player;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import cr.playerpro.demo.MusicPlayer;

public class DemoRenderer {

	// set when a new file is opened, cleared by the players
	public boolean fileInfoUpdated = false;

	private final Activity activity;
	private long total;		// seconds, 0 when unknown
	private long positionMs;	// the position when playing last (re)started
	private long startedAt;	// uptimeMillis at that moment
	private boolean playing;
	private boolean exited;

	// opens Globals.fileName and starts playing
	public DemoRenderer(Activity activity) {
		this.activity = activity;
		open(Globals.fileName);
		playing = true;
	}

	// the native player would take the options held in Globals; nothing decodes here
	public static void UpdateValuesFromSettings() {
	}

	private void open(String path) {
		Globals.setFileName(path);
		total = readDuration(path);
		positionMs = 0;
		startedAt = SystemClock.uptimeMillis();
		fileInfoUpdated = true;
	}

	// the duration in seconds, 0 when unknown (a stream, an unreadable file)
	private static long readDuration(String path) {
		if (path == null)
			return 0;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return ms == null ? 0 : Math.max(0, Long.parseLong(ms.trim()) / 1000);
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	private long position() {
		long pos = positionMs;
		if (playing)
			pos += SystemClock.uptimeMillis() - startedAt;
		return clamp(pos);
	}

	private long clamp(long pos) {
		if (pos < 0)
			return 0;
		if (total > 0 && pos > total * 1000)
			return total * 1000;
		return pos;
	}

	private void moveTo(long pos) {
		positionMs = clamp(pos);
		startedAt = SystemClock.uptimeMillis();
	}

	// the played time in seconds; at the end of a song the music player goes on
	public long nativePlayerDuration() {
		if (playing && total > 0 && position() >= total * 1000)
			playNext();
		return position() / 1000;
	}

	public long nativePlayerTotalDuration() {
		return total;
	}

	// the callers' names are swapped: this one pauses
	public void nativePlayerPlay() {
		positionMs = position();
		playing = false;
	}

	// and this one resumes
	public void nativePlayerPause() {
		if (playing || exited)
			return;
		startedAt = SystemClock.uptimeMillis();
		playing = true;
	}

	// progress 0..1000 of the total
	public void nativePlayerSeek(int progress) {
		if (total <= 0)
			return;
		progress = Math.max(0, Math.min(1000, progress));
		moveTo(total * progress);
	}

	public void nativePlayerRewind() {
		moveTo(position() - 10000);
	}

	public void nativePlayerForward() {
		moveTo(position() + 10000);
	}

	// no picture to scale
	public void nativePlayerSetAspectRatio(int ratio) {
	}

	// the next and previous songs: MusicPlayer has set the one it wants
	public void nativePlayerNext() {
		playNext();
	}

	public void nativePlayerPrev() {
		playNext();
	}

	// asks MusicPlayer.nextFile() which file comes next and opens it
	private void playNext() {
		if (!exited && activity instanceof MusicPlayer)
			open(MusicPlayer.nextFile());
	}

	public void exitApp() {
		nativePlayerPlay();
		exited = true;
	}
}
