/*
 * Runs the video library (vd_playlist), the folder browser (vd_browse) and VideoPlayer under
 * Robolectric on mounted storage where Movies holds clip.mp4, a Trips folder with beach.MKV, an
 * mp3 and a text file. Tests move between screens by taking each activity's next started intent
 * and building the target from it, so the navigation path is checked along with what each screen
 * shows. Player tests drive time with the main looper clock and read the title and time views.
 * Favourites are checked in fav_vd.cr, in the format RulesTest pins.
 */
package cr.playerpro.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The video library, the video browser and the video player.
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	/**
	 * Application context, used for the files directory, system services and the browser's
	 * preferences.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Full path of Movies/clip.mp4 as created in device(); the tests expect it as the favourite
	 * entry and as the player's videofilename.
	 */
	private String clip;

	@Before
	public void device() throws Exception {
		// Every test starts with storage mounted and the same four files, of which only clip.mp4
		// and beach.MKV are video.
		Device.installCodec();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		clip = Device.storageFile("Movies/clip.mp4", 10);
		Device.storageFile("Movies/Trips/beach.MKV", 10);
		Device.storageFile("Movies/song.mp3", 10);
		Device.storageFile("Movies/notes.txt", 10);
	}

	@Test
	public void libraryListsVideosKeepsFavouritesAndPlays() throws Exception {
		vd_playlist lib = library(null);
		ListView list = lib.findViewById(R.id.listView_vd_playlist);
		// Only the two videos are listed, including the one in a subfolder and the one with an
		// upper-case extension; the mp3 and the text file are left out.
		assertEquals(Arrays.asList("clip.mp4", "beach.MKV"), rows(list));
		lib.findViewById(R.id.button_vd_phone).performClick();
		assertEquals("There aren't Local folder in phone", ShadowToast.getTextOfLatestToast());
		lib.findViewById(R.id.button_vd_sdcard).performClick();
		waitLoaded(lib);
		assertEquals(Arrays.asList("clip.mp4", "beach.MKV"), rows(list));
		// longPress checks that a row not yet a favourite offers Add to favorites as its first
		// menu item.
		longPress(list, 0, "Add to favorites");
		longPress(list, 1, "Add to favorites");
		lib.findViewById(R.id.button_vd_fav).performClick();
		assertEquals(Arrays.asList("clip.mp4", "beach.MKV"), rows(list));
		// In the favourites tab the first item becomes Remove from favorites. Removing beach
		// leaves the file with clip's entry and its '!'.
		longPress(list, 1, "Remove from favorites");
		assertEquals(Arrays.asList("clip.mp4"), rows(list));
		assertEquals(clip + "!", read(new File(app.getFilesDir(), "fav_vd.cr")));

		// the Browse tab and back by the browser's Playlist tab: the library finds the files again
		lib.findViewById(R.id.textView_tab_browse).performClick();
		// The browse tab starts vd_browse. Its playlist tab then starts a fresh library, which
		// must find the files again and still hold the favourite.
		vd_browse browse = Robolectric.buildActivity(vd_browse.class, started(lib, vd_browse.class)).setup().get();
		browse.findViewById(R.id.textView_tab_br_playlist).performClick();
		lib = library(started(browse, vd_playlist.class));
		list = lib.findViewById(R.id.listView_vd_playlist);
		assertEquals(Arrays.asList("clip.mp4", "beach.MKV"), rows(list));
		lib.findViewById(R.id.button_vd_fav).performClick();
		assertEquals(Arrays.asList("clip.mp4"), rows(list));
		list.performItemClick(null, 0, 0);
		// Tapping the favourite starts VideoPlayer with the full path as videofilename.
		Intent play = started(lib, VideoPlayer.class);
		assertEquals(clip, play.getStringExtra("videofilename"));

		// the player knows the favourite; its back returns to the library, whose back goes home
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, play).setup().get();
		assertEquals("clip.mp4", text(player, R.id.textView_title));
		// The player sees clip as a favourite, so its button removes it and empties fav_vd.cr.
		player.findViewById(R.id.button_fav).performClick();
		assertEquals("Removed from Favorites", ShadowToast.getTextOfLatestToast());
		assertEquals("", read(new File(app.getFilesDir(), "fav_vd.cr")));
		player.onBackPressed();
		lib = library(started(player, vd_playlist.class));
		lib.onBackPressed();
		started(lib, MainActivity.class);
	}

	@Test
	public void browserWalksFoldersAndRemembersTheLastOne() {
		String movies = new File(clip).getParent();
		// Seeds the last-opened folder and sort mode 0, so the browser opens in Movies.
		prefs().edit().putString("lastopeneddir", movies).putInt("sort", 0).commit();
		ActivityController<vd_browse> c = Robolectric.buildActivity(vd_browse.class).setup();
		vd_browse br = c.get();
		ListView list = br.getListView();
		TextView path = br.findViewById(R.id.textView_vd_browse_path);
		assertEquals(movies, path.getText().toString());
		// The mp3 is listed but the text file is not, and beach.MKV is only inside Trips.
		assertEquals(Arrays.asList("Trips", "clip.mp4", "song.mp3"), rows(list));
		list.performItemClick(null, 2, 2);
		// Listed but not a video: tapping the mp3 only warns.
		assertEquals("Please select video file", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 0, 0);
		assertEquals(movies + "/Trips", path.getText().toString());
		assertEquals(Arrays.asList("beach.MKV"), rows(list));
		// A tap on the path goes up one folder, and the back key then goes up one more.
		path.performClick();
		assertEquals(movies, path.getText().toString());
		back(br);
		assertEquals(new File(movies).getParent(), path.getText().toString());
		// In the parent, Movies is looked up by name, since its row depends on what else the
		// parent holds; row 1 inside Movies is clip.mp4.
		list.performItemClick(null, rows(list).indexOf("Movies"), 0);
		list.performItemClick(null, 1, 1);
		Intent play = started(br, VideoPlayer.class);
		assertEquals(clip, play.getStringExtra("videofilename"));
		// Stopping saves the folder shown at that moment, Movies, as lastopeneddir.
		c.pause().stop();
		assertEquals(movies, prefs().getString("lastopeneddir", null));

		// it starts again there; up to "/", where back warns once and then goes home
		br = Robolectric.buildActivity(vd_browse.class).setup().get();
		path = br.findViewById(R.id.textView_vd_browse_path);
		assertEquals(movies, path.getText().toString());
		// Each path tap goes up one level; the 40 rounds bound the walk, and the later assertions
		// need it to reach /.
		for (int i = 0; i < 40 && !path.getText().toString().equals("/"); i++)
			path.performClick();
		// At / the first back only warns and starts no activity; the second back leaves for
		// MainActivity.
		back(br);
		assertEquals("No folder to go back.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(br).getNextStartedActivity());
		back(br);
		started(br, MainActivity.class);
	}

	@Test
	public void playerPlaysSeeksTogglesAndPausesForACall() throws Exception {
		// The retriever reports 125000 ms, shown as 00:02:05 (125 s is 2 min 5 s).
		ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
		VideoPlayer.fromBrowser();
		Intent i = new Intent(app, VideoPlayer.class).putExtra("videofilename", clip);
		VideoPlayer p = Robolectric.buildActivity(VideoPlayer.class, i).setup().get();
		assertEquals("clip.mp4", text(p, R.id.textView_title));
		assertEquals("00:02:05", text(p, R.id.textView_timeTotal));
		// 10.6 s of clock shows as 00:00:10, so the time is cut to whole seconds.
		idle(10600);
		assertEquals("00:00:10", text(p, R.id.textView_timeCurrent));
		assertEquals(80, ((SeekBar) p.findViewById(R.id.seekBar_vd)).getProgress());
		p.findViewById(R.id.button_play).performClick();
		// While paused, 5 s pass without the time moving.
		idle(5000);
		assertEquals("00:00:10", text(p, R.id.textView_timeCurrent));
		p.findViewById(R.id.button_play).performClick();
		// The readings fit a ten-second jump each way: 10.6 + 10 + 1 s shows 21, and 21.6 − 10 + 1
		// s shows 12.
		p.findViewById(R.id.button_next).performClick();
		idle(1000);
		assertEquals("00:00:21", text(p, R.id.textView_timeCurrent));
		p.findViewById(R.id.button_perv).performClick();
		idle(1000);
		assertEquals("00:00:12", text(p, R.id.textView_timeCurrent));

		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// While the phone rings, the time holds at 12. Back to idle, playback resumes and 2 s
		// later shows 14.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle(5000);
		assertEquals("00:00:12", text(p, R.id.textView_timeCurrent));
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle(2000);
		assertEquals("00:00:14", text(p, R.id.textView_timeCurrent));

		View size = p.findViewById(R.id.button_size);
		List<Integer> ratios = new ArrayList<Integer>();
		// Four taps on the size button show all three ratio drawables, and the fourth equals the
		// first, a cycle of three.
		for (int k = 0; k < 4; k++) {
			size.performClick();
			ratios.add(shadowOf(size.getBackground()).getCreatedFromResId());
		}
		assertTrue(ratios.containsAll(Arrays.asList(R.drawable.dr_sz_small, R.drawable.dr_sz_high, R.drawable.dr_sz_normal)));
		assertEquals(ratios.get(0), ratios.get(3));

		p.findViewById(R.id.button_fav).performClick();
		assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
		assertEquals(clip + "!", read(new File(app.getFilesDir(), "fav_vd.cr")));
		p.findViewById(R.id.button_fav).performClick();
		assertEquals("", read(new File(app.getFilesDir(), "fav_vd.cr")));

		SeekBar volume = p.findViewById(R.id.seekBar_volume);
		p.findViewById(R.id.button_volume).performClick();
		assertEquals(View.VISIBLE, volume.getVisibility());
		// The bar's progress lands directly as the music stream volume (0, then 3), and 0 switches
		// the button to the mute drawable.
		volume.setProgress(0);
		AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.dr_volume_mute, shadowOf(p.findViewById(R.id.button_volume).getBackground()).getCreatedFromResId());
		volume.setProgress(3);
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.dr_volume, shadowOf(p.findViewById(R.id.button_volume).getBackground()).getCreatedFromResId());

		SeekBar light = p.findViewById(R.id.SeekBar_vd_brightness);
		p.findViewById(R.id.button_brightness).performClick();
		assertEquals(View.VISIBLE, light.getVisibility());
		light.setProgress(80);
		light.setProgress(10);
		assertEquals(0.8f, p.getWindow().getAttributes().screenBrightness, 0.001f);

		// A tap on the video surface hides the controls and the title; a second tap shows the
		// controls again.
		p.findViewById(R.id.glsurfaceview).performClick();
		assertEquals(View.GONE, p.findViewById(R.id.frameLayout_vd_controls).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.textView_title).getVisibility());
		p.findViewById(R.id.glsurfaceview).performClick();
		assertEquals(View.VISIBLE, p.findViewById(R.id.frameLayout_vd_controls).getVisibility());

		p.onBackPressed();
		// After VideoPlayer.fromBrowser(), back starts vd_browse, not the library it returned to
		// in the first test.
		started(p, vd_browse.class);
	}

	@Test
	public void playerPlaysAFileOpenedFromAnotherApp() throws Exception {
		String mine = Device.storageFile("Download/My clip.mp4", 10);
		ShadowMediaMetadataRetriever.addMetadata(mine, MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
		// An ACTION_VIEW for an mp4 file must resolve to VideoPlayer. Uri.fromFile encodes the
		// space in My clip.mp4, and the title must show the plain name.
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(mine)), "video/mp4");
		assertEquals(VideoPlayer.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		VideoPlayer p = Robolectric.buildActivity(VideoPlayer.class, view).setup().get();
		assertEquals("My clip.mp4", text(p, R.id.textView_title));
		assertEquals("00:01:01", text(p, R.id.textView_timeTotal));

		// a browser that leaves the path as it is: its '+' is the file's own
		String plus = Device.storageFile("Download/clip+1.mp4", 10);
		// This URI is built by hand with a raw '+', which must stay a '+' in the title and not
		// turn into a space.
		p = Robolectric.buildActivity(VideoPlayer.class, new Intent(Intent.ACTION_VIEW, Uri.parse("file://" + plus))).setup().get();
		assertEquals("clip+1.mp4", text(p, R.id.textView_title));
	}

	// back from another screen the screen stays on; ended by the system, the player stops listening for calls
	@Test
	public void playerKeepsTheScreenOnAndLetsThePhoneGo() {
		VideoPlayer.fromBrowser();
		Intent i = new Intent(app, VideoPlayer.class).putExtra("videofilename", clip);
		ActivityController<VideoPlayer> c = Robolectric.buildActivity(VideoPlayer.class, i).setup();
		// Stopped, the player releases the wake lock; resumed after a restart, it holds it again.
		c.pause().stop();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		c.restart().start().resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		c.pause().stop().destroy();
		// After destroy, no phone-state events stay registered.
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(tm).getEventFlags());
	}

	/**
	 * Builds the library from an intent (null for a plain start) and waits until it has loaded.
	 */
	private vd_playlist library(Intent intent) {
		vd_playlist lib = Robolectric.buildActivity(vd_playlist.class, intent).setup().get();
		waitLoaded(lib);
		return lib;
	}

	/**
	 * Polls the loading view with real 10 ms sleeps and Device.idle between them, giving time to
	 * work the looper clock alone does not drive. After 200 rounds, about two seconds, the
	 * assertion fails if the view is still visible.
	 */
	private static void waitLoaded(Activity lib) {
		View loading = lib.findViewById(R.id.loading_playlist);
		for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
			Device.idle();
		}
		assertEquals(View.GONE, loading.getVisibility());
	}

	/**
	 * Expects the wanted action as the menu's first item and clicks item 0; any other first item
	 * fails before the click.
	 */
	private static void longPress(ListView list, int position, String action) {
		Device.idle();
		assertTrue(list.getChildAt(position).performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(action, menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
	}

	/**
	 * Builds each row from the adapter with no recycled view, so rows off screen count too. A row
	 * may be a bare TextView or hold one with id rowTextView.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView text = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.rowTextView);
			rows.add(text.getText().toString());
		}
		return rows;
	}

	/**
	 * Takes the next queued start from the activity and checks its target class; the intent is
	 * returned so the next screen can be built from it.
	 */
	private static Intent started(Activity from, Class<?> to) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Sends a back key-down through onKeyDown, unlike the onBackPressed calls used on the player
	 * and the library.
	 */
	private static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The preferences file where the browser's lastopeneddir and sort are seeded and read back.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences("BroovPrefsFileTypeTwo", Context.MODE_PRIVATE);
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}
}
