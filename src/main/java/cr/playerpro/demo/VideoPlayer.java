/*
 * Plays one video full screen in landscape through a native SDL/GL renderer and wraps it in touch
 * controls for seeking, play/pause, aspect ratio, volume, brightness and favorites. onCreate loads
 * saved settings, takes the file path from the launching intent, binds the static view fields,
 * then calls initSDL, which creates the renderer and starts the Updater that polls playback time.
 * Updater reposts itself on the main Handler until stopped; tapping the surface hides the controls
 * and stops it, and showing them again starts a fresh one. The static flags set by fromBrowser or
 * notFromExplorer choose which screen onBackPressed returns to.
 */
package cr.playerpro.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.broov.player.AudioThread;
import com.broov.player.DemoRenderer;
import com.broov.player.FileManager;
import com.broov.player.GLSurfaceView_SDL;
import com.broov.player.Globals;
import com.broov.player.Utils;

import cr.player.comp.favManager;
import cr.player.comp.libManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoPlayer extends Activity {
	
	/**
	 * Play/pause toggle state, flipped by the play button and read by the phone listener and the
	 * seek bar before they call the renderer.
	 */
	private static boolean paused;
	/**
	 * Aspect ratio button state, cycling 1 → 2 → 3 → 1; it is not the value passed to the
	 * renderer.
	 */
	private static int current_aspect_ratio_type = 1;	
	static int scr_width, scr_height, currentVolume;
	static boolean bool_isSeek = true;	
	static AudioManager audioManager = null;
	static TextView text_title, text_totalTime, text_currentTime, text_seekTime;
	static RelativeLayout rLayout_back, rLayout_seekTime, rLayout_seekbarvd;
	static FrameLayout fLayout_controls;
	static SeekBar seekBar_brightness;	
	static Button btn_brightness, btn_scrSize, btn_fav, btn_play, btn_next, btn_perv, btn_volume;
	/**
	 * Created in initSDL; every control handler calls into it, so none of them may run before
	 * initSDL.
	 */
	DemoRenderer demoRenderer;	
	static GLSurfaceView_SDL surfaceView;
	static Context context;	
	/**
	 * Refreshed by each Updater run and used by the seek bar listener to turn progress into a
	 * time.
	 */
	long totalDuration;	
	static favManager fManager = new favManager();
	static ArrayList<String> arrayFav = new ArrayList<String>();
	static boolean boolFav = false;
	static boolean bool_fromPlaylist = false;
	static boolean bool_fromBrowser = false;
	static SeekBar seekBar_vd, seekBar_volume;	
	private AudioThread mAudioThread = null;	
	private PowerManager.WakeLock wakeLock = null;
	
	/* Runnable to update the seekbar and the time texts*/
	private Handler	mHandler = new Handler();
	/**
	 * Replaced by restartUpdater and the play button, because stopIt cannot be undone on an
	 * instance.
	 */
	private Updater seekBarUpdater = new Updater();
	
	/* openfileFromBrowser = will contain filepath when applicaion starts from a 
	 * file browser. It will be then filtered with FileManager type and put into 
	 * the Globals.fileName*/	
	String openfileFromBrowser = "";
	Intent intent = getIntent();
	
	/* PhoneStateListener = watching for phone activity*/	
	TelephonyManager mgr;
		
	/**
	 * Each branch acts only while the user has not paused playback, and then calls the renderer
	 * for the new call state.
	 */
	PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_OFFHOOK){
				if ((demoRenderer != null) && (paused != true))
					demoRenderer.nativePlayerPlay();
			}
			else if (state == TelephonyManager.CALL_STATE_IDLE) {
				if ((demoRenderer != null) && (paused != true))
					demoRenderer.nativePlayerPause();				
			}
			else if (state == TelephonyManager.CALL_STATE_RINGING) {
				if ((demoRenderer != null) && (paused != true))
					demoRenderer.nativePlayerPlay();				
			}
			super.onCallStateChanged(state, incomingNumber);			
		}		
	};
	
	/* readSettings = loading settings saved by the user*/
		
	public static void readSettings(Context context){
		// Every stored value falls back to the current Globals value, so a key that was never
		// saved leaves that setting as it is.
		SharedPreferences settings =
			context.getSharedPreferences("BroovPrefsFileTypeTwo", Context.MODE_PRIVATE);

		// advanced settings
		Globals.dbadvancedskip = settings.getBoolean("advskipframes"
				, Globals.dbadvancedskip);
		Globals.dbadvancedyuv = settings.getInt("advyuv2rgb"
				, Globals.dbadvancedyuv);
		Globals.dbadvancedpixelformat = settings.getInt("advpixelformat"
				, Globals.dbadvancedpixelformat);
		Globals.dbadvancedffmpeg = settings.getBoolean("advffmpeg"
				, Globals.dbadvancedffmpeg);
		Globals.dbadvancedswsscaler = settings.getInt("advswsscaler"
				, Globals.dbadvancedswsscaler);
		Globals.dbSubtitle = settings.getBoolean("subtitle"
				, Globals.dbSubtitle);
		Globals.dbSubtitleSize = settings.getInt("subtitlesize"
				, Globals.dbSubtitleSize);		

		// on the fly
		Globals.setShowSubTitle(Globals.dbSubtitle);
		Globals.setSubTitleSize(Globals.dbSubtitleSize);
		Globals.setadvSkipFrames(Globals.dbadvancedskip);
		Globals.setadvffmpeg(Globals.dbadvancedffmpeg);
		Globals.setadvyuv2rgb(Globals.dbadvancedyuv);
		Globals.setadvswsscaler(Globals.dbadvancedswsscaler);
		Globals.setadvpixelformat(Globals.dbadvancedpixelformat);
		DemoRenderer.UpdateValuesFromSettings();		
	}
	
	/* fromBrowser = declaring that the app got started from a browser*/
	
	public static void fromBrowser(){
		// Read by onBackPressed to pick the screen to return to; the two flags are always set as a
		// pair so only one is true.
		bool_fromPlaylist = false;
		bool_fromBrowser = true;		
	}
	
	/* setBrightness = setting brightness by changing x value of.screenBrightness*/
	
	private void setBrightness(int brightness) {
        
        WindowManager.LayoutParams layoutpars = getWindow().getAttributes();

        // Maps the slider's 0–100 scale onto the 0.0–1.0 window brightness, e.g. 50 → 0.5.
        layoutpars.screenBrightness = brightness / (float)100;

        getWindow().setAttributes(layoutpars);
    }

	/* notFromExplorer = declaring that the app got started from a playlist*/
	
	public static void notFromExplorer(){
		bool_fromPlaylist  = true;
		bool_fromBrowser = false;
	}
	
	@Override
	public void onConfigurationChanged (Configuration newConfig){
		super.onConfigurationChanged(newConfig);		
	}
	
	@Override
	public void onBackPressed() {				
		// Stops call-state callbacks and seek bar polling before the renderer exits, so neither
		// reaches a stopped player.
		mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		seekBarUpdater.stopIt();
		demoRenderer.exitApp();
		// Returns to the screen that launched playback; if neither flag is set, finish alone
		// closes the player.
		if (bool_fromPlaylist == true){			
			Intent playlist_intent = new Intent(getBaseContext(), vd_playlist.class);
			startActivity(playlist_intent);
			overridePendingTransition(R.anim.activity_incoming, R.anim.activity_outgoing);
		}//closing if
		else if (bool_fromBrowser == true){			
			Intent browse_intent = new Intent(getBaseContext(), vd_browse.class);			
			startActivity(browse_intent);		
			overridePendingTransition(R.anim.activity_incoming, R.anim.activity_outgoing);
		}
		finish();
	}//closing onBackPressed

	@Override
	protected void onStop() {
		// Releases the wake lock taken in initSDL or onRestart so the screen may sleep while the
		// player is hidden.
		if( wakeLock != null ) {
			wakeLock.release();
			wakeLock = null;
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// A full wake lock keeps the screen on while the video is visible again; onStop releases
		// it.
		wakeLock = pm.newWakeLock( PowerManager.FULL_WAKE_LOCK, Globals.ApplicationName);
		wakeLock.acquire();
	}

	@Override
	protected void onDestroy() {
		mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		seekBarUpdater.stopIt();
		super.onDestroy();
	}

	public void initSDL(){		
		// A failure here is ignored, so playback still starts, just without a wake lock.
		try {
			PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock( PowerManager.FULL_WAKE_LOCK, Globals.ApplicationName);
			wakeLock.acquire();
		} catch (Exception e) {
		}
		// The native libraries are loaded before the audio thread and renderer that call into them
		// are created.
		Globals.LoadNativeLibraries();
		this.mAudioThread = new AudioThread(this);
		surfaceView = (GLSurfaceView_SDL)findViewById(R.id.glsurfaceview);
		surfaceView.setOnClickListener(mGoneListener);
		demoRenderer = new DemoRenderer(this);
		surfaceView.setRenderer(demoRenderer);
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(surfaceView);
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		surfaceView.setFocusable(true);
		surfaceView.requestFocus();		
		// Needs text_totalTime, so onCreate must bind the views before calling this.
		totalDuration = demoRenderer.nativePlayerTotalDuration();
		text_totalTime.setText(Utils.formatTime(totalDuration));
		// The first update comes after 100 ms; each later one comes 500 ms after the one before.
		mHandler.postDelayed(seekBarUpdater,100);
	}

	/**
	 * Polls the renderer and writes the played time, total time and seek bar position. Each run
	 * reposts itself until stopIt is called or no file name is set; a stopped instance that was
	 * already posted still runs once more but does not repost.
	 */
	private class Updater implements Runnable {
		private boolean stop;
		public void stopIt(){stop = true;}
		public void run() {
			if (text_currentTime != null && demoRenderer != null){
				long playedDuration = demoRenderer.nativePlayerDuration();
				text_currentTime.setText(Utils.formatTime(playedDuration));				
				
				totalDuration = demoRenderer.nativePlayerTotalDuration();
				// A zero total is skipped to avoid dividing by zero before the renderer knows the
				// file length.
				if (totalDuration != 0){
					// Progress is scaled to thousandths of the length, e.g. 30 played of 120 total
					// → 250.
					int progress = (int)(playedDuration*1000/totalDuration);
		            seekBar_vd.setProgress(progress);					
					text_totalTime.setText(Utils.formatTime(totalDuration));
				}
				if (demoRenderer.fileInfoUpdated){					
					demoRenderer.fileInfoUpdated = false;
				}
			}
			if (!stop && Globals.fileName != null) {
				if (!stop)
					mHandler.postDelayed(seekBarUpdater, 500);
			}
		}
	}
	
	/**
	 * Stops the current poller and posts a new one, since a stopped Updater cannot be resumed.
	 */
	public void restartUpdater(){
		seekBarUpdater.stopIt();
		seekBarUpdater = new Updater();
		mHandler.postDelayed(seekBarUpdater, 100);
	}
	
	/**
	 * extractFileName
	 * @param fullName
	 * @return a string containing the filename with its extension for the specified path
	 */
	private static String extractFileName(String fullName){
		String name = "";
		try {
			if (fullName != null){
				// Captures the last run of characters that are neither '/' nor '\' at the end,
				// e.g. "/sdcard/movies/a.mp4" → "a.mp4"; a path ending in a separator does not
				// match and yields "".
				Pattern pattern = Pattern.compile(".*?([^\\\\/]+)$");
				Matcher matcher = pattern.matcher(fullName);
				name = (matcher.find()) ? matcher.group(1) : "";
			}
		} catch (Exception e) {
		    // On any failure the full path is shown in place of the name.
		    name = fullName;
		}
		return name;
	}//closing extractFileName
	
	/* mGoneListener = toggles the visibility of the player controls
	 * when the video surface is tapped*/	
	OnClickListener mGoneListener = new OnClickListener() {
		public void onClick(View v) {
			// A visible title means the controls are showing, so this tap hides them all and stops
			// polling; otherwise it shows them and restarts polling.
			if (text_title.getVisibility() != View.INVISIBLE
					&& text_title.getVisibility() != View.GONE){
				rLayout_seekbarvd.setVisibility(View.GONE);
				seekBar_volume.setVisibility(View.GONE);	
				seekBar_brightness.setVisibility(View.GONE);				
				text_title.setVisibility(View.GONE);
				rLayout_seekTime.setVisibility(View.GONE);
				fLayout_controls.setVisibility(View.GONE);
				seekBarUpdater.stopIt();
			}
			else {
				rLayout_seekbarvd.setVisibility(View.VISIBLE);
				text_title.setVisibility(View.VISIBLE);
				rLayout_seekTime.setVisibility(View.VISIBLE);
				fLayout_controls.setVisibility(View.VISIBLE);				
				restartUpdater();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getBaseContext();
		
		// check for broov_library
		if (!(new File(libManager.getLibPath(getBaseContext()))).exists()){
			Intent Main_intent = new Intent(getBaseContext(), MainActivity.class);
			startActivity(Main_intent);
			finish();
			System.exit(0);			
		}
		
		if (Globals.context == null) {
			Globals.context = getBaseContext();
		}
		readSettings(this.getBaseContext());
		Globals.setNativeVideoPlayer(false);
		paused = false;
		// The no-title feature must be requested before setContentView, or the platform rejects
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.video_player);
		
		/* intent = starting application*/		
		
		intent = getIntent();		
		if(intent != null){
			
			Uri uri = intent.getData();
	        if (uri != null) {
	        	
	        	openfileFromBrowser = uri.getEncodedPath();	        	
	        	String decodedOpenFileFromBrowser = null;
				try {
					// URLDecoder turns '+' into a space, so a literal '+' is first escaped, e.g.
					// "a+b.mp4" → "a%2Bb.mp4" → "a+b.mp4"; if decoding fails, the encoded path is
					// kept.
					decodedOpenFileFromBrowser = URLDecoder.decode(openfileFromBrowser.replace("+", "%2B"),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (decodedOpenFileFromBrowser != null)
					openfileFromBrowser = decodedOpenFileFromBrowser;
	        }//closing if
		}//closing --> if(intent != null) 
		
        /* check file type, loading from the filemanager's utils if it is a video*/	        
        
        if (FileManager.isVideoFile(openfileFromBrowser)) {
			// A file path from the intent data takes priority; the "videofilename" extra is used
			// only when that path is not a video.
			Globals.setFileName(openfileFromBrowser);
		}
		else{
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String tmpFileName = extras.getString("videofilename");
				if (FileManager.isVideoFile(tmpFileName))
					Globals.setFileName(tmpFileName);
			}//closing --> if (extras != null)
		}//closing--> else				
		
		text_title = (TextView) findViewById(R.id.textView_title);
		// Captured once so the favorites check and the button handler all use the same path.
		final String fileName = Globals.fileName;
		text_title.setText(extractFileName(fileName));
		
		mgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Call-state changes now reach phoneStateListener until LISTEN_NONE is set in
		// onBackPressed or onDestroy.
		if(mgr != null) { 
		    mgr.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		} 
		
		// adding a button animation
		final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		
		// getting width and height
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		scr_height = displaymetrics.heightPixels;
		scr_width = displaymetrics.widthPixels;		
		
		// creating the controls
		btn_play = (Button) findViewById(R.id.button_play);
		btn_next = (Button) findViewById(R.id.button_next);
		btn_perv = (Button) findViewById(R.id.button_perv);
		btn_scrSize = (Button) findViewById(R.id.button_size);
		btn_volume = (Button) findViewById(R.id.button_volume);
		btn_fav = (Button) findViewById(R.id.button_fav);
		btn_brightness = (Button) findViewById(R.id.button_brightness);
		text_seekTime = (TextView) findViewById(R.id.textView_seek_time);
		text_currentTime = (TextView) findViewById(R.id.textView_timeCurrent);
		text_totalTime = (TextView) findViewById(R.id.textView_timeTotal);
		seekBar_vd = (SeekBar)findViewById(R.id.seekBar_vd);
		seekBar_volume = (SeekBar)findViewById(R.id.seekBar_volume);
		seekBar_brightness = (SeekBar) findViewById(R.id.SeekBar_vd_brightness);
		rLayout_seekTime = (RelativeLayout) findViewById(R.id.rLayout_seekTime);
		rLayout_back = (RelativeLayout) findViewById(R.id.relativLayout_vd_back);
		rLayout_seekbarvd = (RelativeLayout) findViewById(R.id.RelativeLayout_seekbar);			
		fLayout_controls = (FrameLayout) findViewById(R.id.frameLayout_vd_controls);

		// volume control
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The slider's range matches the music stream's own steps, so each progress value is a
		// valid volume index.
		seekBar_volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seekBar_volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		// The mute icon is shown only when the starting music volume is 0.
		if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0){
			btn_volume.setBackgroundResource(R.drawable.dr_volume_mute);	
		}
			else btn_volume.setBackgroundResource(R.drawable.dr_volume);	
		 
		seekBar_brightness.setProgress(50);
		
		// load the list of favorite files
		arrayFav = fManager.readFav_vd(getBaseContext());		
		
		boolFav = false;
		btn_fav.setBackgroundResource(R.drawable.fav2);
			
		// The star starts filled only when the current path is already in the stored favorites
		// list.
		if (arrayFav.contains(fileName)){
			boolFav = true;
			btn_fav.setBackgroundResource(R.drawable.fav1);
		}//closing --> if (arrayFav.contains(fileName))
		
		// Runs after all views are bound, because initSDL writes the total time into
		// text_totalTime.
		initSDL();		
		
		// brightness button show/hide its seekbar
		
		btn_brightness.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				
				if (seekBar_brightness.isShown())
					seekBar_brightness.setVisibility(View.INVISIBLE);
				else
					seekBar_brightness.setVisibility(View.VISIBLE);
				
			}//closing --> public void onClick(View v)
			
		});		
		
		// Play button controls the play/pause of the movie
		
		btn_play.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				v.startAnimation(animAlpha);
				if (!surfaceView.isShown())
					surfaceView.setVisibility(View.VISIBLE);
				// Branches on the state before this click; paused is flipped at the end, so a new
				// poller starts only on the branch that changes the icon to pause.
				if (paused==true){
					demoRenderer.nativePlayerPause();
					seekBarUpdater.stopIt();
					seekBarUpdater = new Updater();
					mHandler.postDelayed(seekBarUpdater, 500);
					btn_play.setBackgroundResource(R.drawable.dr_pause);
				}
				else{
					demoRenderer.nativePlayerPlay();
					seekBarUpdater.stopIt();
					btn_play.setBackgroundResource(R.drawable.dr_play);
				}//closing --> else
				paused = paused?false:true;
			}//closing --> public void onClick(View v)
			
		});//closing --> btn_play.setOnClickListener(new View.OnClickListener())	

		// Perv button, rewinding the video
		
		btn_perv.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				v.startAnimation(animAlpha);
				demoRenderer.nativePlayerRewind(); 
			}
		});
		
		// next button for forwarding the movie
		
		btn_next.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				v.startAnimation(animAlpha);
				demoRenderer.nativePlayerForward(); 
			}
		});
		
		// changing the aspect ratio of the movie during playback
		
		btn_scrSize.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				v.startAnimation(animAlpha);
				// Each tap moves to the next state and sends the renderer its own code: type 1
				// sends 3 and becomes 2, type 2 sends 2 and becomes 3, type 3 sends 0 and becomes
				// 1.
				if (current_aspect_ratio_type == 3){					
					btn_scrSize.setBackgroundResource(R.drawable.dr_sz_small);
					demoRenderer.nativePlayerSetAspectRatio(0);
					current_aspect_ratio_type = 1;
				}
				else if (current_aspect_ratio_type == 1){
					btn_scrSize.setBackgroundResource(R.drawable.dr_sz_high);
					demoRenderer.nativePlayerSetAspectRatio(3);
					current_aspect_ratio_type = 2;
				}
				else if (current_aspect_ratio_type == 2){
					btn_scrSize.setBackgroundResource(R.drawable.dr_sz_normal);
					demoRenderer.nativePlayerSetAspectRatio(2);
					current_aspect_ratio_type = 3;
				}				
			}
		});
		
		// adding movies to the favorites list
		
		btn_fav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				v.startAnimation(animAlpha);
				// boolFav mirrors whether this path is in the stored favorites; the list file and
				// the icon are updated together.
				if (boolFav){
					Toast.makeText(getBaseContext(), "Removed from Favorites", Toast.LENGTH_SHORT).show();
					
					btn_fav.setBackgroundResource(R.drawable.fav2);	
					fManager.removeFav_vd(fileName, VideoPlayer.this.getBaseContext());
					boolFav = false;						
				}//closing if
				else{
					Toast.makeText(getBaseContext(), "Added to Favorites", Toast.LENGTH_SHORT).show();
					btn_fav.setBackgroundResource(R.drawable.fav1);
					fManager.writeFav_vd(VideoPlayer.this.getBaseContext(),fileName);				
					boolFav = true;
				}//closing else					
			}//closing --> public void onClick(View v)
		});//closing --> btn_fav.setOnClickListener
		
		// hide/show volume controls
		
		btn_volume.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				v.startAnimation(animAlpha);
				
				// check if volume bar is shown
				if (seekBar_volume.isShown())
					seekBar_volume.setVisibility(View.GONE);
				else seekBar_volume.setVisibility(View.VISIBLE);				
			}//closing --> public void onClick(View v)
		});//closing --> btn_volume.setOnClickListener
		
		// moving the seek time bubble along with the touch
		
		seekBar_vd.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {				
				
				// showing the text of the current seek position on the seekbar
				int touchX = (int) event.getX();
				// The bubble follows the finger only between 20 px and a right bound, e.g. width
				// 1200 with a 5-character time → 1200 − 200 − 20 = 980.
				if (touchX < (scr_width - scr_width/6)
						-(text_seekTime.getText().length()*4) && touchX>20){					
					// place the seek time bubble above the touch position
					RelativeLayout.LayoutParams relativeParams =
						new RelativeLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT
							, LinearLayout.LayoutParams.WRAP_CONTENT);
					// The bubble is offset a tenth beyond the touch point, e.g. touchX 200 → left
					// margin 220.
					relativeParams.setMargins((touchX/10)+touchX, 0, 0, 0);
					rLayout_seekTime.setLayoutParams(relativeParams);					
				}//closing if
				// Returning false lets the SeekBar still handle the touch itself.
				return false;				
			}//closing --> public boolean onTouch(View v, MotionEvent event)
		});//closing --> seekbar.setOnTouchListener
		
		// setting the bubble text, showing current play time
		
		seekBar_vd.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress,
			        boolean fromUser) {
				// Reverses the Updater's scaling, e.g. progress 250 with total 120 → 120 × 25 /
				// 100 = 30.
				long currentSecsMoved = (long) (totalDuration * (progress/10f)/100);
				String timeMoved = Utils.formatTime(currentSecsMoved);
				text_currentTime.setText(timeMoved);
				text_seekTime.setText(timeMoved);

			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				text_seekTime.setVisibility(View.VISIBLE);
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				text_seekTime.setVisibility(View.INVISIBLE);
				int seekPos = seekBar.getProgress();
				// The seek is sent only when the drag ends, using the thousandths-based progress.
				demoRenderer.nativePlayerSeek(seekPos);
				// While paused the poller stays stopped, so the shown time stays where the user
				// left it.
				if (paused != true){
					restartUpdater();
				}
			}
		});//closing --> seekBar_vd.setOnSeekBarChangeListener
		
		// controling volume when sliding the bar
		
		seekBar_volume.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {	
			public void onProgressChanged(SeekBar seekBar, int progress,
			        boolean fromUser) {								
				// Slider moves, from the user or from code, set the music stream volume directly
				// and keep currentVolume in step.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 
	        			progress, 0); currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);				
				
				if (progress == 0)
					btn_volume.setBackgroundResource(R.drawable.dr_volume_mute);
				else btn_volume.setBackgroundResource(R.drawable.dr_volume);
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {}			
			public void onStopTrackingTouch(SeekBar seekBar) {}			
		});//closing --> seekBar_volume.setOnSeekBarChangeListener
		
		// controling brightiness when sliding
		
		seekBar_brightness.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress,
			        boolean fromUser) {
				// Values of 15 or less are ignored, so the window can never be set almost black.
				if (progress > 15)
					setBrightness(progress);				
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});//closing --> seekBar_brightness.setOnSeekBarChangeListener 		
	}//closing --> protected void onCreate(Bundle savedInstanceState) 
	
}//closing class VideoPlayer
