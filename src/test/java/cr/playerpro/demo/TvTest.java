/*
 * Drives the tv activity and tv_player under Robolectric through their real buttons, list rows and
 * context menus. It checks toasts, the rows shown, the files channel_list.cr and
 * channel_fav_list.cr, and the intents started. The helpers wrap the common gestures: save fills
 * and submits the add form, menu long-presses a row and picks a context item, tap clicks a row,
 * and next takes the queued started intent. Later tests seed the files with keep before opening a
 * fresh tv.
 */
package cr.playerpro.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.broov.player.Globals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// The TV channels and the TV player
@RunWith(RobolectricTestRunner.class)
public class TvTest {

	/**
	 * boolEdit and selItem are reached through the class, so they are static and outlive each
	 * activity; each test resets them before opening the screen.
	 */
	@Before
	public void device() {
		Device.installCodec();
		tv.boolEdit = false;
		tv.selItem = -1;
	}

	private static tv openTv() {
		// setup() takes the activity through create, start and resume before the test looks at it.
		tv a = Robolectric.buildActivity(tv.class).setup().get();
		Device.idle();
		return a;
	}

	private static void type(tv a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Always begins with the add button, so it creates channels. The edit in the first test types
	 * into the form and presses save directly instead.
	 */
	private static void save(tv a, String name, String address) {
		a.findViewById(R.id.button_tv_add).performClick();
		type(a, R.id.editText_tv_chname, name);
		type(a, R.id.EditText_tv_chaddress, address);
		a.findViewById(R.id.button_tv_save).performClick();
		Device.idle();
	}

	private static ListView list(tv a) {
		return a.findViewById(R.id.listView_tv_playlist);
	}

	private static List<String> shown(tv a) {
		ListAdapter ad = list(a).getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < ad.getCount(); i++)
			names.add((String) ad.getItem(i));
		return names;
	}

	// long press on a row, then a tap on the context menu item; gives the menu's items
	private static List<String> menu(tv a, int pos, String item) {
		Device.idle();
		ListView lv = list(a);
		// getChildAt counts only rows on screen, so the position is shifted by the first visible
		// one.
		lv.getChildAt(pos - lv.getFirstVisiblePosition()).performLongClick();
		Device.idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = d.getListView().getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < items.getCount(); i++)
			titles.add(items.getItem(i).toString());
		// Picks the item by its title, so the pick does not hang on menu order; the full title
		// list is still returned so the menu's content can be checked.
		shadowOf(d).clickOnItem(titles.indexOf(item));
		Device.idle();
		return titles;
	}

	private static void tap(tv a, int pos) {
		Device.idle();
		ListView lv = list(a);
		// Passes the child at pos as the clicked view, so it expects row 0 to be the first row on
		// screen; the position also serves as the id.
		lv.performItemClick(lv.getChildAt(pos), pos, pos);
	}

	private static String file(Context c, String name) throws Exception {
		return new String(Files.readAllBytes(new File(c.getFilesDir(), name).toPath()));
	}

	private static Intent next(tv a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Writes a list file directly in the channel format, so a test starts from known channels
	 * without going through the form.
	 */
	private static void keep(Context c, String name, String entries) throws Exception {
		Files.write(new File(c.getFilesDir(), name).toPath(), entries.getBytes());
	}

	private static String title(tv_player p) {
		return ((TextView) p.findViewById(R.id.textView_tv_title)).getText().toString();
	}

	private static void clock(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void channelsAreAddedEditedRemovedFavouredAndPlayed() throws Exception {
		tv a = openTv();
		save(a, "", "www.one.tv/live");
		// The same address is accepted on the next save, so this toast comes from the empty name.
		assertEquals("Please fill all entries", ShadowToast.getTextOfLatestToast());
		save(a, "One", "www.one.tv/live");
		save(a, "Two", "rtsp://two.tv/s");
		save(a, "One", "rtsp://other.tv");
		// A second One is refused even with another address, so channel names must be unique.
		assertEquals("Please rename channel name..", ShadowToast.getTextOfLatestToast());
		save(a, "Three", "ab");
		// ab is the same input that the address rule in RulesTest turns into empty text.
		assertEquals("Please enter valid address", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.button_tv_cancel).performClick();
		assertEquals(List.of("One", "Two"), shown(a));
		assertEquals("!One#http://www.one.tv/live!Two#rtsp://two.tv/s", file(a, "channel_list.cr"));

		// In the All tab the third menu item adds to favourites; in the Favourites tab below, the
		// same place offers Remove from favorites.
		assertEquals(List.of("Edit", "Remove", "Add to favorites"), menu(a, 1, "Add to favorites"));
		assertEquals("!Two#rtsp://two.tv/s", file(a, "channel_fav_list.cr"));
		a.findViewById(R.id.button_tv_fav).performClick();
		assertEquals(List.of("Two"), shown(a));
		assertEquals(List.of("Edit", "Remove", "Remove from favorites"), menu(a, 0, "Edit"));
		assertEquals("rtsp://two.tv/s", ((EditText) a.findViewById(R.id.EditText_tv_chaddress)).getText().toString());
		// Edit filled the form from the channel. Renaming to Deux must change the favourites row
		// and the full list's entry, and the address stays.
		type(a, R.id.editText_tv_chname, "Deux");
		a.findViewById(R.id.button_tv_save).performClick();
		assertEquals(List.of("Deux"), shown(a));
		assertEquals("!One#http://www.one.tv/live!Deux#rtsp://two.tv/s", file(a, "channel_list.cr"));
		menu(a, 0, "Remove from favorites");
		assertEquals(List.of(), shown(a));
		// Removing the last favourite leaves channel_fav_list.cr in place but empty.
		assertEquals("", file(a, "channel_fav_list.cr"));

		a.findViewById(R.id.button_tv_all).performClick();
		// Row 0 of the All tab is One at this point, so only Deux is left in the file.
		menu(a, 0, "Remove");
		assertEquals(List.of("Deux"), shown(a));
		assertEquals("!Deux#rtsp://two.tv/s", file(a, "channel_list.cr"));

		tap(a, 0);
		// Tapping a channel starts tv_player with the channel's address in the videofilename
		// extra.
		Intent play = next(a);
		assertEquals(tv_player.class.getName(), play.getComponent().getClassName());
		assertEquals("rtsp://two.tv/s", play.getStringExtra("videofilename"));

		a = openTv();
		a.findViewById(R.id.button_tv_openStream).performClick();
		type(a, R.id.EditText_tv_stream, "www.radio.fm/a.mp3");
		a.findViewById(R.id.Button_tv_str_play).performClick();
		play = next(a);
		assertEquals(MusicPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals("http://www.radio.fm/a.mp3", play.getStringExtra("audiofilename"));

		a = openTv();
		a.findViewById(R.id.button_tv_openStream).performClick();
		type(a, R.id.EditText_tv_stream, "rtsp://cam.tv/live");
		a.findViewById(R.id.Button_tv_str_play).performClick();
		play = next(a);
		assertEquals(tv_player.class.getName(), play.getComponent().getClassName());
		assertEquals("rtsp://cam.tv/live", play.getStringExtra("videofilename"));

		a = openTv();
		// With no active network, both a channel tap and a stream play are refused and nothing
		// starts. The two toasts differ by one final period, which tells the two paths apart.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(a, 0);
		assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.button_tv_openStream).performClick();
		type(a, R.id.EditText_tv_stream, "rtsp://cam.tv/live");
		a.findViewById(R.id.Button_tv_str_play).performClick();
		assertEquals("Please check your internet connection..", ShadowToast.getTextOfLatestToast());
		assertEquals(null, next(a));
	}

	@Test
	public void playerPlaysTheChannelsOfItsList() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		keep(c, "channel_list.cr", "!A#rtsp://a!B#rtsp://b!C#rtsp://c!D#rtsp://d");
		// The favourites keep their own order D, B, A, unlike the full list.
		keep(c, "channel_fav_list.cr", "!D#rtsp://d!B#rtsp://b!A#rtsp://a");
		tv a = openTv();
		a.findViewById(R.id.button_tv_fav).performClick();
		// Row 2 of the favourites is A, so the player opens on A.
		tap(a, 2);
		tv_player p = Robolectric.buildActivity(tv_player.class, next(a)).setup().get();
		assertEquals("A", title(p));
		assertEquals("rtsp://a", Globals.fileName);
		// 5 s of playing, then a click pauses for 5 s, then a click resumes for 3 s: 5 + 0 + 3 = 8
		// on the duration.
		clock(5);
		p.findViewById(R.id.button_tv_play).performClick();
		clock(5);
		assertEquals(5, p.demoRenderer.nativePlayerDuration());
		p.findViewById(R.id.button_tv_play).performClick();
		clock(3);
		assertEquals(8, p.demoRenderer.nativePlayerDuration());

		// Next from A, the last favourite, wraps to D, the first. Two Prev steps then go D to A
		// (wrapping back) and A to B. The player walks the favourites it was opened from, since in
		// the full list A would be followed by B.
		p.findViewById(R.id.button_tv_next).performClick();
		assertEquals("D", title(p));
		assertEquals("rtsp://d", Globals.fileName);
		p.findViewById(R.id.button_tv_perv).performClick();
		p.findViewById(R.id.button_tv_perv).performClick();
		assertEquals("B", title(p));
		assertEquals("rtsp://b", Globals.fileName);
		p.onBackPressed();
		// Back starts tv again and finishes the player.
		assertEquals(tv.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		assertTrue(p.isFinishing());

		// a stream opened by its address (as tv starts it) is no channel: its address shows
		Intent stream = new Intent(c, tv_player.class).putExtra("videofilename", "rtsp://b/cam");
		p = Robolectric.buildActivity(tv_player.class, stream).setup().get();
		assertEquals("rtsp://b/cam", title(p));
		assertEquals("rtsp://b/cam", Globals.fileName);
	}

	// a channel just made a favourite and then removed leaves the Favourites too
	@Test
	public void removedChannelLeavesTheFavouritesItJustJoined() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		keep(c, "channel_list.cr", "!One#rtsp://1!Two#rtsp://2");
		tv a = openTv();
		menu(a, 0, "Add to favorites");
		// Row 0 is still One, so removing it must also drop it from the favourites file it just
		// joined.
		menu(a, 0, "Remove");
		assertEquals("", file(a, "channel_fav_list.cr"));
		a.findViewById(R.id.button_tv_fav).performClick();
		assertEquals(List.of(), shown(a));
	}

	// Remove in the Favourites tab keeps showing the Favourites
	@Test
	public void removeInFavouritesTabShowsTheFavourites() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		keep(c, "channel_list.cr", "!One#rtsp://1!Two#rtsp://2");
		keep(c, "channel_fav_list.cr", "!Two#rtsp://2");
		tv a = openTv();
		a.findViewById(R.id.button_tv_fav).performClick();
		// Removing Two deletes it from channel_list.cr, and the tab must still show the
		// favourites, now empty, rather than the full list, which would show One.
		menu(a, 0, "Remove");
		assertEquals(List.of(), shown(a));
		assertEquals("!One#rtsp://1", file(a, "channel_list.cr"));
	}
}
