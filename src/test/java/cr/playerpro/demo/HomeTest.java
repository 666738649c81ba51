/*
 * Robolectric tests of the home screen, its options menu, About and Settings. Each test builds an
 * activity, clicks views or dialog items, and checks which screen it asked to open by reading the
 * next intent recorded on the shadow. Device installs the codec package first; without it the home
 * screen shows an install alert instead. Settings values reach the player and the video browser
 * through the shared preferences file and static Globals, so a test can read what an earlier step
 * wrote, and each test ends by resetting the sort.
 */
package cr.playerpro.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.broov.player.Globals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	// the chosen sorting lives on in static Globals: leave the next tests the default name order
	@After
	public void sortByNameAgain() {
		// Both the saved sort and the active sort type are reset, since
		// settingsAreShownChangedSavedAndRead picks sort 2 (Size) and these static fields would
		// otherwise carry it into later tests.
		Globals.dbSort = 0;
		Globals.setSortType(0);
	}

	private static MainActivity home() {
		// setup() takes the activity through create, start and resume; idling the main looper then
		// runs what it posted, so the icons are placed before their size and position are read.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Device.idle();
		return home;
	}

	private static void assertOpened(Activity from, Class<?> screen) {
		// Each call takes one intent off the shadow's queue; the check also requires the source
		// activity to be finishing.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertTrue(from.isFinishing());
	}

	private static void assertStore(Activity from, String pkg) {
		// A store page is a VIEW intent whose data is the market details prefix followed by the
		// package name.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("market://details?id=" + pkg, next.getDataString());
	}

	// the home screen: Reminder dialog, Buy button, the four icons placed after layout and opening their screens
	@Test
	public void homeShowsReminderBuyAndIconsOpeningTheirScreens() {
		Device.installCodec();
		MainActivity home = home();
		// With the codec installed no alert dialog appears; the Reminder is a plain Dialog, so
		// ShadowDialog finds it.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Dialog reminder = ShadowDialog.getLatestDialog();
		assertTrue(reminder.isShowing());
		assertEquals("Reminder", shadowOf(reminder).getTitle().toString());
		// OK in the Reminder opens the store page of cr.playerpro; the close button then dismisses
		// it.
		reminder.findViewById(R.id.dialogButtonOK).performClick();
		assertStore(home, "cr.playerpro");
		reminder.findViewById(R.id.button_close).performClick();
		assertFalse(reminder.isShowing());
		home.findViewById(R.id.button_buy).performClick();
		assertStore(home, "cr.playerpro");

		FrameLayout main = home.findViewById(R.id.home_main_layout);
		// The main layout has five children, and the loop below requires each of the four icons to
		// be one of them.
		assertEquals(5, main.getChildCount());
		ImageView[] icons = { MainActivity.img_video, MainActivity.img_music, MainActivity.img_tv,
				MainActivity.img_settings };
		Class<?>[] screens = { vd_playlist.class, au_playlist.class, tv.class, Settings.class };
		Set<String> places = new HashSet<>();
		// Icons and screens pair by index: video opens vd_playlist, music au_playlist, tv tv and
		// settings Settings; the same home instance takes every click.
		for (int i = 0; i < icons.length; i++) {
			assertSame(main, icons[i].getParent());
			assertTrue(icons[i].getWidth() > 0);
			// Each icon's top-left corner goes into a set; four distinct entries show no two icons
			// share a spot, and a positive width shows layout sized each one.
			places.add(icons[i].getLeft() + "," + icons[i].getTop());
			icons[i].performClick();
			assertOpened(home, screens[i]);
		}
		assertEquals(4, places.size());
	}

	// the home screen without the codec: the alert's OK opens the codec's store page (an unknown ABI falls back to armeabi)
	@Test
	public void withoutCodecTheAlertOpensTheCodecStorePage() {
		// The ABI is set to one the code does not map and no codec is installed, so the alert
		// names the armeabi fallback.
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
		MainActivity home = home();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		// (?s) lets the dot cross line breaks, so the message must start with the install request
		// and end with the type line, two spaces before armeabi.
		assertTrue(shadowOf(alert).getMessage().toString().matches("Please install codec(?s).*Type  armeabi"));
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's effect is posted, so the looper is idled before the started intent is read;
		// home must be finishing afterwards.
		Device.idle();
		assertStore(home, "cr.player.armeabi");
		assertTrue(home.isFinishing());
	}

	// on a wide screen the icons are sized by the layout's height
	@Test
	@Config(qualifiers = "w720dp-h320dp")
	public void wideScreenSizesIconsByHeight() {
		Device.installCodec();
		home();
		FrameLayout main = MainActivity.fLayout_main;
		int h = main.getHeight();
		// The qualifiers give a screen wider than tall, and this confirms the height is the limit:
		// a width of 700 allows a height up to 350 + 100 = 450.
		assertTrue(h <= main.getWidth() / 2 + main.getWidth() / 7);
		// Video and tv icons take a third of the layout height and settings a quarter, so a height
		// of 300 gives 100 and 75 pixels.
		assertEquals(h / 3, MainActivity.img_video.getWidth());
		assertEquals(h / 3, MainActivity.img_tv.getHeight());
		assertEquals(h / 4, MainActivity.img_settings.getWidth());
	}

	// the options menu's three items; Settings and About open their screens
	@Test
	public void optionsMenuOpensSettingsAndAbout() {
		Device.installCodec();
		MainActivity home = home();
		RoboMenu menu = new RoboMenu(home);
		// The menu is inflated into a RoboMenu so its items can be counted and their titles read.
		assertTrue(home.onCreateOptionsMenu(menu));
		assertEquals(3, menu.size());
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
		assertEquals("About", menu.findItem(R.id.menu_about).getTitle().toString());
		assertEquals("Exit", menu.findItem(R.id.menu_exit).getTitle().toString());
		// Settings finishes home, so a fresh home is built before About is clicked.
		assertTrue(shadowOf(home).clickMenuItem(R.id.menu_settings));
		assertOpened(home, Settings.class);
		home = home();
		assertTrue(shadowOf(home).clickMenuItem(R.id.menu_about));
		assertOpened(home, about.class);
	}

	// About: back returns home
	@Test
	public void aboutBackReturnsHome() {
		Device.installCodec();
		// About is built on its own; back must open MainActivity and finish About.
		about about = Robolectric.buildActivity(about.class).setup().get();
		about.onBackPressed();
		assertOpened(about, MainActivity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * A row click opens an AlertDialog list, and item n of it is clicked.
	 */
	private static void choose(Activity a, int row, int item) {
		a.findViewById(row).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	// Settings shows, changes and saves the values; the player and the video browser read them
	@Test
	public void settingsAreShownChangedSavedAndRead() throws Exception {
		Device.installCodec();
		Context app = RuntimeEnvironment.getApplication();
		// Seeds the preferences file Settings reads, so the shown texts are known: yuv2rgb 1 reads
		// Accurate, pixel format 0 RGB565, scaler 2 Bicubic, subtitle size 1 Medium, sort 0 Name.
		SharedPreferences prefs = app.getSharedPreferences("BroovPrefsFileTypeTwo", 0);
		prefs.edit().putBoolean("advskipframes", true).putInt("advyuv2rgb", 1).putInt("advpixelformat", 0)
				.putBoolean("advffmpeg", false).putInt("advswsscaler", 2).putBoolean("subtitle", false)
				.putInt("subtitlesize", 1).putInt("sort", 0).commit();
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		CheckBox skip = s.findViewById(R.id.checkBox_skipframes);
		CheckBox ffmpeg = s.findViewById(R.id.CheckBox_vd_fastdecoding);
		CheckBox sub = s.findViewById(R.id.CheckBox_sub_active);
		assertTrue(skip.isChecked());
		assertFalse(ffmpeg.isChecked());
		assertFalse(sub.isChecked());
		assertEquals("Current option - Accurate", text(s, R.id.TextView_vd__yuv2rgb_value));
		assertEquals("Current option - RGB565", text(s, R.id.TextView_vd_pixelformat_value));
		assertEquals("Current option - Bicubic", text(s, R.id.TextView_vd_sws_current));
		assertEquals("Current option - Medium", text(s, R.id.TextView_sub_size_value));
		assertEquals("Current option - Name", text(s, R.id.TextView_fl_sorting_value));

		// Skip frames and subtitles are toggled by clicking their rows, fast decoding by clicking
		// its box; all three flip.
		s.findViewById(R.id.Relativelayout_skipframe).performClick();
		ffmpeg.performClick();
		s.findViewById(R.id.RelativeLayout_sub_active).performClick();
		assertFalse(skip.isChecked());
		assertTrue(ffmpeg.isChecked());
		assertTrue(sub.isChecked());
		// Each chosen item index becomes the saved number: yuv2rgb 0 reads Fast, pixel format 1
		// RGBA8888, scaler 0 Fast bilinear, subtitle size 2 Large, sort 2 Size.
		choose(s, R.id.Relativelayout_vd_yuv2rgb, 0);
		choose(s, R.id.RelativeLayout_vd_pixelformat, 1);
		choose(s, R.id.RelativeLayout_vd_sws, 0);
		choose(s, R.id.RelativeLayout_sub_size, 2);
		choose(s, R.id.RelativeLayout_fl_sorting, 2);
		assertEquals("Current option - Fast", text(s, R.id.TextView_vd__yuv2rgb_value));
		assertEquals("Current option - RGBA8888", text(s, R.id.TextView_vd_pixelformat_value));
		assertEquals("Current option - Fast bilinear", text(s, R.id.TextView_vd_sws_current));
		assertEquals("Current option - Large", text(s, R.id.TextView_sub_size_value));
		assertEquals("Current option - Size", text(s, R.id.TextView_fl_sorting_value));

		// Back saves the changed values and returns home.
		s.onBackPressed();
		assertOpened(s, MainActivity.class);
		// All eight saved values are compared as one string, so a failure shows them all; each
		// getter's default differs from the expected value, so a missing key cannot pass.
		assertEquals("{advskipframes=false, advyuv2rgb=0, advpixelformat=1, advffmpeg=true, advswsscaler=0,"
				+ " subtitle=true, subtitlesize=2, sort=2}", String.format("{advskipframes=%s, advyuv2rgb=%s,"
				+ " advpixelformat=%s, advffmpeg=%s, advswsscaler=%s, subtitle=%s, subtitlesize=%s, sort=%s}",
				prefs.getBoolean("advskipframes", true), prefs.getInt("advyuv2rgb", -1),
				prefs.getInt("advpixelformat", -1), prefs.getBoolean("advffmpeg", false),
				prefs.getInt("advswsscaler", -1), prefs.getBoolean("subtitle", false),
				prefs.getInt("subtitlesize", -1), prefs.getInt("sort", -1)));

		// Three videos of 100, 200 and 50 bytes go into Movies, and the folder's path is kept for
		// the browser.
		String dir = new File(Device.storageFile("Movies/c.avi", 100)).getParent();
		Device.storageFile("Movies/a.mkv", 200);
		String clip = Device.storageFile("Movies/b.mp4", 50);
		// Globals are set apart from every saved value, so the asserts after VideoPlayer is built
		// prove it loaded them from the preferences.
		Globals.advSkipFrames = true;
		Globals.advYuv2Rgb = Globals.advPixelFormat = Globals.advSwsScaler = Globals.subTitleSize = -1;
		Globals.advFfmpeg = Globals.showSubTitle = false;
		Robolectric.buildActivity(VideoPlayer.class,
				new Intent(app, VideoPlayer.class).putExtra("videofilename", clip)).setup();
		assertFalse(Globals.advSkipFrames);
		assertEquals(0, Globals.advYuv2Rgb);
		assertEquals(1, Globals.advPixelFormat);
		assertTrue(Globals.advFfmpeg);
		assertEquals(0, Globals.advSwsScaler);
		assertTrue(Globals.showSubTitle);
		assertEquals(2, Globals.subTitleSize);

		// lastopeneddir sends vd_browse into Movies, and with sort 2 saved the list runs by size
		// from smallest: b.mp4 (50), c.avi (100), a.mkv (200).
		prefs.edit().putString("lastopeneddir", dir).commit();
		ListAdapter list = Robolectric.buildActivity(vd_browse.class).setup().get().getListAdapter();
		assertEquals(3, list.getCount());
		assertEquals("b.mp4 c.avi a.mkv", list.getItem(0) + " " + list.getItem(1) + " " + list.getItem(2));
	}
}
