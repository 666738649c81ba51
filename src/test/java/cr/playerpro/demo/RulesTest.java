/*
 * Checks the storage and selection rules that the player's screens rest on by calling the helper
 * classes directly under Robolectric. Favourites and channel lists are written, read back, edited
 * and removed, and the raw file text is compared so the separators stay fixed. The music test sets
 * MusicPlayer's static fields (playlist, mode character, current index, change flag) before each
 * step of nextFile. It uses the main looper's clock and the renderer's duration to see whether
 * playback went on or paused.
 */
package cr.playerpro.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.broov.player.DemoRenderer;

import cr.player.comp.Audio_importer;
import cr.player.comp.favManager;
import cr.player.comp.tv_fav;
import cr.player.comp.tv_list;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// The rules the screens rest on: the favourites and channel files (UTF-8), the stream address, the next song, the folder's playlist.
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Robolectric's application context; its files directory holds every list file read by file().
	 * The exact file texts compared below expect each test to start without these files.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Reads a whole file as one string, so an assertion sees the exact separators written,
	 * including a trailing one.
	 */
	private String file(String name) throws Exception {
		return new String(Files.readAllBytes(new File(ctx.getFilesDir(), name).toPath()));
	}

	@Test
	public void favouritesFilesKeepVideosAndAudiosApart() throws Exception {
		favManager fm = new favManager();
		fm.writeFav_vd(ctx, "/sd/a.mp4");
		fm.writeFav_au(ctx, "/sd/Ça.mp3");
		fm.writeFav_vd(ctx, "/sd/bé.avi");
		fm.writeFav_vd(ctx, "/sd/c.mkv");
		fm.writeFav_au(ctx, "/sd/y.ogg");
		// Each video entry is followed by '!', the last one too, in the order written; the two
		// audio writes made in between must not appear in this file.
		assertEquals("/sd/a.mp4!/sd/bé.avi!/sd/c.mkv!", file("fav_vd.cr"));
		assertEquals(Arrays.asList("/sd/a.mp4", "/sd/bé.avi", "/sd/c.mkv"), fm.readFav_vd(ctx));
		assertEquals(Arrays.asList("/sd/Ça.mp3", "/sd/y.ogg"), fm.readFav_au(ctx));

		// Removing one video rewrites only the video list; the audio list must read exactly as
		// before.
		fm.removeFav_vd("/sd/bé.avi", ctx);
		assertEquals(Arrays.asList("/sd/a.mp4", "/sd/c.mkv"), fm.readFav_vd(ctx));
		assertEquals(Arrays.asList("/sd/Ça.mp3", "/sd/y.ogg"), fm.readFav_au(ctx));
		fm.removeFav_au("/sd/Ça.mp3", ctx);
		// After the first audio entry is removed, the one left keeps its trailing '!', the same
		// format an append gives.
		assertEquals("/sd/y.ogg!", file("fav_au.cr"));
		assertEquals(Arrays.asList("/sd/y.ogg"), fm.readFav_au(ctx));
		assertEquals(Arrays.asList("/sd/a.mp4", "/sd/c.mkv"), fm.readFav_vd(ctx));
	}

	@Test
	public void channelFilesKeepNamesAddressesAndPositions() throws Exception {
		tv_list all = new tv_list();
		all.write_channel(ctx, "One", "http://one/tv");
		all.write_channel(ctx, "Två", "rtsp://two/live");
		all.write_channel(ctx, "Three", "http://three/a.mp3");
		new tv_fav().write_fav_channel(ctx, "Fav", "http://fav/s");
		new tv_fav().write_fav_channel(ctx, "Två", "rtsp://two/live");
		// Channel files use the opposite layout to favourites: each entry starts with '!' and
		// joins name and address with '#', so three channels give three '!' and none at the end.
		assertEquals("!One#http://one/tv!Två#rtsp://two/live!Three#http://three/a.mp3", file("channel_list.cr"));
		assertEquals(Arrays.asList("One", "Två", "Three"), tv_list.read_ch_name(ctx));
		assertEquals(Arrays.asList("http://one/tv", "rtsp://two/live", "http://three/a.mp3"), tv_list.read_ch_address(ctx));
		assertEquals(Arrays.asList("Fav", "Två"), tv_fav.read_fav_ch_name(ctx));
		assertEquals(Arrays.asList("http://fav/s", "rtsp://two/live"), tv_fav.read_fav_ch_address(ctx));

		// The channel is found by its old name, and both name and address change while it keeps
		// its first place.
		tv_list.replaceCannel(ctx, "One", "Uno", "http://uno/tv");
		// Två is in both files; removing it from the full list must leave the favourites
		// untouched, so the two files are edited apart.
		all.remove_channel(ctx, "Två");
		assertEquals(Arrays.asList("Uno", "Three"), tv_list.read_ch_name(ctx));
		assertEquals(Arrays.asList("http://uno/tv", "http://three/a.mp3"), tv_list.read_ch_address(ctx));
		assertEquals(Arrays.asList("Fav", "Två"), tv_fav.read_fav_ch_name(ctx));

		tv_fav.replace_favCannel(ctx, "Fav", "Fav2", "http://fav2/s");
		assertEquals(Arrays.asList("Fav2", "Två"), tv_fav.read_fav_ch_name(ctx));
		assertEquals(Arrays.asList("http://fav2/s", "rtsp://two/live"), tv_fav.read_fav_ch_address(ctx));
		new tv_fav().remove_fav_channel(ctx, "Två");
		// With one favourite left, the file holds one '!'-prefixed entry and nothing after it.
		assertEquals("!Fav2#http://fav2/s", file("channel_fav_list.cr"));
		assertEquals(Arrays.asList("http://fav2/s"), tv_fav.read_fav_ch_address(ctx));
		assertEquals(Arrays.asList("Uno", "Three"), tv_list.read_ch_name(ctx));
	}

	@Test
	public void streamAddressIsCompleted() {
		assertEquals("", tv.getRightAddress(""));
		// This is the same two-character input that TvTest's form rejects as an invalid address.
		assertEquals("", tv.getRightAddress("ab"));
		assertEquals("abc", tv.getRightAddress("abc"));
		assertEquals("http://www.radio.com/live.mp3", tv.getRightAddress("www.radio.com/live.mp3"));
		assertEquals("http://host/tv", tv.getRightAddress("http://host/tv"));
		assertEquals("rtsp://www.host/tv", tv.getRightAddress("rtsp://www.host/tv"));
	}

	@Test
	public void nextFileFollowsShuffleModeAndChosenSong() {
		// MusicPlayer's playlist and mode fields are static, so each step below sets them on the
		// class before calling nextFile.
		ArrayList<String> songs = new ArrayList<>(Arrays.asList("/m/a.mp3", "/m/b.mp3", "/m/c.mp3"));
		MusicPlayer.setPlaylist(songs);
		MusicPlayer.bool_change_mode = false;
		Activity host = Robolectric.buildActivity(Activity.class).get();
		// A renderer on a plain Robolectric activity supplies nativePlayerDuration, which the
		// steps below read as a measure of how long playback ran.
		DemoRenderer renderer = new DemoRenderer(host);
		MusicPlayer.demoRenderer = renderer;

		// '1': next, at the end back to the first and the player pauses
		MusicPlayer.ch_shuffle = '1';
		MusicPlayer.currentFile = 0;
		assertEquals("/m/b.mp3", MusicPlayer.nextFile());
		assertEquals("/m/c.mp3", MusicPlayer.nextFile());
		// Three seconds of looper time while playing show as a duration of 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(3, renderer.nativePlayerDuration());
		assertEquals("/m/a.mp3", MusicPlayer.nextFile());
		assertEquals(0, MusicPlayer.currentFile);
		// In mode '1', wrapping to the first song pauses, so five more seconds leave the duration
		// at 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(3, renderer.nativePlayerDuration());

		// '2': random, always a song of the list, each one in time
		MusicPlayer.ch_shuffle = '2';
		Set<String> seen = new HashSet<>();
		for (int i = 0; i < 200; i++) {
			String s = MusicPlayer.nextFile();
			// Each draw must set currentFile to the index of the song it returns, and over 200
			// draws all three songs must appear.
			assertEquals(songs.get(MusicPlayer.currentFile), s);
			seen.add(s);
		}
		assertEquals(new HashSet<>(songs), seen);

		// '3': next with wrap, no pause
		MusicPlayer.ch_shuffle = '3';
		MusicPlayer.currentFile = 1;
		// From index 1 the steps run c, then a after the wrap, then b. currentFile ends at 1,
		// which mode '4' then repeats.
		assertEquals("/m/c.mp3", MusicPlayer.nextFile());
		assertEquals("/m/a.mp3", MusicPlayer.nextFile());
		assertEquals("/m/b.mp3", MusicPlayer.nextFile());

		// '4': the same song again
		MusicPlayer.ch_shuffle = '4';
		assertEquals("/m/b.mp3", MusicPlayer.nextFile());
		assertEquals("/m/b.mp3", MusicPlayer.nextFile());

		// a song chosen by the buttons or the list plays once as chosen, then the mode goes on
		MusicPlayer.ch_shuffle = '3';
		MusicPlayer.currentFile = 2;
		// With the flag set, the song at currentFile (c) is returned without advancing and the
		// flag is cleared. The next call advances under mode '3' and wraps to a.
		MusicPlayer.bool_change_mode = true;
		assertEquals("/m/c.mp3", MusicPlayer.nextFile());
		assertFalse(MusicPlayer.bool_change_mode);
		assertEquals("/m/a.mp3", MusicPlayer.nextFile());
		MusicPlayer.bool_playlist = false;
	}

	@Test
	public void folderPlaylistListsItsAudioFilesInNameOrder() throws Exception {
		// c is created first and handed to getPlayList, so the file given is first neither by
		// creation nor by name, yet the list must come back sorted a, b, c.
		String c = Device.storageFile("Music/c.ogg", 10);
		String a = Device.storageFile("Music/a.mp3", 10);
		String b = Device.storageFile("Music/b.aac", 10);
		Device.storageFile("Music/notes.txt", 10);
		Device.storageFile("Music/cover.jpg", 10);
		Device.storageFile("Music/sub/d.mp3", 10);
		Device.storageFile("Other/e.mp3", 10);
		// Only audio files directly in c's folder count; the text file, the image, the subfolder's
		// file and the other folder's file are left out.
		List<String> list = new Audio_importer().getPlayList(c);
		assertEquals(Arrays.asList(a, b, c), list);

		String stream = "http://host/live.mp3";
		// An address instead of a file path gets a one-entry playlist holding just itself.
		assertEquals(Arrays.asList(stream), new Audio_importer().getPlayList(stream));
	}
}
