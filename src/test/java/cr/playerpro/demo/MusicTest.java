/*
 * Robolectric tests of the music library (au_playlist), the folder browser (au_browse) and the
 * player (MusicPlayer). Device writes files to the emulated external storage, song registers
 * durations with the shadow metadata retriever, and Store answers media queries with rows the test
 * sets. Time moves only through later, which advances the main looper's clock, so positions are
 * checked to the second. Touches on lists, seek bars and the click wheel are built from
 * MotionEvents. MusicPlayer keeps state in static fields, which open resets before each player
 * opened from another app.
 */
package cr.playerpro.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.broov.player.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import ru.clickwheel.ClickWheel;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

// The music library, the music browser and the music player.
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	@Test
	public void musicLibrary() throws Exception {
		Device.installCodec();
		// Storage is marked mounted so the library scans it; clip.mp4 and notes.txt are written so
		// the list shows they are left out.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String a = Device.storageFile("Music/a.mp3", 1000);
		Device.storageFile("Music/b.aac", 1000);
		String c = Device.storageFile("Podcasts/c.ogg", 1000);
		Device.storageFile("Music/clip.mp4", 1000);
		Device.storageFile("Music/notes.txt", 10);
		au_playlist lib = Robolectric.buildActivity(au_playlist.class).setup().get();
		waitLoading(lib);
		ListView list = lib.findViewById(R.id.listView_au_playlist);
		List<String> all = rows(list);
		// Only the three audio files from Music and Podcasts are listed; the set comparison
		// ignores order, and all records the order shown for later steps.
		assertEquals(new HashSet<>(Arrays.asList("a.mp3", "b.aac", "c.ogg")), new HashSet<>(all));
		lib.findViewById(R.id.button_au_phone).performClick();
		// With no phone folder the phone button only toasts; the sdcard button reloads the same
		// rows in the same order.
		assertEquals("There aren't Local folder in phone", ShadowToast.getTextOfLatestToast());
		lib.findViewById(R.id.button_au_sdcard).performClick();
		waitLoading(lib);
		assertEquals(all, rows(list));

		longPress(list, all.indexOf("a.mp3"), "Add to favorites");
		longPress(list, all.indexOf("c.ogg"), "Add to favorites");
		// The favorites file holds each added path followed by "!", in the order added.
		assertEquals(a + "!" + c + "!", favs());
		lib.findViewById(R.id.button_au_fav).performClick();
		assertEquals(Arrays.asList("a.mp3", "c.ogg"), rows(list));
		// Row 0 of the favorites view is a.mp3, so removing it leaves c.ogg in both the view and
		// the file.
		longPress(list, 0, "Remove from favorites");
		assertEquals(Arrays.asList("c.ogg"), rows(list));
		assertEquals(c + "!", favs());

		lib.findViewById(R.id.button_au_all).performClick();
		waitLoading(lib);
		// Back on all files, row 1 is tapped, and the player gets that file's full path.
		list.performItemClick(null, 1, 1);
		Intent play = started(lib, MusicPlayer.class);
		assertTrue(play.getStringExtra("audiofilename").endsWith("/" + all.get(1)));
		MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class, play).setup().get();
		// Opened from the library, the player lists the library's files in the same order.
		assertEquals(all, rows(player.findViewById(R.id.listView_music_playlist)));
		player.onBackPressed();
		// Back from the player starts au_playlist, built here from that intent; back from there
		// goes home.
		lib = Robolectric.buildActivity(au_playlist.class, started(player, au_playlist.class)).setup().get();
		waitLoading(lib);
		lib.onBackPressed();
		started(lib, MainActivity.class);
	}

	@Test
	public void musicBrowser() throws Exception {
		Device.installCodec();
		String a = Device.storageFile("Music/a.mp3", 1000);
		Device.storageFile("Music/b.aac", 1000);
		Device.storageFile("Music/clip.mp4", 1000);
		Device.storageFile("Music/Live/x.mp3", 1000);
		String root = Environment.getExternalStorageDirectory().getPath();
		// lastopeneddir makes the browser open at the storage root.
		RuntimeEnvironment.getApplication().getSharedPreferences("BroovPrefsFileTypeTwo", 0).edit()
				.putString("lastopeneddir", root).commit();
		ActivityController<au_browse> c = Robolectric.buildActivity(au_browse.class).setup();
		au_browse browse = c.get();
		assertEquals(root, text(browse, R.id.textView_vd_browse_path));
		tap(browse, "Music");
		assertEquals(root + "/Music", text(browse, R.id.textView_vd_browse_path));
		// In Music the subfolder comes before the files, which follow in name order with the
		// non-audio clip.mp4 still shown.
		assertEquals(Arrays.asList("Live", "a.mp3", "b.aac", "clip.mp4"), entries(browse));
		tap(browse, "clip.mp4");
		assertEquals("Please select audio file", ShadowToast.getTextOfLatestToast());
		tap(browse, "a.mp3");
		Intent play = started(browse, MusicPlayer.class);
		assertEquals(a, play.getStringExtra("audiofilename"));
		// The browser is taken down before the player is built, as leaving it would.
		c.pause().stop().destroy();
		// Without the playlist flag the list comes from the file's folder: the two audio files,
		// without clip.mp4 or x.mp3 from Live; with no media row the title is the file name.
		MusicPlayer.bool_playlist = false;
		MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class, play).setup().get();
		assertEquals(Arrays.asList("a.mp3", "b.aac"), rows(player.findViewById(R.id.listView_music_playlist)));
		assertEquals("a.mp3", text(player, R.id.textView_au_songName));
		player.onBackPressed();
		browse = Robolectric.buildActivity(au_browse.class, started(player, au_browse.class)).setup().get();
		TextView path = browse.findViewById(R.id.textView_vd_browse_path);
		assertEquals(root + "/Music", path.getText().toString());
		// Each click on the path goes one folder up; the loop stops at "/" or after 20 clicks.
		for (int i = 0; i < 20 && !path.getText().toString().equals("/"); i++)
			path.performClick();
		assertEquals("/", path.getText().toString());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// At "/" the first back only toasts and starts nothing; the second opens home.
		browse.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("No folder to go back.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(browse).getNextStartedActivity());
		browse.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		started(browse, MainActivity.class);
	}

	@Test
	public void musicPlayer() throws Exception {
		Device.installCodec();
		// one is 640000 bytes over 40 seconds, and 640000 × 8 / 40 = 128000 bits per second
		// matches the 128kbps asserted below.
		String one = song("Album/one+song.mp3", 640000, 40);
		String two = song("Album/two.ogg", 1000, 40);
		song("Album/three.wav", 1000, 40);
		Device.storageFile("Album/film.mp4", 1000);
		// Values follow Store's column order; three.wav has no row, so it has no title, artist or
		// album.
		Store.rows = new Object[][] { { 1, "First Song", one, "The Band", "Debut", 40000, "one+song.mp3" },
				{ 2, "Second", two, "Other", "B-Sides", 40000, "two.ogg" } };
		// The provider is attached under the media authority so the player's queries reach Store.
		Robolectric.buildContentProvider(Store.class).create("media");
		ActivityController<MusicPlayer> c = open(one);	// from another app
		MusicPlayer p = c.get();
		// The list is the file's folder in name order, with film.mp4 left out.
		assertEquals(Arrays.asList("one+song.mp3", "three.wav", "two.ogg"), rows(p.findViewById(R.id.listView_music_playlist)));
		assertEquals("First Song", text(p, R.id.textView_au_songName));
		assertEquals("The Band", text(p, R.id.TextView_au_songArtist));
		assertEquals("Debut", text(p, R.id.TextView_au_songAlbum));
		assertEquals("128kbps", text(p, R.id.TextView_au_songBitrade));
		// 3.35 seconds of looper time read as 3 whole seconds; the total is the 40 s registered by
		// song.
		later(3.35);
		assertEquals("00:00:03", text(p, R.id.textView_au_timeCurrent));
		assertEquals("00:00:40", text(p, R.id.textView_au_timeTotal));
		View fav = p.findViewById(R.id.button_fav);
		// The favorite button toggles: the first click writes the path, the second empties the
		// file.
		fav.performClick();
		assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
		assertEquals(one + "!", favs());
		fav.performClick();
		assertEquals("Removed from Favorites", ShadowToast.getTextOfLatestToast());
		assertEquals("", favs());
		// From First Song, next goes to three.wav (its file name), Second, then wraps to First
		// Song; previous wraps to Second, the last entry.
		int[] buttons = { R.id.button_next, R.id.button_next, R.id.button_next, R.id.button_perv };
		String[] titles = { "three.wav", "Second", "First Song", "Second" };
		for (int i = 0; i < buttons.length; i++) {
			p.findViewById(buttons[i]).performClick();
			later(0.5);
			assertEquals(titles[i], text(p, R.id.textView_au_songName));
		}
		((ListView) p.findViewById(R.id.listView_music_playlist)).performItemClick(null, 1, 1);
		later(0.5);
		assertEquals("three.wav", text(p, R.id.textView_au_songName));
		assertEquals("-", text(p, R.id.TextView_au_songArtist));

		View shuffle = p.findViewById(R.id.button_au_shuffle);
		// From mode 1 set by open, clicks step the shuffle background through modes 2, 3 and 4.
		for (int mode : new int[] { R.drawable.shuffle2, R.drawable.shuffle3, R.drawable.shuffle4 }) {
			shuffle.performClick();
			assertEquals(mode, shadowOf(shuffle.getBackground()).getCreatedFromResId());
		}
		SeekBar bar = p.findViewById(R.id.seekBar_au);
		// In mode 4, 41 s covers the 40 s song, and the bar under 50 shows it is near the start
		// again.
		later(41);	// past its end the song starts again
		assertEquals("three.wav", text(p, R.id.textView_au_songName));
		assertTrue(bar.getProgress() < 50);
		// One more click wraps to mode 1, where the end of three.wav moves on to two.ogg, titled
		// Second.
		shuffle.performClick();
		assertEquals(R.drawable.shuffle1, shadowOf(shuffle.getBackground()).getCreatedFromResId());
		later(40);	// now the next one comes
		assertEquals("Second", text(p, R.id.textView_au_songName));

		// Half the bar is 20 s of the 40 s song; 1.35 s more reads 21.
		drag(bar, 0.5f);
		assertEquals("00:00:20", text(p, R.id.textView_au_timeCurrent));
		later(1.35);
		assertEquals("00:00:21", text(p, R.id.textView_au_timeCurrent));
		int before = bar.getProgress();
		// A full turn moves the bar more than 40 steps; the asserted time treats progress as
		// thousandths of the 40 s song, so 600 would read 24 seconds.
		turn(p.findViewById(R.id.clickWheel1), 360);
		assertTrue(bar.getProgress() > before + 40);
		String now = Utils.formatTime(40 * bar.getProgress() / 1000);
		assertEquals(now, text(p, R.id.textView_au_timeCurrent));
		lift(p.findViewById(R.id.clickWheel1));

		ShadowTelephonyManager phone = shadowOf((TelephonyManager) p.getSystemService(Context.TELEPHONY_SERVICE));
		// While ringing, five seconds pass and the time stays where the wheel left it; the call
		// state is then set back to idle.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		later(5);
		assertEquals(now, text(p, R.id.textView_au_timeCurrent));
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);

		View volumeButton = p.findViewById(R.id.button_au_volume);
		// The volume button leaves the sliding drawer GONE; the volume bar sets the music stream
		// volume.
		volumeButton.performClick();
		assertEquals(View.GONE, p.findViewById(R.id.slidingDrawer1).getVisibility());
		SeekBar volume = p.findViewById(R.id.seekBar_au_volume);
		AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		// Volume 0 gives the mute icon; the full bar gives the stream's maximum and the normal
		// icon.
		drag(volume, 0);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.dr_volume_mute, shadowOf(volumeButton.getBackground()).getCreatedFromResId());
		drag(volume, 1);
		assertEquals(volume.getMax(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.dr_volume, shadowOf(volumeButton.getBackground()).getCreatedFromResId());

		// Pausing and stopping as Home does leaves a "Playing..." notification and starts the home
		// screen.
		c.pause().stop();	// Home
		Notification playing = shadowOf((NotificationManager) p.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("Playing...", playing.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(shadowOf(p).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		Intent back = shadowOf(playing.contentIntent).getSavedIntent();
		// The notification's intent carries FLAG_ACTIVITY_SINGLE_TOP, so a player still on top
		// gets it instead of a new one starting.
		assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
	}

	// the playlist button leaves the player, and its disc stops turning
	@Test
	public void playlistButtonStopsTheDisc() throws Exception {
		Device.installCodec();
		ActivityController<MusicPlayer> c = open(song("Album/long.mp3", 1000, 100));
		later(1);
		c.get().findViewById(R.id.button_au_playlist).performClick();
		started(c.get(), au_playlist.class);
		c.pause().stop().destroy();
		// The disc's nick is read after the player is destroyed and must be unchanged a second
		// later, so the disc has stopped.
		int nick = MusicPlayer.wModel.getCurrentNick();
		later(1);
		assertEquals(nick, MusicPlayer.wModel.getCurrentNick());
	}

	// paused, the wheel's time is taken when the finger leaves it, and play goes on from there
	@Test
	public void pausedWheelSeeksOnRelease() throws Exception {
		Device.installCodec();
		MusicPlayer p = open(song("Album/long.mp3", 1000, 100)).get();
		// 10.35 s reads as 10; once the play button pauses, 2 s pass with the time still at 10.
		later(10.35);
		p.findViewById(R.id.button_play).performClick();
		later(2);
		assertEquals("00:00:10", text(p, R.id.textView_au_timeCurrent));
		// Turned while paused, the wheel shows a time of at least 13 s at once, and lifting keeps
		// it for 2 more paused seconds.
		turn(p.findViewById(R.id.clickWheel1), 360);
		String now = text(p, R.id.textView_au_timeCurrent);
		assertTrue(now.compareTo("00:00:13") >= 0);
		lift(p.findViewById(R.id.clickWheel1));
		later(2);
		assertEquals(now, text(p, R.id.textView_au_timeCurrent));
		p.findViewById(R.id.button_play).performClick();
		later(2.3);
		// substring(6) takes the seconds of "HH:MM:SS", enough while under a minute: 00:00:15 plus
		// 2.3 s of play reads 00:00:17.
		assertEquals(Utils.formatTime(Long.parseLong(now.substring(6)) + 2), text(p, R.id.textView_au_timeCurrent));
	}

	// the media store's rows
	public static class Store extends ContentProvider {
		static Object[][] rows = {};

		/**
		 * Every query ignores its arguments and returns all of rows under fixed columns; rows is
		 * static and set by the test before the provider is created.
		 */
		@Override
		public Cursor query(Uri u, String[] projection, String s, String[] a, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "title", "_data", "artist", "album", "duration", "_display_name" });
			for (Object[] row : rows)
				cursor.addRow(row);
			return cursor;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri u) { return null; }
		/**
		 * Writes change nothing: insert gives null, delete and update report zero rows.
		 */
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private static String song(String relPath, int size, int seconds) throws Exception {
		// The duration is registered in milliseconds, so 40 seconds becomes "40000".
		String path = Device.storageFile(relPath, size);
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, seconds + "000");
		return path;
	}

	// the player as another app opens a file (no playlist given), its path as that app leaves it
	private static ActivityController<MusicPlayer> open(String path) {
		// These static fields outlive each player, so every opening starts without a playlist, in
		// shuffle mode 1 and with the disc timer off.
		MusicPlayer.bool_playlist = false;
		MusicPlayer.ch_shuffle = '1';
		MusicPlayer.bool_djTimer = false;	// the disc spins again
		return Robolectric.buildActivity(MusicPlayer.class, new Intent(Intent.ACTION_VIEW, Uri.parse("file://" + path))).setup();
	}

	private static Intent started(Activity a, Class<?> screen) {
		// The intent is taken off the shadow's queue and returned so the test can build that
		// screen from it.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void later(double seconds) {
		// Advances the main looper's clock and runs the tasks due by then; 3.35 becomes 3350 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitLoading(Activity a) throws InterruptedException {
		View loading = a.findViewById(R.id.loading_playlist);
		// Sleeps in real time between looper idles while the loading view shows, up to 200 × 20 ms
		// = 4 seconds, then requires it GONE.
		for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(20);
			Device.idle();
		}
		assertEquals(View.GONE, loading.getVisibility());
	}

	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<>();
		// Each row is made through the adapter's getView and read from rowTextView, so rows off
		// screen count and no layout is needed.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.rowTextView)).getText().toString());
		return names;
	}

	private static List<String> entries(au_browse browse) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < browse.getListAdapter().getCount(); i++)
			names.add((String) browse.getListAdapter().getItem(i));
		return names;
	}

	private static void tap(au_browse browse, String name) {
		int pos = entries(browse).indexOf(name);
		// The entry's position in the list is clicked, used as both position and id.
		browse.getListView().performItemClick(null, pos, pos);
	}

	// a long press on a row, then the item of the context menu it opens
	private static void longPress(ListView list, int pos, String item) {
		Device.idle();
		// The child index is the position less the first visible one, after idling so the list is
		// laid out.
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		float x = row.getLeft() + 5, y = row.getTop() + 5;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// One second of looper time after DOWN lets the long press fire; CANCEL then ends the
		// gesture without a click.
		later(1);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_CANCEL, x, y, 0));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The context menu's first item must be the named one, and it is clicked.
		assertEquals(item, menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		Device.idle();
	}

	private static String favs() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fav_au.cr");
		// A missing file counts as no favorites.
		return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
	}

	// a finger on the bar from its start to the given part of it
	private static void drag(SeekBar bar, float part) {
		Device.idle();
		float y = bar.getHeight() / 2f, x0 = bar.getPaddingLeft();
		// The touch runs from the left padding across the track: width 200, padding 10 each side
		// and part 0.5 give 10 + 0.5 × 180 = 100.
		float x = x0 + part * (bar.getWidth() - x0 - bar.getPaddingRight());
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
	}

	// a finger turning the DJ wheel clockwise around its centre, still on it
	private static void turn(ClickWheel wheel, int degrees) {
		// An unsized wheel is laid out at 200 × 200, giving a radius of 50.
		if (wheel.getWidth() == 0)
			wheel.layout(0, 0, 200, 200);
		float cx = wheel.getWidth() / 2f, cy = wheel.getHeight() / 2f, r = cx / 2;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx + r, cy, 0));
		// With y growing downward, rising angles turn clockwise on screen; 360 degrees gives 12
		// moves of 30°, and no UP is sent.
		for (int deg = 30; deg <= degrees; deg += 30)
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + deg, MotionEvent.ACTION_MOVE,
					cx + r * (float) Math.cos(Math.toRadians(deg)), cy + r * (float) Math.sin(Math.toRadians(deg)), 0));
	}

	private static void lift(ClickWheel wheel) {
		// The UP ends the gesture that turn left open.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
