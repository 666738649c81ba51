/*
 * Browses folders for audio files. The current folder's entries are listed through an EventHandler
 * adapter, backed by a FileManager that tracks the current directory and a path stack. Tapping a
 * folder descends into it, and tapping a supported audio file passes its path to MusicPlayer and
 * closes this screen. The back key and the path label both climb one level. Sort type and last
 * opened folder are loaded from the "BroovPrefsFileTypeTwo" preferences into Globals before the
 * FileManager is created, and onStop writes the current folder back under "lastopeneddir".
 */
package cr.playerpro.demo;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.broov.player.EventHandler;
import com.broov.player.FileManager;
import com.broov.player.Globals;

import java.io.File;

public class au_browse extends ListActivity 
{
	private EventHandler handler; 
	private EventHandler.TableRow table; 
	private static FileManager flmg;
	/**
	 * Static, so the root-warning state outlives a single instance; every successful navigation
	 * resets it to false, so the warning must be shown again before leaving.
	 */
	static boolean boolback = false;

	static TextView tab_browse;
	static TextView txt_path;
	static TextView tab_playlist;
	
	private static SharedPreferences settings;
	
	static Context mContext;
	
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}

	public void onPause()
	{
		super.onPause();
		
	}
	
	public void onDestroy()
	{
		super.onDestroy();
		
	}
	
	protected void onStop() {
		super.onStop();
		// flmg is static and assigned in onCreate; saving its directory here lets the next
		// onCreate restore it through Globals.setLastOpenDir.
		writeLastOpenedDirectory(flmg.getCurrentDir());
	}
	
	public boolean onKeyDown(int keycode, KeyEvent event)
	{
		String current = flmg.getCurrentDir();
		
		// Only the branch that moves up a level keeps true; back at the root and every other key
		// return false.
		boolean boolprev = true;
		
		if (keycode == KeyEvent.KEYCODE_BACK && !current.equals("/")) {
			// getPreviousDir pops one level and updateDirectory refreshes the list, after which
			// the label shows the new current folder.
			handler.updateDirectory(flmg.getPreviousDir());
			txt_path.setText(flmg.getCurrentDir());
			boolback = false;
			
		} else	if (keycode == KeyEvent.KEYCODE_BACK && current.equals("/")) {
			// first back press at the root only warns, the second returns to the main menu
			if (boolback == false) {
				Toast.makeText(this, "No folder to go back.", Toast.LENGTH_SHORT).show();
				txt_path.setText(flmg.getCurrentDir());
				boolback = true;
			} else {
				boolback = false;
				Intent MainMenu = new Intent(getBaseContext(),MainActivity.class);
				startActivity(MainMenu);
				finish();
				overridePendingTransition(R.anim.activity_incoming2, R.anim.activity_outgoing2);
			}
			boolprev = false;
			
		} else {
			boolprev = false;
		}
		
		return boolprev;
	}
		
	public void writeLastOpenedDirectory(String currentOpenedDirectory)
	{
		SharedPreferences settings = getSharedPreferences("BroovPrefsFileTypeTwo", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// A null directory falls back to the sd card path; commit writes synchronously before
		// returning.
		editor.putString("lastopeneddir", currentOpenedDirectory == null ? Globals.getSdcardPath() : currentOpenedDirectory);
		editor.commit();
	}
	
	public void onListItemClick(ListView parent, View view, int position, long id) 
	{
		String item = handler.getData(position); 
		// For example, current dir /sdcard and item Music give /sdcard/Music.
		File file = new File(flmg.getCurrentDir() + "/" + item); 
		if (file.isDirectory())
		{ 
			if (file.canRead()){ 
				// getNextDir receives the absolute path of the tapped folder, and the refreshed
				// list then shows its contents.
				handler.updateDirectory(flmg.getNextDir(file.getAbsolutePath(), true));
				System.out.println("Current Dir:" + flmg.getCurrentDir());
				System.out.println("Path Stack:" + flmg.path_stack);
				txt_path.setText(flmg.getCurrentDir());
				boolback = false;
			}
			else 
			{
				Toast.makeText(this, "cant read folder due premission", Toast.LENGTH_SHORT).show();
			} 
		}
		else 
		{
			// Unsupported or missing files fall through with no feedback; supported non-audio
			// files get a toast.
			if (FileManager.supportedFile(file.getPath()) && file.exists()) {
				boolback = false;
				if (FileManager.isAudioFile(file.getPath())){
					
					MusicPlayer.fromBrowser();
					String filename = file.getPath();
					
					Intent intent = new Intent(au_browse.this, MusicPlayer.class);
					// The player reads the full path from the "audiofilename" extra; finish()
					// removes this browser from the back stack.
					intent.putExtra("audiofilename", filename);
					au_browse.this.startActivity(intent);
					au_browse.this.finish();
					au_browse.this.overridePendingTransition(R.anim.activity_incoming, R.anim.activity_outgoing);
					
				} else {
					Toast.makeText(this, "Please select audio file", Toast.LENGTH_SHORT).show();
				}
				
			} 
		} 
	} 

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); 
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	    setContentView(R.layout.au_browse_layout);
	    
	    SharedPreferences settings =
	            getBaseContext().getSharedPreferences("BroovPrefsFileTypeTwo", MODE_PRIVATE);
	    
	    // The stored sort value wins, and the current Globals value is the default when none is
	    // saved.
	    Globals.dbSort = settings.getInt("sort", Globals.dbSort);
	    
	    Globals.setSortType(Globals.dbSort);
	    
	    final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
	    
	    tab_playlist = (TextView) findViewById(R.id.textView_tab_br_playlist);
	    tab_browse = (TextView) findViewById(R.id.textView_tab_br_browse);
	    txt_path = (TextView) findViewById(R.id.textView_vd_browse_path);
	    
		settings =
	            getSharedPreferences("BroovPrefsFileTypeTwo", MODE_PRIVATE);
		// Restored before the FileManager is constructed below.
		Globals.dbLastOpenDir = settings.getString("lastopeneddir", Globals.dbLastOpenDir);
		
		Globals.setLastOpenDir(Globals.dbLastOpenDir);
		
		 mContext = this;
		 
		flmg = new FileManager();
		handler = new EventHandler(this,flmg);
		handler.setTextColor(Color.CYAN);
		// TableRow is an inner class of EventHandler, so it is created through the handler
		// instance; the same adapter is given to both the handler and this list.
		table = handler.new TableRow(); 
		handler.setListAdapter(table); 
		
		setListAdapter(table); 
		registerForContextMenu(getListView());
		
		txt_path.setText(flmg.getCurrentDir()); 
		handler.setUpdateLabel(txt_path);
		
		Animation anim_fade;
		
		anim_fade = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_out);
		tab_playlist.startAnimation(anim_fade);
		tab_browse.startAnimation(anim_fade);
		txt_path.startAnimation(anim_fade);
	    
	    
		 // Switching to the playlist tab replaces this screen with au_playlist instead of stacking
		 // on top of it.
		 tab_playlist.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					
					v.startAnimation(animAlpha);
					
					Intent playlist_intent = new Intent(au_browse.this.getBaseContext(), au_playlist.class);
					au_browse.this.startActivity(playlist_intent);
					au_browse.this.finish();
					au_browse.this.overridePendingTransition(R.anim.activity_incoming, R.anim.activity_outgoing);
				}
			});
		 
		 // The path label works as an up button like the back key, but at the root it only toasts
		 // and never sets boolback, so it cannot leave the screen.
		 txt_path.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					v.startAnimation(animAlpha);
					
					String current = flmg.getCurrentDir();
					if ( !current.equals("/") ){
						handler.updateDirectory(flmg.getPreviousDir());
						txt_path.setText(flmg.getCurrentDir());
						boolback = false;
					}else if ( current.equals("/") ){
						 Toast.makeText(au_browse.this, "No folder to go back.", Toast.LENGTH_SHORT).show();
						txt_path.setText(flmg.getCurrentDir());
		        	}
				}
			});
	}
}
