/*
 * Lists the video files found on external storage and under /LocalDisk, lets the user filter them
 * by all, SD card, phone folder or saved favorites, and starts playback of a tapped item. onCreate
 * wires the views, then starts a background thread that walks both roots with listFiles and
 * videoFileFilter, appends the hits to all_fileList, and posts back to the UI thread to fill the
 * list and hide the progress bar. The tab buttons point current_FileList at one of the stored
 * lists, or rebuild the favorites list through getModel2, and record the active tab in ch_btn. A
 * long press stores the position in selItem before opening the context menu, whose handlers read
 * it to add or remove a favorite. Most state is static and shared with the scan thread, and
 * onCreate resets it on each start.
 */
package cr.playerpro.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cr.player.comp.Model;
import cr.player.comp.MyAdapter;
import cr.player.comp.favManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class vd_playlist extends Activity implements AdapterView.OnItemClickListener{
	
	static Activity activity;
	ListView listView;
	/**
	 * Active tab: 'a' all, 's' SD card, 'p' phone folder, 'f' favorites; the button handlers read
	 * it to reset the old tab's background before switching.
	 */
	static char ch_btn='a';
	/**
	 * List backing the non-favorite list view; it is assigned, not copied, so it refers to the
	 * same object as one of the three lists below.
	 */
	static List<File> current_FileList;
	static List<File> all_fileList;
	static List<File> sdcard_fileList;
	static List<File> local_fileList;
	List<Model> list = new ArrayList<Model>();
	static ProgressBar loading;
	static boolean boolLocalDisc=false;
	static boolean boolSdcard=false;
	static boolean boolFav=false;
	static Button btn_all,btn_sdcard,btn_phone,btn_fav;
	static favManager fManager = new favManager();
	/**
	 * Existing favorite paths in display order, rebuilt by getModel2, so index i matches row i
	 * while boolFav is true.
	 */
	static ArrayList<String> fList = new ArrayList<String>();
	/**
	 * Row position of the last long press; set before openContextMenu so both context menu
	 * callbacks can read it.
	 */
	static int selItem;
	ArrayAdapter<Model> adapter;
	static TextView tab_browse,tab_playlist;
	/**
	 * Set by the browse tab to abandon the scan; listFiles checks it when a call finishes, returns
	 * an empty list and clears the flag.
	 */
	static boolean boolStopReading=false;
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Select action");
		// In favorites mode every row is already a favorite, so only removal is offered; otherwise
		// the stored favorites are searched for the selected file's path.
		if (boolFav){
			menu.add(0, v.getId(), 0, "Remove from favorites");
		}
		else if (fManager.readFav_vd(getBaseContext()).contains(String.valueOf(current_FileList.get(selItem)))){
			menu.add(0, v.getId(), 0, "Remove from favorites");
		}
		else{
			menu.add(0, v.getId(), 0, "Add to favorites");
		}
	}
	
	
	/**
	 * Picks the action by the menu item's title, which must match the strings added in
	 * onCreateContextMenu exactly.
	 */
	public boolean onContextItemSelected(MenuItem item) { 
		if (item.getTitle()=="Add to favorites"){
			String fileName = String.valueOf(current_FileList.get(selItem));
			fManager.writeFav_vd(getBaseContext(),fileName);
		}
		else if (item.getTitle()=="Remove from favorites"){	
			// In favorites mode the path comes from fList, whose indexes match the rows, and the
			// list is rebuilt so the removed entry disappears at once.
			if (boolFav){
				String fileName = String.valueOf(fList.get(selItem));
				fManager.removeFav_vd(fileName,getBaseContext());
				listView = (ListView)findViewById(R.id.listView_vd_playlist);
				adapter.clear();
				adapter = new MyAdapter(activity,getModel2());
		    	listView.setAdapter(adapter);
			}
			else{
				String fileName = String.valueOf(current_FileList.get(selItem));
				fManager.removeFav_vd(fileName,getBaseContext());
			}
		}
		
		// Returning false leaves the menu event unconsumed, so other handlers may still see it.
		return false;
	}
	
	@Override
	public void onBackPressed() {
		    Intent MainMenu = new Intent(getBaseContext(), MainActivity.class);
		    startActivity (MainMenu);
		    finish();
		    // A visible progress bar means the scan or a list rebuild is still pending, so the
		    // whole process is ended rather than left running behind the new activity.
		    if (loading.isShown()){
		    	System.exit(0);		    	
		    }
		    overridePendingTransition(R.anim.activity_incoming,R.anim.activity_outgoing);	    
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    } 
	
	/**
	 * The lazy prefix skips up to the last slash or backslash, and the group captures the rest, so
	 * "/sdcard/Movies/a.mp4" gives "a.mp4"; a name ending in a separator has no match and yields
	 * "".
	 */
	private static String extractFileName(String fullName){
	    Pattern p = Pattern.compile(".*?([^\\\\/]+)$"); // The characters "\\" are used by Windows and "/" by UNIX.

	    Matcher m = p.matcher(fullName);
	    return m.find()?m.group(1):"";    
	}
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vd_playlist_layout);
        
        
        final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
    	
    	tab_playlist = (TextView)findViewById(R.id.textView_tab_playlist);
    	tab_browse = (TextView)findViewById(R.id.textView_tab_browse);
    	btn_all = (Button)findViewById(R.id.button_vd_all);
    	btn_fav= (Button)findViewById(R.id.button_vd_fav);
    	btn_sdcard = (Button)findViewById(R.id.button_vd_sdcard);
    	btn_phone = (Button)findViewById(R.id.button_vd_phone);
    	listView = (ListView)findViewById(R.id.listView_vd_playlist);
    	
    	loading = (ProgressBar)findViewById(R.id.loading_playlist);
    	
    	// Static state outlives the activity, so the tab and lists are reset here in case an
    	// earlier instance left them set.
    	ch_btn = 'a';
    	
        // The bar stays visible until the scan posts its result; the button handlers test
        // loading.isShown() to refuse input meanwhile.
        loading.setVisibility(View.VISIBLE);
        final Animation anim_fade = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_out);
        final Animation anim_fade_in = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_in);
        
        tab_playlist.startAnimation(anim_fade);
        tab_browse.startAnimation(anim_fade);
        btn_all.startAnimation(anim_fade);
        btn_fav.startAnimation(anim_fade);
        btn_sdcard.startAnimation(anim_fade);
        btn_phone.startAnimation(anim_fade);
        loading.startAnimation(anim_fade);
        listView.startAnimation(anim_fade);
        
    	activity = this;
    	sdcard_fileList= new ArrayList<File>();
    	local_fileList= new ArrayList<File>();
    	all_fileList= new ArrayList<File>();
    	current_FileList= new ArrayList<File>();
    	boolFav=false;
    	boolStopReading=false;
    	

    	// Walks both storage roots off the UI thread, since a recursive scan of a large card can
    	// take a long time.
    	new Thread(new Runnable() {
    	    public void run() {
    	                  	    	    
    	    	//read sdcard files
    	    	sdcard_fileList = new ArrayList<File>();
    	    	// The mount state decides whether the external directory is scanned; it is also
    	    	// read on the UI thread below to pick the "no storage" message.
    	    	Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    	    	if(isSDPresent)
        	    {
        	    	videoFileFilter ffilter = new videoFileFilter(); 
        	    	File ffile = Environment.getExternalStorageDirectory(); 
        	    	
        	    	if(ffile.exists() || ffile.isDirectory()) { 
        	    		sdcard_fileList = listFiles(ffile, ffilter, true);
        	    		boolSdcard=true;
            	    	// SD results go into all_fileList first, so in the "all" view the SD card
            	    	// files come before those from /LocalDisk.
            	    	all_fileList.addAll(sdcard_fileList);
        	    
        	    	}
        	    	else{
        	    		boolSdcard=false;
        	    	}
        	    }
        	    else{
        	    	boolSdcard=false;
        	    } 
                 	    
	    	    //read local disk files

	    	    videoFileFilter ffilter = new videoFileFilter(); 
	    	    File ffile = new File("/LocalDisk"); 
	    	    if(ffile.exists() || ffile.isDirectory()) { 
	    	    local_fileList = new ArrayList<File>();
	    	    local_fileList = listFiles(ffile, ffilter, true);    	    	
	    	    all_fileList.addAll(local_fileList);
	    	    boolLocalDisc=true;
	    	    
	    	    }
	    	    else{
	    	    	boolLocalDisc=false;
	    	    }    	    
        	    
        	    // Views may only be touched on the UI thread, so the list fill and progress bar
        	    // change are posted there.
        	    runOnUiThread(new Runnable() {
    	            public void run() {    	            	
    	            	    // The message depends on the mount state, not on boolSdcard, so a
    	            	    // mounted card that was not scanned still takes the else branch and
    	            	    // shows an empty list.
    	            	    if (!boolLocalDisc && !isSDPresent){
    	            	    	Toast.makeText(getBaseContext(), "There aren't any storage on this device..", Toast.LENGTH_SHORT).show();
	    		    	    	loading.startAnimation(anim_fade_in);
	        	                loading.setVisibility(View.GONE);
    	            	    }
    	            	    else{
	    	            	    	// On the first load adapter is still null, so clear throws and
	    	            	    	// the empty catch lets the load go on.
	    	            	    	try{
	    	            	    		adapter.clear();
	    	            	    	}
	    	            	    	catch(Exception e){    	    		    	    	    	    	}
	
	        		    	    	// The first view is the "all" list, matching ch_btn 'a' set
	        		    	    	// above.
	        		    	    	current_FileList = all_fileList;
	        		    	    	adapter = new MyAdapter(activity,getModel());
	        		    	    	listView.setAdapter(adapter);
	        		    	    	
	        		    	    	loading.startAnimation(anim_fade_in);
	        		                loading.setVisibility(View.GONE);
    	            	    }
    	            } 
        	    });

    	    }
    	}).start();
    	
    	listView.setOnItemClickListener(this);
    	registerForContextMenu(listView);
    	
    	
    	tab_browse.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				v.startAnimation(animAlpha);
				// Asks a running scan to drop its result, since this activity is being replaced by
				// the browse screen.
				boolStopReading=true;
				Intent browse_intent = new Intent(getBaseContext(), vd_browse.class);
				startActivity(browse_intent);
				finish();
				if (loading.isShown()){
			    	System.exit(0);		    	
			    }
				overridePendingTransition(R.anim.activity_incoming2,R.anim.activity_outgoing2);
			}
		});
    	
		
		btn_all.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				v.startAnimation(animAlpha);				
				
				// While the progress bar shows, the lists may still be filling, so the tab switch
				// is refused.
				if (loading.isShown()){
					Toast.makeText(getBaseContext(), "Please wait..", Toast.LENGTH_SHORT).show();
				}
				
				else if(!boolLocalDisc && !boolSdcard){
					Toast.makeText(getBaseContext(), "There aren't any storage on this device..", Toast.LENGTH_SHORT).show();
				}
				else{
					
					// Resets the old tab's background to its "1" drawable and marks this one with
					// "2"; with ch_btn already 'a' no case matches, so the backgrounds stay as
					// they are.
					switch(ch_btn){
					case 's':
						btn_sdcard.setBackgroundResource(R.drawable.list_sdcard1);						
						btn_all.setBackgroundResource(R.drawable.list_all2);
						break;
					case 'p':
						btn_phone.setBackgroundResource(R.drawable.list_phone1);						
						btn_all.setBackgroundResource(R.drawable.list_all2);
						break;
					case 'f':
						btn_fav.setBackgroundResource(R.drawable.list_fav1);						
						btn_all.setBackgroundResource(R.drawable.list_all2);
						break;
					}
					
					ch_btn='a';
					
					
					listView = (ListView)findViewById(R.id.listView_vd_playlist);
	    	    	// Empties the visible list at once so the old rows do not show while the new
	    	    	// adapter is being built.
	    	    	adapter.clear();
    				listView.setAdapter(adapter);
					
    				
					loading.setVisibility(View.VISIBLE);
				     loading.startAnimation(anim_fade);
				     
				     // The thread only posts to the UI thread, so the rebuild runs after this
				     // handler returns and the progress bar can appear first.
				     new Thread(new Runnable() {
				    	    public void run() {
				    	    	    runOnUiThread(new Runnable() {
				    	            public void run() {
				        		    	    current_FileList = all_fileList;
				        		    	    listView = (ListView)findViewById(R.id.listView_vd_playlist);
				        		    	    adapter.clear();
				        		    	    adapter = new MyAdapter(activity,getModel());
				        		    	    listView.setAdapter(adapter);
				        		    	    // Leaving favorites mode makes later clicks and
				        		    	    // context menus index current_FileList instead of
				        		    	    // fList.
				        		    	    boolFav=false;
				        		    	    
				        		    	    loading.startAnimation(anim_fade_in);
				        		            loading.setVisibility(View.GONE);    
				    	            } 
				    	        });    	    
				    	    }
				    	}).start();
					
				}
				
			} 	
		});
		
		btn_phone.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				v.startAnimation(animAlpha);
				
				// boolLocalDisc is set only when the scan found /LocalDisk, so before the scan
				// ends or without that folder this tab shows a message instead.
				if (boolLocalDisc){					
				
					if (loading.isShown()){
						Toast.makeText(getBaseContext(), "Please wait..", Toast.LENGTH_SHORT).show();
					}
					else{
						// Same background swap as the other tabs; clicking the already active
						// phone tab matches no case.
						switch(ch_btn){
						case 's':
							btn_sdcard.setBackgroundResource(R.drawable.list_sdcard1);						
							btn_phone.setBackgroundResource(R.drawable.list_phone2);
							break;
						case 'a':
							btn_all.setBackgroundResource(R.drawable.list_all1);					
							btn_phone.setBackgroundResource(R.drawable.list_phone2);
							break;
						case 'f':
							btn_fav.setBackgroundResource(R.drawable.list_fav1);						
							btn_phone.setBackgroundResource(R.drawable.list_phone2);
							break;
						
						}
						
						ch_btn='p';
						
						listView = (ListView)findViewById(R.id.listView_vd_playlist);
		    	    	adapter.clear();
	    				listView.setAdapter(adapter);
		    	    	
	    				loading.setVisibility(View.VISIBLE);
					     loading.startAnimation(anim_fade);
					     
					     new Thread(new Runnable() {
					    	    public void run() {
					    	    	    runOnUiThread(new Runnable() {
					    	            public void run() {					    	            	
					        		    	    // Reuses the list filled by the scan; no new disk
					        		    	    // walk happens on a tab switch.
					        		    	    current_FileList = local_fileList;
					        		    	    listView = (ListView)findViewById(R.id.listView_vd_playlist);
					        		    	    adapter.clear();
					        		    	    adapter = new MyAdapter(activity,getModel());
					        		    	    listView.setAdapter(adapter);
					        		    	    boolFav=false;
					        		    	    
					        		    	    loading.startAnimation(anim_fade_in);
					        		            loading.setVisibility(View.GONE);    
					    	            } 
					    	        });    	    
					    	    }
					    	}).start();
						
					}
					
				}
				else{
					Toast.makeText(getBaseContext(), "There aren't Local folder in phone", Toast.LENGTH_SHORT).show();
				}
				
			} 	
		});
		
		btn_sdcard.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				v.startAnimation(animAlpha);
				
				// boolSdcard is true only if the card was mounted and scanned at startup, so a
				// card inserted later is not picked up until the activity restarts.
				if (boolSdcard){
				
					if (loading.isShown()){
						Toast.makeText(getBaseContext(), "Please wait..", Toast.LENGTH_SHORT).show();
					}
					else{
						switch(ch_btn){
						case 'p':
							btn_phone.setBackgroundResource(R.drawable.list_phone1);						
							btn_sdcard.setBackgroundResource(R.drawable.list_sdcard2);	
							break;
						case 'a':
							btn_all.setBackgroundResource(R.drawable.list_all1);						
							btn_sdcard.setBackgroundResource(R.drawable.list_sdcard2);	
							break;
						case 'f':
							btn_fav.setBackgroundResource(R.drawable.list_fav1);						
							btn_sdcard.setBackgroundResource(R.drawable.list_sdcard2);	
							break;
						
						}
						
						ch_btn = 's';						
						
						listView = (ListView)findViewById(R.id.listView_vd_playlist);
		    	    	adapter.clear();
	    				listView.setAdapter(adapter);
		    	    	
	    				loading.setVisibility(View.VISIBLE);
					     loading.startAnimation(anim_fade);
					     
					     new Thread(new Runnable() {
					    	    public void run() {
					    	    	    runOnUiThread(new Runnable() {
					    	            public void run() {					    	            	
					        		    	    // Switching to the SD card view reuses the list the
					        		    	    // scan stored.
					        		    	    current_FileList = sdcard_fileList;
					        		    	    listView = (ListView)findViewById(R.id.listView_vd_playlist);
					        		    	    adapter.clear();
					        		    	    adapter = new MyAdapter(activity,getModel());
					        		    	    listView.setAdapter(adapter);
					        		    	    boolFav=false;
					        		    	    
					        		    	    loading.startAnimation(anim_fade_in);
					        		            loading.setVisibility(View.GONE);     	    
					    	            } 
					    	        });    	    
					    	    }
					    	}).start();
						
					}
				
				}
				else{
					Toast.makeText(getBaseContext(), "Please insert sdcard", Toast.LENGTH_SHORT).show();
				}
			} 	
		});
		
		
		btn_fav.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				v.startAnimation(animAlpha);
				
				if (loading.isShown()){
					Toast.makeText(getBaseContext(), "Please wait..", Toast.LENGTH_SHORT).show();
				}
				else if(!boolLocalDisc && !boolSdcard){
					Toast.makeText(getBaseContext(), "There aren't any storage on this device..", Toast.LENGTH_SHORT).show();
				}
				else{
					
					// Same background swap; clicking the favorites tab again matches no case.
					switch(ch_btn){
					case 's':
						btn_sdcard.setBackgroundResource(R.drawable.list_sdcard1);
						btn_fav.setBackgroundResource(R.drawable.list_fav2);
						break;
					case 'p':
						btn_phone.setBackgroundResource(R.drawable.list_phone1);
						btn_fav.setBackgroundResource(R.drawable.list_fav2);
						break;
					case 'a':
						btn_all.setBackgroundResource(R.drawable.list_all1);
						btn_fav.setBackgroundResource(R.drawable.list_fav2);
						break;
					}
					
					ch_btn='f';
					
					
					listView = (ListView)findViewById(R.id.listView_vd_playlist);
	    	    	adapter.clear();
    				listView.setAdapter(adapter);
		    	    	
    				
    					// Favorites are read from storage here on the UI thread with no progress
    					// bar, unlike the other tabs.
    					listView = (ListView)findViewById(R.id.listView_vd_playlist);
    	    	    	adapter.clear();
		    	    	adapter = new MyAdapter(activity,getModel2());
		    	    	listView.setAdapter(adapter);
		    	    	// From now on row positions index fList, which getModel2 just rebuilt to
		    	    	// match the rows.
		    	    	boolFav=true;
					
				}
				
			} 	
		});		 
		
		   listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

		         @Override
		         public boolean onItemLongClick(AdapterView<?> av, View v, int pos,
		                 long id) {
		            
		            // Stored before openContextMenu, since the menu callbacks get no position of
		            // their own.
		            selItem=pos;
		            
		            openContextMenu(av);
		            
		              // Returning true consumes the long press, so no normal click follows it.
		              return true;
		           }
		         });
    	
    }

	public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
		String filename;
		
		// The path source must match the list shown: fList in favorites mode, current_FileList
		// otherwise, with position as the index into either.
		if (boolFav){
			filename = String.valueOf(fList.get(position)); 
		}
		else{
			filename = String.valueOf(current_FileList.get(position)); 
		}
		
		System.out.println("File name = "+filename);
		// Called before the player starts, so its static state is set when it reads the intent.
		VideoPlayer.notFromExplorer();
		Intent intent = new Intent(this, VideoPlayer.class);

		// The full path string is passed, as produced by String.valueOf on a File or a stored
		// favorite.
		intent.putExtra("videofilename", filename);
		startActivity(intent);
		// This list activity closes as playback starts.
		finish();
		overridePendingTransition(R.anim.activity_incoming2,R.anim.activity_outgoing2);
		
	}
	
	/**
	 * Builds one Model per file from its full path, in the same order as current_FileList, so row
	 * i maps to current_FileList.get(i).
	 */
	private List<Model> getModel() {
        // Replaces the list field rather than clearing it, so an adapter built on the old list
        // keeps its own data.
        list = new ArrayList<Model>();
        
        for (int i=0;i!=current_FileList.size();i++){
        	list.add(new Model(String.valueOf(current_FileList.get(i))));
        }
        
        return list;
    }
	
	/**
	 * Rebuilds both the rows and fList from the stored favorites; an entry whose file is gone is
	 * skipped in both, keeping their indexes aligned, for example stored [a, gone, b] gives rows
	 * and fList [a, b].
	 */
	private List<Model> getModel2() {
        list = new ArrayList<Model>();
        
        ArrayList<String> tmpFlist = fManager.readFav_vd(getBaseContext());
        fList = new ArrayList<String>();
        
        for (int i=0;i!=tmpFlist.size();i++){
        	// only favorites whose file still exists are shown
        	if (new File(String.valueOf(tmpFlist.get(i))).exists()){
        		fList.add(tmpFlist.get(i));
        		list.add(new Model(String.valueOf(tmpFlist.get(i))));
        	}       	
        }       
        
        return list;
    }
	
	/**
	 * Depth first walk that returns the matching files of rootDir, then the matches of each
	 * readable subdirectory in listing order; a missing root or a non-directory gives an empty
	 * list.
	 */
	public static List<File> listFiles(File rootDir, videoFileFilter filter, boolean recursive) {
		
	    List<File> result = new ArrayList<File>();

	    if ( !(rootDir.exists() && rootDir.isDirectory()) )
	        return result;

	    File[] files = rootDir.listFiles(filter);
	    // listFiles returns null on an I/O error or when the directory cannot be listed, which is
	    // treated as no matches.
	    if (files != null)
	    for (File f : files) {
	        // Skips a file already in this call's result; the check is a linear search, so it
	        // costs more as a directory's hit count grows.
	        if ( !result.contains(f) )
	            result.add(f);
	    }

	    if (recursive) {
	        File[] dirs = rootDir.listFiles(new DirFilter());
	        if (dirs != null)
	        for (File f : dirs){
	        	// Unreadable subdirectories are not entered, since listing them would give no
	        	// entries.
	        	if (f.canRead()){
	        		result.addAll(listFiles(f, filter, recursive));
	        	}
	        }
	            
	    }
	    
	    // Checked after the children are done, so the first call to finish after the flag is set
	    // returns an empty list and clears the flag.
	    if (boolStopReading){
	    	boolStopReading=false;
		    result = new ArrayList<File>();
	    }
	    
	    return result;
	}
	
	public static class DirFilter implements FileFilter {
	    /**
	     * Accepts only directories; listFiles uses it to find where to recurse.
	     */
	    public boolean accept(File pathname) {
	        return pathname.isDirectory();
	    }
	}
	
	public static class videoFileFilter implements FileFilter {
	    /**
	     * Matches by file name suffix only, case-insensitive, so "Clip.MP4" passes; directories
	     * are not excluded, so a folder whose name ends in a listed suffix also passes.
	     */
	    public boolean accept(File pathname) {
	        // Compare extension in lower case
	        return (pathname.getName().toLowerCase().endsWith(".mp4") ||
	        		pathname.getName().toLowerCase().endsWith(".wmv") || 
	        		pathname.getName().toLowerCase().endsWith(".avi") ||
	        		pathname.getName().toLowerCase().endsWith(".mkv") ||
	        		pathname.getName().toLowerCase().endsWith(".dv") ||
	        		pathname.getName().toLowerCase().endsWith(".rm") ||
	        		pathname.getName().toLowerCase().endsWith(".mpg") ||
	        		pathname.getName().toLowerCase().endsWith(".mpeg") ||
	        		pathname.getName().toLowerCase().endsWith(".flv") ||
	        		pathname.getName().toLowerCase().endsWith(".divx") ||
	        		pathname.getName().toLowerCase().endsWith(".swf") ||
	        		pathname.getName().toLowerCase().endsWith(".dat") ||
	        		pathname.getName().toLowerCase().endsWith(".h264") ||
	        		pathname.getName().toLowerCase().endsWith(".h263") ||
	        		pathname.getName().toLowerCase().endsWith(".h261") ||
	        		pathname.getName().toLowerCase().endsWith(".3gp") ||
	        		pathname.getName().toLowerCase().endsWith(".3gpp") ||
	        		pathname.getName().toLowerCase().endsWith(".asf") ||
	        		pathname.getName().toLowerCase().endsWith(".mov") || 
	        		pathname.getName().toLowerCase().endsWith(".m4v") ||
	        		pathname.getName().toLowerCase().endsWith(".ogv") ||
	        		pathname.getName().toLowerCase().endsWith(".vob") ||
	        		pathname.getName().toLowerCase().endsWith(".ts") ||
	                pathname.getName().toLowerCase().endsWith(".webm"));
	    }
	}
}
