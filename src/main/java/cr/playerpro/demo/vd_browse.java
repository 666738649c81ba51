/*
 * Shows a folder browser for picking a video to play. A FileManager tracks the current directory
 * and its path stack, and an EventHandler fills the list. onCreate loads the sort order and last
 * opened directory from the "BroovPrefsFileTypeTwo" preferences into Globals before building both
 * objects. Folder clicks go down a level, while the back key or the path label go up. Clicking a
 * video file starts VideoPlayer, and onStop saves the current directory back to the same
 * preferences. The static boolback flag is shared by the handlers, so a second back press at "/"
 * leaves for MainActivity.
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

public class vd_browse extends ListActivity {
	
	static TextView tab_playlist;  
	static TextView tab_browse;
	static TextView txt_path;
	/**
	 * Set true only by the first back press at "/". Every successful move between folders or file
	 * launch resets it to false, and a back press at "/" while it is true opens the main menu.
	 */
	static boolean boolback = false;
	/**
	 * Static and replaced on each onCreate; onStop, the key handler and both click listeners all
	 * read the current directory from it.
	 */
	private static FileManager flmg;
	private EventHandler handler;
	private EventHandler.TableRow table;
	
    private static SharedPreferences settings;
    static Context mContext;

  
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();	
		
	}
	

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Stored under "lastopeneddir", which onCreate reads back into Globals.dbLastOpenDir on
		// the next start.
		writeLastOpenedDirectory(flmg.getCurrentDir());		
	}


	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		
		// Stays false unless the key moved up a folder, so at "/" the event is reported as
		// unhandled.
		boolean ret = false;
		String dir = flmg.getCurrentDir();
		
				
		// For example, in "/sdcard/Movies" a back press asks flmg for the previous directory,
		// refreshes the list and shows the new path on the label.
		if(keycode == KeyEvent.KEYCODE_BACK && !dir.equals("/"))
		{
			
			handler.updateDirectory(flmg.getPreviousDir());
			txt_path.setText(flmg.getCurrentDir());
			boolback = false;
			ret = true;
		}
		else if(keycode == KeyEvent.KEYCODE_BACK && dir.equals("/"))
		{
			// First back press at the root only warns; the second returns to the main menu
			if(boolback == false) 
			{
				Toast.makeText(this, "No folder to go back.", Toast.LENGTH_SHORT).show();
				txt_path.setText(flmg.getCurrentDir());
				boolback = true;
			}
			else
			{
				boolback = false;
				
				// startActivity is followed by finish so this browser is not kept behind the main
				// menu; the transition override comes after both.
				Intent MainMenu = new Intent(getBaseContext(), MainActivity.class);
				
				startActivity(MainMenu);
				finish();
				overridePendingTransition(R.anim.activity_incoming, R.anim.activity_outgoing);
				
				
			}
			
		}
		
		return ret;
	}
	
	public void writeLastOpenedDirectory(String currentOpenedDirectory)
	{
		// Save last opened directory
        SharedPreferences settings = getSharedPreferences("BroovPrefsFileTypeTwo", MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();

        // A null directory falls back to the sdcard path; commit writes synchronously before
        // returning.
        editor.putString("lastopeneddir", currentOpenedDirectory == null ? Globals.getSdcardPath() : currentOpenedDirectory);

        editor.commit();
	}
	
	
	@Override
	public void onListItemClick(ListView parent, View view, int position, long id) {
		
		String dir_path = handler.getData(position);
		// Joins the current directory and the entry name, e.g. "/sdcard" and "Movies" give
		// "/sdcard/Movies".
		File file = new File(flmg.getCurrentDir() + "/" + dir_path);
		
		
		if (file.isDirectory()) {
            if(file.canRead())
            {
            	// The label is updated after the move so it mirrors flmg's new current directory.
            	handler.updateDirectory(flmg.getNextDir(file.getAbsolutePath(), true));
                System.out.println("Current Dir:"+flmg.getCurrentDir());
                System.out.println("Path Stack:"+flmg.path_stack);
                txt_path.setText(flmg.getCurrentDir());
               
                boolback = false;
            }
            else
            {       	
            	Toast.makeText(this, "Can't read folder due premission", Toast.LENGTH_SHORT).show();          
            }
        }
		else if (FileManager.supportedFile(file.getPath()) && file.exists())
		{
			boolback = false;
	          if( FileManager.isAudioFile( file.getPath()) )
	          {
	        	  Toast.makeText(this, "Please select video file", Toast.LENGTH_SHORT).show();
	        	  
	          }
	          else if( FileManager.isVideoFile(file.getPath()) )
	          {
	        	  	String filename = file.getPath();
	        	  										
	        	  	VideoPlayer.fromBrowser();
	        	  						    		
	        		Intent intent = new Intent(this, VideoPlayer.class);
	        		// The player receives the full path under the "videofilename" extra.
	        		intent.putExtra("videofilename",filename);						
	         		startActivity(intent);
	         		
	        			finish();
						overridePendingTransition(R.anim.activity_incoming2, R.anim.activity_outgoing2);
	         		
	        	 
	          }
		}
			
	}	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		
		setContentView(R.layout.vd_browse_layout);

		
		// Without a stored "sort" value, the current Globals.dbSort is kept.
		SharedPreferences settings = getBaseContext().getSharedPreferences("BroovPrefsFileTypeTwo", MODE_PRIVATE);
		
		// Load Sorting order
		Globals.dbSort = settings.getInt("sort", Globals.dbSort);
		
		Globals.setSortType(Globals.dbSort);
		
		Animation animAlpha = AnimationUtils.loadAnimation(this,R.anim.anim_alpha);
		
		tab_playlist = (TextView) findViewById(R.id.textView_tab_br_playlist);
		tab_browse = (TextView) findViewById(R.id.textView_tab_br_browse);
		txt_path = (TextView)findViewById(R.id.textView_vd_browse_path);


		 settings =
		        	getSharedPreferences("BroovPrefsFileTypeTwo", MODE_PRIVATE);
		Globals.dbLastOpenDir = settings.getString("lastopeneddir", Globals.dbLastOpenDir);
		
		Globals.setLastOpenDir(Globals.dbLastOpenDir);
		mContext=this;
		 
		 flmg = new FileManager();
		 handler = new EventHandler(this, flmg);
		 handler.setTextColor(Color.CYAN);
		 // The same TableRow adapter object is handed to the handler and to this ListActivity.
		 table = handler.new TableRow();
		 handler.setListAdapter(table);
		 setListAdapter(table);
		 registerForContextMenu(getListView());
		 
		 txt_path.setText(flmg.getCurrentDir());
		 // Gives the handler the path label as well.
		 handler.setUpdateLabel(txt_path);
		 
		 
		 Animation anim_fade = AnimationUtils.loadAnimation(this,R.anim.anim_alpha_out );
		 
		 tab_playlist.startAnimation(anim_fade);
		 tab_browse.startAnimation(anim_fade);
		 txt_path.startAnimation(anim_fade);
		
		
		// Switches to the playlist screen and finishes this one, using the same transition as the
		// main-menu exit.
		tab_playlist.setOnClickListener(new View.OnClickListener(){
		
			 @Override
			 public void onClick(View v) {					
				 v.startAnimation(animAlpha);
				 
					 
					Intent playlist_intent = new Intent(getBaseContext(), vd_playlist.class);				
					startActivity(playlist_intent);
					finish();
					
					overridePendingTransition(R.anim.activity_incoming,R.anim.activity_outgoing);											 
			 }
		 });
		
		
		
		// The path label works as an up button like the back key, but at "/" it only shows a toast
		// and never sets boolback, so it cannot leave the screen.
		txt_path.setOnClickListener(new View.OnClickListener(){
		
			 @Override
			 public void onClick(View v) {					
				 v.startAnimation(animAlpha);				 
				 
				 String dir = flmg.getCurrentDir();
				 
				 
					if(!dir.equals("/"))
					{
						handler.updateDirectory(flmg.getPreviousDir());
						txt_path.setText(flmg.getCurrentDir());
						boolback = false;
					}
					else if(dir.equals("/"))
					{
						Toast.makeText(vd_browse.this, "No folder to go back.", Toast.LENGTH_SHORT).show();
						txt_path.setText(flmg.getCurrentDir());
						
						
					}
					
				
			 }
		 });
	
		
	}
	
	
	
}
