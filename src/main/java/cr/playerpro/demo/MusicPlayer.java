/*
 * Runs a landscape audio player screen that drives a native renderer through play, pause, seek,
 * next and previous calls, and mirrors the playing position on a seek bar and a rotating click
 * wheel. onCreate resolves the file from the intent's URI or extras and builds the playlist and
 * favorites state. initSDL then loads the native libraries, attaches the renderer and starts the
 * Updater, which polls the position every 500 ms; its first tick with a known duration starts the
 * 150 ms wheel timer. Much of the state is static and shared: resultwheel holds the seek target on
 * a 0 to 1000 scale, currentFile and bool_change_mode pick the entry nextFile returns, and paused,
 * bool_runed and bool_djTimer decide whether the wheel, seek bar and buttons may seek. The back
 * key, the playlist button and onStop use bool_home and bool_minimize to choose between closing
 * the screen and minimizing it behind a notification.
 */
package cr.playerpro.demo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.broov.player.AudioThread;
import com.broov.player.DemoRenderer;
import com.broov.player.FileManager;
import com.broov.player.GLSurfaceView_SDL;
import com.broov.player.Globals;
import com.broov.player.Utils;

import cr.player.comp.Audio_importer;
import cr.player.comp.Model;
import cr.player.comp.MyAdapter_audio;
import cr.player.comp.favManager;
import cr.player.comp.libManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.clickwheel.ClickWheel;
import ru.clickwheel.WheelModel;

public class MusicPlayer extends Activity
implements WheelModel.Listener, OnItemClickListener {

	/**
	 * totalwheel is the wheel nick last seen by onDialPositionChanged and tells it which way the
	 * dial turned; resultwheel is the shared seek position on the same 0 to 1000 scale as
	 * seekBar_music's progress, kept in 0..999 by the dial handler.
	 */
	static int  totalwheel=0,resultwheel=0;
	/**
	 * True while the wheel timer is allowed to auto-rotate the wheel; the wheel's touch listener
	 * clears it on ACTION_DOWN so a finger drag seeks instead.
	 */
	static boolean bool_djTimer=false;
	static ClickWheel wheel;
	static WheelModel wModel;
	static TextView txt_songTitle,txt_songArtist,txt_songAlbum,txt_songBitrate,txt_curTime,txt_totalTime;
	static SeekBar seekBar_music,seekBar_volume;
	static Button btn_volume,btn_shuffle,btn_playlist,btn_play,btn_next,btn_perv,btn_fav;
	private NotificationManager mNM;
	private Handler dj_handler = new Handler();
	private AudioThread mAudioThread = null;
	/**
	 * Playback order used by nextFile: '1' sequential with a pause at wrap-around, '2' random, '3'
	 * sequential looping, '4' repeat current; the shuffle button cycles it and onCreate picks the
	 * matching icon.
	 */
	static char ch_shuffle='1';
	static char ch_mode;
	static List<Model> list = new ArrayList<Model>();
	static ArrayAdapter<Model> adapter;
	static ArrayList<String> array_playlist = new ArrayList<String>();
	/**
	 * bool_playlist marks array_playlist as loaded; bool_change_mode tells nextFile to return
	 * currentFile unchanged because a button or list click has already moved it.
	 */
	static boolean bool_playlist=false, bool_change_mode=false;
	static DemoRenderer  demoRenderer;
	static AudioManager audioManager = null;
	static int currentVolume;
	static favManager fManager = new favManager();
	static ArrayList<String> arrayFav = new ArrayList<String>();
	/**
	 * Only one of the three boolFrom flags is set at a time by fromTV, fromBrowser and
	 * notFromExplorer, and onBackPressed uses it to pick the screen to return to.
	 */
	static boolean boolFav=false,bool_runed=false, boolFromPlaylist=false,boolFromBrowser=false,boolFromTV=false;
	/**
	 * nicks is the step the wheel timer rotates the wheel by every 150 ms (1 while playing, 0
	 * while paused); currentFile indexes array_playlist and is -1 when the opened file is not in
	 * it.
	 */
	static int nicks=0,currentFile=0; 
	static Audio_importer audioImporter = new Audio_importer();
	static String filename;
	/**
	 * bool_home is cleared by the back key and the playlist button so that the following onStop
	 * neither minimizes nor returns home; bool_minimize records that the ongoing notification is
	 * showing so it can be cancelled later.
	 */
	static boolean bool_minimize=false, bool_home=true;
	/**
	 * Flipped by the play button; it also blocks the Updater from moving the seek bar and makes
	 * the seek bar and dial skip their seeks.
	 */
	private static boolean paused = false;
	private PowerManager.WakeLock wakeLock = null;
	private Handler mHandler = new Handler();
	private ArrayList<HashMap<String, String>> mp3List = new ArrayList<HashMap<String, String>>();
	String openfileFromBrowser="";
	Intent i = getIntent();
	static SlidingDrawer   sDrawer;
	static View            sdHandle;
	static FrameLayout     sdContent;
	static ListView list_playlist;
	static ImageView img_dj_board,img_light;
	GLSurfaceView_SDL surfaceView;
	private Updater seekBarUpdater=new Updater();
	Context context;
	TelephonyManager mgr;
	long totalDuration;
	Intent notificationIntent;

	/**
	 * Picks the next playlist path according to ch_shuffle, updating currentFile. The playlist
	 * must be non-empty, since every branch indexes it or draws a random index from its size.
	 * Example for modes '1' and '3' with 3 entries: currentFile 2 wraps to 0 and returns entry 0.
	 * In mode '1' that wrap also issues nativePlayerPlay, sets nicks to 0 and flips paused,
	 * matching what the play button does when it pauses.
	 */
	public static String nextFile(){
		String fName="";
		if(bool_change_mode==false){
			switch(ch_shuffle){
			case '1':
				if(currentFile==(array_playlist.size()-1)){ currentFile=0; demoRenderer.nativePlayerPlay(); nicks=0; paused=paused?false:true;}
				else {++currentFile;}
				fName= array_playlist.get(currentFile);
				break;

			// Any index from 0 to size-1, so the same track may come up again.
			case '2':
				Random rnd = new Random();
				currentFile= rnd.nextInt(array_playlist.size());
				fName= array_playlist.get(currentFile);
				break;
			case '3':
				if(currentFile==(array_playlist.size()-1)){ currentFile=0;}
				else {++currentFile;}
				fName= array_playlist.get(currentFile);
				break;
			case '4':
				fName= array_playlist.get(currentFile);
				break;
			}}
		else{
			bool_change_mode=false;
			fName= array_playlist.get(currentFile);
		}
		return fName;
	}

	/**
	 * Posts an ongoing, non-clearable notification with id 1, which onBackPressed and the playlist
	 * button remove with cancelAll, then sends the task to the background.
	 * FLAG_ACTIVITY_SINGLE_TOP lets a tap on the notification reuse the running instance rather
	 * than stack a new one when it is already on top.
	 */
	private void showNotification() {
		CharSequence text = "CR Player Pro";
		Notification notification = new Notification(R.drawable.ic_launcher, text, System.currentTimeMillis());
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.setLatestEventInfo(this, "CR Player Pro","Playing...", contentIntent);
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		mNM.notify(1, notification);
		moveTaskToBack(true);
	}
	/**
	 * Installs the caller's list as the playlist (the list itself, not a copy) and sets
	 * bool_playlist so that onCreate builds the adapter from it instead of importing a playlist
	 * from the opened file's location.
	 */
	public static void setPlaylist(ArrayList<String> alist){
		bool_playlist=true;
		array_playlist = new ArrayList<String>();
		array_playlist = alist;

	}

	static public void rotateWheel(int i){
		wModel.rotate(i);
	}


	/**
	 * Starts the self-reposting wheel timer once; the bool_djTimer check keeps a second call from
	 * starting a second 150 ms chain.
	 */
	public void start_djTimer(){
		if(!bool_djTimer){
			System.out.println("DJ_Timer started..");
			bool_djTimer = true;
			m_statusChecker.run();

		}
	}

	public static void fromTV(){
		boolFromTV=true;
		boolFromBrowser=false;
		boolFromPlaylist=false;
	}

	public static void fromBrowser(){
		boolFromTV=false;
		boolFromBrowser=true;
		boolFromPlaylist=false;
	}
	
	/**
	 * Returns the trailing run of characters after the last '/' or '\', e.g. "/sdcard/Music/a.mp3"
	 * gives "a.mp3". A path ending in a separator does not match, so it returns "".
	 */
	private static String extractFileName(String fullName)
	{
		Pattern p;
		Matcher m;
		String str = "";
		p = Pattern.compile(".*?([^\\\\/]+)$");
		m = p.matcher(fullName);
		if (m.find()) str = m.group(1);
		return str;
	}

	@Override
	protected void onStop() {

		if (wakeLock!=null) {
			wakeLock.release();
			wakeLock = null;
		}

		// Leaving by Home or another app: keep playing, show the notification and bring up the
		// home screen. Leaving through back or the playlist button arrives here with bool_home
		// false, which is only reset for next time.
		if(bool_home){
			bool_minimize=true;
			showNotification();

			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
		}
		else {bool_home = true; bool_minimize=false;}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops call-state callbacks, which otherwise would keep reaching the renderer after the
		// screen is gone.
		mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	/**
	 * Stops the current Updater chain before starting a new one 100 ms later; without stopIt both
	 * chains would keep reposting.
	 */
	public void restartUpdater(){
		seekBarUpdater.stopIt();
		seekBarUpdater = new Updater();
		mHandler.postDelayed(seekBarUpdater, 100);
	}
	

	/**
	 * Rebuilds mp3List with one map per audio row in external MediaStore storage, keyed "ARTIST",
	 * "TITLE", "ALBUM", "DISPLAY_NAME" and "DURATION", for getMp3Info to search by file name.
	 */
	private void getMp3Tags() {

		mp3List = new ArrayList<HashMap<String, String>>();
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.DISPLAY_NAME };
		Cursor mCursor = managedQuery(uri, projection, null, null,
				null);
		while (mCursor.moveToNext()) {
			HashMap<String, String> mp3Info = new HashMap<String, String>();
			String artist = mCursor.getString((mCursor.getColumnIndexOrThrow("ARTIST")));
			String title = mCursor.getString((mCursor.getColumnIndexOrThrow("TITLE")));
			String album = mCursor.getString((mCursor.getColumnIndexOrThrow("ALBUM")));
			String duration = mCursor.getString((mCursor.getColumnIndexOrThrow("DURATION")));
			String displayName = mCursor.getString((mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
			mp3Info.put("ARTIST", artist);
			mp3Info.put("TITLE", title);
			mp3Info.put("ALBUM", album);
			mp3Info.put("DISPLAY_NAME", displayName);
			mp3Info.put("DURATION", duration);
			mp3List.add(mp3Info);

		}
		System.out.println("mp3 list = " + mp3List);

	}


	/**
	 * Shows tags and an estimated bitrate for Globals.fileName. Any failure, such as no MediaStore
	 * row matching the file (null map), a missing duration, or a duration under one second
	 * (division by zero), falls back to the file name from extractFileName as the title. An artist
	 * shorter than 3 characters also shows the file name instead of the tag title.
	 */
	public void setAudioInfo() {

		if(Globals.fileName!=null){

			try{

				txt_songArtist.setText("-");
				txt_songAlbum.setText("-");
				txt_songBitrate.setText("-");
				// get mp3 tags and setting them to the text views
				getMp3Tags();
				HashMap<String, String> mp3Info = getMp3Info();
				txt_songArtist.setText(mp3Info.get("ARTIST"));
				txt_songAlbum.setText(mp3Info.get("ALBUM"));
				txt_songTitle.setText(mp3Info.get("TITLE"));
				if(mp3Info.get("ARTIST").length()<3) txt_songTitle.setText(extractFileName(Globals.getFileName()));
				// calculating bitrate and setting it
				String duration = mp3Info.get("DURATION");
				// Bitrate is estimated from size over duration, e.g. 4,000,000 bytes over "240000"
				// ms: 32,000,000 bits / 240 s = 133,333 bit/s, shown as "133kbps".
				long filesize = new File(Globals.fileName).length();
				// get Duration in seconds
				int durationInSeconds = Integer.parseInt(duration)/1000; // in seconds
				// convert the file size to bits
				long filesizeInBits = filesize*8; // in bits
				// divide the file size by the duration
				long bits = filesizeInBits/durationInSeconds;
				long kbps = bits/1000; // in kilobits per sec (kbit/s)
				txt_songBitrate.setText( kbps + "kbps");

				// Resets the shared seek position so the dial and play button start from the
				// beginning of the newly shown track.
				resultwheel=0;
			}
			catch(Exception e){ 
				try{
					txt_songTitle.setText(extractFileName(Globals.getFileName()));
				}
				catch(Exception ie){} 

			};



		}
	}

	/**
	 * Tears the player down (call listener, updater, renderer, wheel timer, playlist adapter),
	 * then opens the screen recorded by the boolFrom flags; if none is set it just finishes.
	 * bool_home is cleared first so the onStop that follows does not minimize to the notification.
	 */
	@Override
	public void onBackPressed() {

		bool_home=false;
		mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		seekBarUpdater.stopIt();
		demoRenderer.exitApp();
		if(bool_djTimer)
			dj_handler.removeCallbacks(m_statusChecker);
		if(bool_playlist){
			adapter.clear();
			bool_playlist=false;
		}
		bool_djTimer=false;
		if(boolFromPlaylist){
			Intent playlist_intent = new Intent(getBaseContext(),au_playlist.class);
			startActivity(playlist_intent);
			overridePendingTransition(R.anim.activity_incoming2, R.anim.activity_outgoing2);
		}
		else if(boolFromBrowser){
			Intent browse_intent = new Intent(getBaseContext(),au_browse.class);
			startActivity(browse_intent);			
			overridePendingTransition(R.anim.activity_incoming2, R.anim.activity_outgoing2);
		}
		else if(boolFromTV){
			Intent tv_intent = new Intent(getBaseContext(),tv.class);
			startActivity(tv_intent);			
			overridePendingTransition(R.anim.activity_bottom, R.anim.activity_bottom2);
		}
		if(bool_minimize){
			mNM.cancelAll();
			bool_minimize=false;
		}
		finish();
	}


	public static void notFromExplorer(){
		boolFromPlaylist=true;
		boolFromBrowser=false;
		boolFromTV=false;

	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Finds the MediaStore row whose display name equals the current file's name, ignoring case;
	 * the first match wins and null means no match, which setAudioInfo handles through its catch.
	 */
	private HashMap<String, String> getMp3Info() {
		File s = new File(Globals.fileName);
		String currentDisplayName = s.getName();
		for (int i = 0; i < mp3List.size(); i++) {
			HashMap<String, String> mp3Info = mp3List.get(i);
			if (mp3Info.get("DISPLAY_NAME").equalsIgnoreCase(currentDisplayName))
				return mp3Info;
		}
		return null;

	}



	/**
	 * Sets up the screen in order: native library check, view lookup, wheel sizing, volume, call
	 * listener, file resolution, playlist, favorites, then initSDL and the control listeners.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.audio_player);
		 // Without the native library file the player cannot run, so it hands over to MainActivity
		 // and exits the process.
		 if(!new File(libManager.getLibPath(getBaseContext())).exists()){
		 	Intent Main_intent = new Intent(getBaseContext(),MainActivity.class);
		 	startActivity(Main_intent);
		 	finish();
		 	System.exit(0);
		 }
		if (Globals.context == null) Globals.context = getBaseContext();
		Globals.setNativeVideoPlayer(false);
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationIntent = new Intent(this, MusicPlayer.class);
		i = getIntent();

        Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        btn_play=(Button) findViewById(R.id.button_play);
        btn_next=(Button) findViewById(R.id.button_next);
        btn_perv=(Button) findViewById(R.id.button_perv);
		btn_fav=(Button) findViewById(R.id.button_fav);
		btn_volume=(Button) findViewById(R.id.button_au_volume);
		btn_shuffle=(Button) findViewById(R.id.button_au_shuffle);
        btn_playlist=(Button) findViewById(R.id.button_au_playlist);
		txt_songArtist=(TextView) findViewById(R.id.TextView_au_songArtist);
		txt_songAlbum=(TextView) findViewById(R.id.TextView_au_songAlbum);
		txt_songBitrate=(TextView) findViewById(R.id.TextView_au_songBitrade);
        txt_songTitle=(TextView) findViewById(R.id.textView_au_songName);
        txt_curTime=(TextView) findViewById(R.id.textView_au_timeCurrent);
        txt_totalTime=(TextView) findViewById(R.id.textView_au_timeTotal);
		list_playlist = (ListView) findViewById(R.id.listView_au_playlist);
        seekBar_music=(SeekBar) findViewById(R.id.seekBar_au);
        seekBar_volume=(SeekBar) findViewById(R.id.seekBar_au_volume);
		wheel = (ClickWheel) findViewById(R.id.clickWheel1);
		img_dj_board = (ImageView) findViewById(R.id.imageView_dj_board);    
		img_light = (ImageView) findViewById(R.id.imageView_light);
		sDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
		sdHandle = findViewById(R.id.handle);
		sdContent = (FrameLayout) findViewById(R.id.content);
        wModel = wheel.getModel();
        list_playlist = (ListView) findViewById(R.id.listView_music_playlist);
		surfaceView = (GLSurfaceView_SDL) findViewById(R.id.glsurfaceview);
        
		
		wheel.getModel().addListener(this);
		resultwheel=0;

		// Restores the icon for the static shuffle mode, which outlives the activity.
		switch(ch_shuffle){

		case '1': btn_shuffle.setBackgroundResource(R.drawable.shuffle1); break;
		case '2': btn_shuffle.setBackgroundResource(R.drawable.shuffle2); break;
		case '3': btn_shuffle.setBackgroundResource(R.drawable.shuffle3); break;
		case '4': btn_shuffle.setBackgroundResource(R.drawable.shuffle4); break;
		}

		
		// Sizes the wheel and the light once the board image has been measured, then removes the
		// listener so this runs only once. Example: a 1000x600 board gives a 540x540 wheel (600 -
		// 60) and a 60x60 light.
		ViewTreeObserver vto = img_dj_board.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() { 		
				int fHeight = img_dj_board.getMeasuredHeight();
				int fWidth = img_dj_board.getMeasuredWidth();
				if(fWidth>=fHeight){
					FrameLayout.LayoutParams disc_lp = new FrameLayout.LayoutParams(fHeight-(fHeight/10), fHeight-(fHeight/10));
					disc_lp.gravity = Gravity.CENTER;
					disc_lp.setMargins(0, 0, fHeight/15, fHeight/17);
					wheel.setLayoutParams(disc_lp);
					FrameLayout.LayoutParams light_lp = new FrameLayout.LayoutParams(fHeight/10, fHeight/10);
					light_lp.gravity = Gravity.CENTER;
					light_lp.setMargins( fHeight/2, fHeight/4, 0, 0);
					img_light.setLayoutParams(light_lp);
				}
				else {				
					FrameLayout.LayoutParams disc_lp = new FrameLayout.LayoutParams(fWidth-(fWidth/3), fWidth-(fWidth/3));
					disc_lp.gravity = Gravity.CENTER;
					disc_lp.setMargins(0, 0, fWidth/15, fWidth/17);
					wheel.setLayoutParams(disc_lp);
					FrameLayout.LayoutParams light_lp = new FrameLayout.LayoutParams(fWidth/10, fWidth/10);
					light_lp.gravity = Gravity.CENTER;
					light_lp.setMargins( fWidth/3, fWidth/4, 0, 0);
					img_light.setLayoutParams(light_lp);

				}
				ViewTreeObserver obs = img_dj_board.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
			
		}});
		
		paused=false;

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The volume bar spans the music stream's range and starts at its current level; the mute
		// icon shows when that level is 0.
		seekBar_volume.setMax(audioManager.getStreamMaxVolume(audioManager.STREAM_MUSIC));
		seekBar_volume.setProgress(audioManager.getStreamVolume(audioManager.STREAM_MUSIC));
		audioManager.setStreamVolume(audioManager.STREAM_MUSIC, audioManager.getStreamVolume(audioManager.STREAM_MUSIC), 0);
		currentVolume=audioManager.getStreamVolume(audioManager.STREAM_MUSIC);

		if(audioManager.getStreamVolume(audioManager.STREAM_MUSIC)==0)
			btn_volume.setBackgroundResource(R.drawable.dr_volume_mute);
		else
			btn_volume.setBackgroundResource(R.drawable.dr_volume);
		
		mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		System.out.println("TelephoneManager : " +mgr);
		// Call-state events pause and resume the renderer through phoneStateListener; onDestroy,
		// back and the playlist button unregister it.
		if (mgr != null) {
			System.out.println("telephonemanager start");
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

		i = getIntent();
		if (i!=null) {
			final Uri uri = i.getData();
			if (uri!=null) {
				openfileFromBrowser = uri.getEncodedPath();
				System.out.println("openfileFromBrowser:" + openfileFromBrowser);
				String decodedOpenFileFromBrowser = null;
				try {
					// "+" is turned into "%2B" first because URLDecoder would otherwise turn a
					// literal plus in the path into a space, e.g. "a+b%20c.mp3" decodes to "a+b
					// c.mp3".
					decodedOpenFileFromBrowser = URLDecoder.decode(openfileFromBrowser.replace("+", "%2B"), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (decodedOpenFileFromBrowser != null) openfileFromBrowser = decodedOpenFileFromBrowser;

			}
		}

		// A path from the intent URI takes precedence; the "audiofilename" extra is used only when
		// the URI did not give an audio file.
		if (FileManager.isAudioFile(openfileFromBrowser)){
			Globals.setFileName(openfileFromBrowser);
			filename=openfileFromBrowser;
		} else {
			Bundle extras = i.getExtras();
			if (extras!=null) {
				//Check for file to open via intent.
				String tmpFileName = extras.getString("audiofilename");
				System.out.println("Extras. get string audioFilename:" + Globals.fileName);
				if (FileManager.isAudioFile(tmpFileName)) {
					filename=tmpFileName;
					Globals.setFileName(tmpFileName);
				}
			}
		}
		
		// A playlist handed in through setPlaylist is shown as is; otherwise one is imported for
		// the opened file, and with no file at all the app shows a message and exits.
		if(bool_playlist){
			try{if(!adapter.isEmpty())adapter.clear();}catch(Exception e){}
			adapter = new MyAdapter_audio(this, getModel());
			list_playlist.setAdapter(adapter);
			list_playlist.setOnItemClickListener(this);
		}else{
			try{if(!adapter.isEmpty())adapter.clear();}catch(Exception e){}
			if(filename!=null){
				array_playlist = audioImporter.getPlayList(filename);
				adapter = new MyAdapter_audio(this, getModel());
				list_playlist.setAdapter(adapter);
				list_playlist.setOnItemClickListener(this);
				bool_playlist=true;
			 }else{
				 bool_home=false;
				Toast.makeText(getBaseContext(), "Cannot get audio file path\nplease use another file manager",Toast.LENGTH_LONG).show();
				finish();
				System.exit(0);
			}
		}
		// -1 when the file is not in the playlist; next then moves to entry 0 and previous to the
		// last entry.
		currentFile=array_playlist.indexOf(filename);

		// Loads the saved favorites so the heart icon and boolFav match whether this file is
		// already stored.
		arrayFav = fManager.readFav_au(getBaseContext());
		boolFav=false;
        btn_fav.setBackgroundResource(R.drawable.fav2);
		if(arrayFav.contains(filename)){
			boolFav=true;
			btn_fav.setBackgroundResource(R.drawable.fav1);
		}

		initSDL();

		// Touching the drawer calls rotateWheel(0).
		sDrawer.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rotateWheel(0);



				return false;
			}


		});

		// Lifting a finger off the wheel seeks to the dialled position, but only when paused after
		// playback has started, and re-enables auto-rotation; pressing down stops auto-rotation so
		// onDialPositionChanged may seek.
		wheel.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {

				if(event.getAction()==MotionEvent.ACTION_UP){

					if(paused && bool_runed){ demoRenderer.nativePlayerSeek(resultwheel);
					restartUpdater();
					} 					
					bool_djTimer=true;

				}

				else if(event.getAction()==MotionEvent.ACTION_DOWN){
					bool_djTimer=false;
				}
				return false;
			}

		});

        // Toggles playback. From paused it seeks to resultwheel (set by the dial or seek bar while
        // paused), calls nativePlayerPause, and restarts the updater at 500 ms with nicks 1 so the
        // wheel spins. Otherwise it calls nativePlayerPlay and sets nicks 0 to stop the wheel.
        btn_play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(animAlpha);

                if (paused) {
                    demoRenderer.nativePlayerSeek(resultwheel);
                    demoRenderer.nativePlayerPause();
                    seekBarUpdater.stopIt();
                    seekBarUpdater = new Updater();
                    mHandler.postDelayed(seekBarUpdater, 500);
                    btn_play.setBackgroundResource(R.drawable.dr_pause);
                    img_light.setImageResource(R.drawable.green_light);
                    nicks = 1;
                } else {
                    demoRenderer.nativePlayerPlay();
                    btn_play.setBackgroundResource(R.drawable.dr_play);
                    img_light.setImageResource(R.drawable.red_light);
                    nicks=0;
                }

                paused = paused ? false : true;

            }
        });

        // Moves currentFile forward with wrap-around, e.g. the last of 4 entries goes to 0, and
        // sets bool_change_mode so nextFile returns exactly that entry when the renderer asks.
        btn_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(animAlpha);
                if (bool_playlist) {
                    if (currentFile == (array_playlist.size() - 1)) currentFile = 0;
                    else ++currentFile;

                    bool_change_mode = true;
                    demoRenderer.nativePlayerNext();
                } else Toast.makeText(getBaseContext(), "No music to play..", Toast.LENGTH_SHORT).show();

            }
        });

        // Same as next but backwards, e.g. entry 0 of 4 goes to 3.
        btn_perv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                v.startAnimation(animAlpha);

                if (bool_playlist) {

                    if (currentFile == 0) currentFile = (array_playlist.size() - 1);
                    else --currentFile;

                    bool_change_mode = true;
                    demoRenderer.nativePlayerPrev();
                } else Toast.makeText(getBaseContext(), "No music to play..", Toast.LENGTH_SHORT).show();

            }
        });

        // Toggles the current file in the stored favorites and keeps boolFav and the icon in step
        // with it.
        btn_fav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                v.startAnimation(animAlpha);

                if (boolFav) {
                    Toast.makeText(getBaseContext(), "Removed from Favorites", Toast.LENGTH_SHORT).show();
                    btn_fav.setBackgroundResource(R.drawable.fav2);
                    fManager.removeFav_au(filename, getBaseContext());
                    boolFav = false;
                } else {
                    Toast.makeText(getBaseContext(), "Added to Favorites", Toast.LENGTH_SHORT).show();
                    btn_fav.setBackgroundResource(R.drawable.fav1);
                    fManager.writeFav_au(getBaseContext(), filename);
                    boolFav = true;
                }


            }
        });

        // Cycles the order mode 1 to 2 to 3 to 4 and back to 1, together with its icon; nextFile
        // reads the new mode on its next call.
        btn_shuffle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                v.startAnimation(animAlpha);

                switch (ch_shuffle) {

                    case '1':
                        ch_shuffle = '2';
                        btn_shuffle.setBackgroundResource(R.drawable.shuffle2);
                        break;
                    case '2':
                        ch_shuffle = '3';
                        btn_shuffle.setBackgroundResource(R.drawable.shuffle3);
                        break;
                    case '3':
                        ch_shuffle = '4';
                        btn_shuffle.setBackgroundResource(R.drawable.shuffle4);
                        break;
                    case '4':
                        ch_shuffle = '1';
                        btn_shuffle.setBackgroundResource(R.drawable.shuffle1);
                        break;
                }
            }
        });

        // The volume bar and the playlist drawer share space, so one is hidden when the other is
        // shown; the drawer comes back only if the playlist has entries.
        btn_volume.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                v.startAnimation(animAlpha);

                if (seekBar_volume.isShown()) {
                    seekBar_volume.setVisibility(View.GONE);
                    if (array_playlist.size() != 0) sDrawer.setVisibility(View.VISIBLE);
                }
                else {
                    seekBar_volume.setVisibility(View.VISIBLE);
                    sDrawer.setVisibility(View.GONE);
                }

            }


        });

        // Runs the same teardown as the back key, then always opens the playlist screen; bool_home
        // is cleared so onStop does not also launch home.
        btn_playlist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                v.startAnimation(animAlpha);

                bool_home=false;
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                seekBarUpdater.stopIt();
                demoRenderer.exitApp();
                dj_handler.removeCallbacks(m_statusChecker);
                bool_djTimer=false;
                if(bool_playlist){
                    adapter.clear();
                    bool_playlist=false;
                }
                if(bool_minimize){
                    mNM.cancelAll();
                    bool_minimize=false;
                }

                Intent playlist_intent = new Intent(getBaseContext(),au_playlist.class);
                startActivity(playlist_intent);
                overridePendingTransition(R.anim.activity_incoming2, R.anim.activity_outgoing2);
                finish();


            }
        });


		seekBar_volume.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Applies the bar value to the music stream and reads it back into currentVolume,
				// switching to the mute icon at 0.
				audioManager.setStreamVolume(audioManager.STREAM_MUSIC, progress, 0);
				currentVolume=audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
				if(progress==0)
					btn_volume.setBackgroundResource(R.drawable.dr_volume_mute);
				else
					btn_volume.setBackgroundResource(R.drawable.dr_volume);


			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}});



		seekBar_music.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks only after playback has started and while playing; a paused player keeps
				// the value in resultwheel for the play button, and before the first update the
				// bar snaps back to 0.
				if(bool_runed){
					if(paused!=true){
						int progress = seekBar.getProgress();
						demoRenderer.nativePlayerSeek(progress);
						if(!paused){
							restartUpdater();
						}
					}
				}
				else{seekBar.setProgress(0);}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser){

					// Progress runs from 0 to 1000, so the label shows totalDuration * progress /
					// 1000, e.g. 240 and progress 250 give 60, formatted by Utils.formatTime.
					long currentSecsMoved = (long) (totalDuration * (progress / 10f) / 100f);
					String timeMoved = Utils.formatTime(currentSecsMoved);

					txt_curTime.setText(timeMoved);

					// Records the dragged position so the play button or a later dial move seeks
					// from here.
					resultwheel = progress;
					System.out.println("progress = "+progress);
				}


			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}});




	}

	/**
	 * Native libraries must be loaded before AudioThread and DemoRenderer are created; the
	 * renderer is then attached to the GL surface view and the first duration and tags are read.
	 * bool_runed stays false until the Updater sees a non-zero duration, which blocks seeking from
	 * the wheel and seek bar until then.
	 */
	public void initSDL() {

		// load the native libraries and set up the renderer
		Globals.LoadNativeLibraries();
		System.out.println("native libraries loaded");
		mAudioThread = new AudioThread(this);
		
		System.out.println("Audio thread initialized");	

		System.out.println("got the surface view:");
		demoRenderer = new DemoRenderer(this);
		surfaceView.setRenderer(demoRenderer);	
		System.out.println("Set the surface view renderer");
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(surfaceView);
		System.out.println("Added the holder callback");
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		System.out.println("Hold type set");
		surfaceView.setFocusable(true);
		surfaceView.requestFocus();

		totalDuration = demoRenderer.nativePlayerTotalDuration();
		txt_totalTime.setText(Utils.formatTime(totalDuration));

		setAudioInfo();
		bool_runed=false;
		// start the timer for checking updates to seekbar
		mHandler.postDelayed(seekBarUpdater, 100);

        img_light.setImageResource(R.drawable.green_light);

        btn_play.setBackgroundResource(R.drawable.dr_pause);
	}



	/**
	 * Turns dial movement into a seek position: each change moves resultwheel by the size of
	 * nicksChanged plus 2, up when the current nick is above totalwheel and down when it is below.
	 * Example: resultwheel 500, totalwheel 10, current nick 13, nicksChanged 3 gives 505. It seeks
	 * only when the result is in 0..999, the finger is on the wheel (bool_djTimer false), playback
	 * has started and the player is not paused. A value pushed past a bound is clamped to 999 or 0
	 * on the next call.
	 */
	@Override
	public void onDialPositionChanged(WheelModel sender, int nicksChanged) {
		if(resultwheel<=999 && resultwheel>=0){            
			if(totalwheel<sender.getCurrentNick()){
				if(nicksChanged>=0) resultwheel += nicksChanged;
				else resultwheel += -nicksChanged;
				resultwheel += 2;
				totalwheel = sender.getCurrentNick();
			}
			else if(totalwheel>sender.getCurrentNick()){
				if(nicksChanged>=0) resultwheel -= nicksChanged;
				else resultwheel += nicksChanged;
				resultwheel -= 2;
				totalwheel = sender.getCurrentNick();
			}
			if(resultwheel<=999 && resultwheel>=0 && bool_djTimer==false && bool_runed==true)
			{
				long currentSecsMoved = (long) (totalDuration * (resultwheel / 10f) / 100f);
				String timeMoved = Utils.formatTime(currentSecsMoved);
				txt_curTime.setText(timeMoved);
				seekBar_music.setProgress((resultwheel));
				if(!paused) {
					demoRenderer.nativePlayerSeek(resultwheel);
					restartUpdater();
				}
			}
		}
		else{ 
			if(resultwheel>=999) resultwheel=999; 

			else resultwheel=0;}

	}

	/**
	 * Reposts itself every 150 ms from the first run, whatever the flag holds, and spins the wheel
	 * by nicks only while bool_djTimer is true; back and the playlist button stop it with
	 * removeCallbacks.
	 */
	Runnable m_statusChecker = new Runnable()
	{
		@Override 
		public void run() {

			dj_handler.postDelayed(this, 150);

			if(bool_djTimer==true) rotateWheel(nicks);

		}
	};


	/**
	 * Polls the renderer's position, updates the labels and the seek bar, and reschedules itself
	 * until stopIt is called.
	 */
	public class Updater implements Runnable {
		private boolean stop;

		public void stopIt()
		{
			System.out.println("Stopped updater");
			stop = true;
		}

		public void run() {
			if (txt_curTime != null && demoRenderer != null) {
					long playedDuration = demoRenderer.nativePlayerDuration();
					txt_curTime.setText(Utils.formatTime(playedDuration));	
					totalDuration = demoRenderer.nativePlayerTotalDuration();
					// A zero total means the duration is not known yet; skipping here avoids
					// dividing by zero. Example: 60 played of 240 total gives progress 250.
					if (totalDuration!=0 && !paused) {						
						int progress = (int) (1000 * playedDuration / totalDuration);		
						seekBar_music.setProgress(progress);
						txt_totalTime.setText(Utils.formatTime(totalDuration));						
						// The first tick with a known duration marks playback as started, which
						// unlocks wheel and seek-bar seeking and starts the wheel timer.
						if(!bool_runed){
							bool_runed=true;
							start_djTimer();
							nicks=1;
						}            	

						resultwheel = progress;

					}

					// The renderer raises this flag when the track changes, so the tags and
					// bitrate are read again once and the flag is cleared.
					if(demoRenderer.fileInfoUpdated){
						setAudioInfo();
						demoRenderer.fileInfoUpdated=false;
					}
			}
					if (stop) return;
					// Posts whatever Updater the field holds now, so after restartUpdater a
					// stopped instance returns above and only the new one keeps the 500 ms chain.
					if (Globals.fileName!=null) mHandler.postDelayed(seekBarUpdater, 500);
		}
	}




	/**
	 * Jumps to the tapped entry by setting currentFile and bool_change_mode, then asks the
	 * renderer for the next track so nextFile returns this index.
	 */
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

		currentFile = position;
		bool_change_mode = true;
		demoRenderer.nativePlayerNext();

	}
	/**
	 * Appends one Model per playlist path, in order, to the shared static list and returns that
	 * same list for the adapter.
	 */
	private List<Model> getModel() {
		for(int i = 0; i != array_playlist.size(); i++){
			list.add(new Model(String.valueOf(array_playlist.get(i))));
		}
		return list;
	}
	
	/**
	 * Ringing and off-hook call nativePlayerPlay, the call the play button uses when it pauses;
	 * idle calls nativePlayerPause, the call it uses when resuming. These run only when the user
	 * has not paused, and paused itself is never changed here.
	 */
	PhoneStateListener phoneStateListener = new PhoneStateListener()
	{
	  public void onCallStateChanged(int state, String incomingNumber)
	  {
	    if(state == TelephonyManager.CALL_STATE_RINGING)
	    {
	      System.out.println("Audio call state ringing");
	      //..A call arrived pause demo
	      	if(demoRenderer!=null&&!paused){
	      	System.out.println("Triggered");
	      	demoRenderer.nativePlayerPlay();
	      	}
	    }
	    else if(state == TelephonyManager.CALL_STATE_IDLE)
	    {
	      //..Stopped calling, resume demo
	      System.out.println("Audio call state idle");
	      System.out.println("Triggered");
	        if(demoRenderer!=null&&!paused){
	              System.out.println("Triggered");
	        	  demoRenderer.nativePlayerPause();
	      	}
	    }
	    else if(state == TelephonyManager.CALL_STATE_OFFHOOK)
	    {
	      System.out.println("Audio call state offhook");
	      if(demoRenderer!=null&&!paused){
	      	System.out.println("Triggered");
	      	demoRenderer.nativePlayerPlay();
	      }
	    }
	    super.onCallStateChanged(state, incomingNumber);
	  }
	};


}
