/*
 * Scans external storage and a fixed "/LocalDisk" folder for audio files on a background thread,
 * then shows them in one list view that four buttons switch between all files, phone files, sdcard
 * files and favorites. Most state is static and shared by the handlers: current_FileList is the
 * list whose indices match the rows outside the favorites view, fList matches the rows inside it,
 * boolFav says which applies, and ch_btn records which button is drawn as selected. A long click
 * stores the row in selItem before opening the context menu, whose handlers add or remove
 * favorites through favManager. A plain tap hands the shown list to MusicPlayer as its playlist
 * and starts it with the tapped path.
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
import cr.player.comp.MyAdapter_audio;
import cr.player.comp.favManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own item-click listener, registered on the list view in onCreate.
 */
public class au_playlist extends Activity implements AdapterView.OnItemClickListener  {
	ListView listView;
	List<Model> list = new ArrayList<Model>();
	ArrayAdapter<Model> adapter;
	/**
	 * Set to this instance in onCreate and used as the adapter context inside the posted
	 * runnables.
	 */
	static Activity activity;
	
	/**
	 * While this is visible a scan or refresh is in progress; the buttons refuse to act, and back
	 * or browse end the process instead of leaving normally.
	 */
	static ProgressBar loading;
	/**
	 * Assigned by reference to one of the three lists below, not copied, so its indices are the
	 * row positions whenever boolFav is false.
	 */
	static List<File> current_FileList;
	static Button btn_all;
	static Button btn_fav;
	static Button btn_sdcard;
	static Button btn_phone;
	static TextView tab_playlist;
	static TextView tab_browse;
	
	/**
	 * Filled by the scan thread; all_fileList receives the sdcard files first and the local files
	 * appended after them.
	 */
	static List<File> sdcard_fileList;
	static List<File> local_fileList;
	static List<File> all_fileList;
	/**
	 * Row position from the last long click; it indexes fList in the favorites view and
	 * current_FileList otherwise.
	 */
	static int selItem;
	
	/**
	 * One of 'a', 'f', 'p' or 's' for the button drawn as selected, so the next click knows which
	 * background to reset.
	 */
	static char ch_btn = 'a';
	static boolean boolLocalDisc = false;
	static boolean boolSdcard = false;
	static boolean boolFav = false;
	
	static favManager fManager = new favManager();
	/**
	 * Existing favorite paths in row order, rebuilt by getModel2 each time the favorites view is
	 * built.
	 */
	static ArrayList<String> fList = new ArrayList<String>();
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)  {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Select action");

		// Every row in the favorites view is already a favorite, so only removal is offered.
		if (boolFav)
			menu.add(0, v.getId(), 0, "Remove from favorites");
		else  {
			   // Outside the favorites view, the path string of the long-clicked file is looked up
			   // among the stored favorites to pick the label.
			   if (fManager.readFav_au(this.getBaseContext()).contains(String.valueOf(current_FileList.get(selItem)))) {
				   menu.add(0, v.getId(), 0, "Remove from favorites");
			   } else
				   menu.add(0, v.getId(), 0, "Add to favorites");
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		String fileName = null;
		if (item.getTitle() == "Add to favorites") {
			// Adding is only offered outside the favorites view, so selItem indexes
			// current_FileList here.
			fileName = String.valueOf(current_FileList.get(selItem));
			fManager.writeFav_au(this.getBaseContext(), fileName);	
		} else if (item.getTitle() == "Remove from favorites") {
					// In the favorites view the row indexes fList, and the list is rebuilt
					// afterwards through getModel2 so the removed entry disappears; other views
					// show no favorite state and need no refresh.
					if (boolFav) {
						fileName = String.valueOf(fList.get(selItem));
						fManager.removeFav_au(fileName, this.getBaseContext());
						listView = (ListView)findViewById(R.id.listView_au_playlist);
						adapter.clear(); 
						adapter=new MyAdapter_audio(activity,
						getModel2());
						listView.setAdapter(adapter);
					} else  {
							fileName = String.valueOf(current_FileList.get(selItem));
							fManager.removeFav_au(fileName, this.getBaseContext());
					   }
		}
		return false;
	}


	@Override
	public void onBackPressed() {
		// Back returns to MainActivity and finishes this activity.
		Intent MainMenu = new Intent(this.getBaseContext(), MainActivity.class);

	    	this.startActivity(MainMenu);
	        this.finish();
	        // If a scan is still running the whole process is ended, which also stops the scanning
	        // thread.
	        if (loading.isShown())
	        	System.exit(0);
	        this.overridePendingTransition(R.anim.activity_incoming2, R.anim.activity_outgoing2);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requesting a window feature must come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.au_playlist_layout);
		 
		final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		
		tab_playlist = (TextView)this.findViewById(R.id.textView_tab_playlist);
		tab_browse = (TextView)this.findViewById(R.id.textView_tab_browse);
		
		btn_all = (Button)this.findViewById(R.id.button_au_all);		
		btn_fav = (Button)this.findViewById(R.id.button_au_fav);
		btn_sdcard = (Button)this.findViewById(R.id.button_au_sdcard);		
		btn_phone = (Button)this.findViewById(R.id.button_au_phone);
		listView = (ListView)this.findViewById(R.id.listView_au_playlist);
		loading = (ProgressBar)this.findViewById(R.id.loading_playlist);
		
		// Statics outlive the previous instance, so the selection, lists and favorites flag are
		// reset on every creation.
		ch_btn = 'a';
		loading.setVisibility(View.VISIBLE);
		final Animation anim_fade = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_out);		
		final Animation anim_fade_in = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_in);
		
		// Everything fades out while the scan runs and the views are faded back in once results
		// arrive.
		tab_playlist.startAnimation(anim_fade);
		tab_browse.startAnimation(anim_fade);
		btn_all.startAnimation(anim_fade);
		btn_fav.startAnimation(anim_fade);
	    btn_sdcard.startAnimation(anim_fade);
	    btn_phone.startAnimation(anim_fade);
		loading.startAnimation(anim_fade);
		listView.startAnimation(anim_fade);
	 
		activity = this;
		sdcard_fileList = new ArrayList<File>();
		local_fileList = new ArrayList<File>();
		all_fileList = new ArrayList<File>();
		current_FileList = new ArrayList<File>();
		boolFav = false;
		
		// Recursive directory scans can be slow, so they run off the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				sdcard_fileList = new ArrayList<File>();
				// Only a mounted external storage is scanned.
				final Boolean isSDPresent = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
						
		   		if (isSDPresent)  {
		   			final audioFileFilter ffilter = new audioFileFilter();
			        File ffile = Environment.getExternalStorageDirectory();
			        // This holds only when the path neither exists nor is a directory.
			        if(!ffile.exists() && !ffile.isDirectory()) {
			        	boolSdcard = false;
			        } else  {			    	   
			        	sdcard_fileList = listFiles(ffile, ffilter, true);
			        	boolSdcard = true;
			        	all_fileList.addAll(sdcard_fileList);
			         }
		   		} else
		   		boolSdcard = false;
		   		
		   		final audioFileFilter ffilter = new audioFileFilter();
				// Fixed path for phone storage; when it is missing the phone button later reports
				// no local folder.
				File ffile = new File("/LocalDisk");
		        if(!ffile.exists() && !ffile.isDirectory()) {
		        	boolLocalDisc = false;
		        } else  {
		        	local_fileList = new ArrayList<File>();
		        	local_fileList = listFiles(ffile, ffilter, true);
			        all_fileList.addAll(local_fileList);
			        boolLocalDisc = true;
		        }
		        
		        // Adapter and view changes must run on the main thread, so results are posted
		        // back.
		        au_playlist.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					// Uses the mount state rather than boolSdcard, so a mounted card with no
					// readable directory still reaches the list branch.
					if (!boolLocalDisc && !isSDPresent) {
						Toast.makeText(getBaseContext(), "There aren't any storage on this device..", Toast.LENGTH_SHORT).show();
						
						loading.startAnimation(anim_fade_in);
		        	    loading.setVisibility(View.GONE);
		        	    boolSdcard = false;
		        	} else {
									try  {
								 		// On the first scan adapter is still null; the catch
								 		// absorbs the exception that clear() then throws.
								 		adapter.clear();
								 	} catch(Exception ignored)  {}; 						    		 
						
								 	// Shares the all_fileList object, so row positions map
								 	// straight to its indices.
								 	current_FileList = all_fileList;
								 	adapter=new MyAdapter_audio(activity,
											getModel());
									listView.setAdapter(adapter);
								
									loading.startAnimation(anim_fade_in);
					        	    loading.setVisibility(View.GONE);
		        		}
					}	        
		        });	        
			}
		}).start();
		
		// Taps go to onItemClick; long presses are handled by the listener set at the end of
		// onCreate.
		listView.setOnItemClickListener(this);
		registerForContextMenu(listView);
		
		tab_browse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animAlpha);
				Intent browse_intent = new Intent(getBaseContext(), au_browse.class);
				startActivity(browse_intent);
				finish();
				// Same exit rule as onBackPressed while a scan is running.
				if (loading.isShown())
		        	System.exit(0);
				overridePendingTransition(R.anim.activity_incoming2,R.anim.activity_outgoing2);
			}
		});
		
		btn_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animAlpha);
				// Switching views during a scan is refused so the scan result is not mixed with a
				// new view.
				if (loading.isShown()) {
					Toast.makeText(getBaseContext(), "Please wait..", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (!boolLocalDisc && !boolSdcard) {
					Toast.makeText(getBaseContext(), "There aren't any storage on this device..", Toast.LENGTH_SHORT).show();
				} else  {
						// The drawable ending in 2 marks the selected button and the one ending in
						// 1 an unselected one; only the previous button and this one are redrawn.
						switch (ch_btn) {
						case 'f':   										 
										btn_fav.setBackgroundResource(R.drawable.list_fav1);      
										btn_all.setBackgroundResource(R.drawable.list_all2);
										break;													
										
										case 'p':		   										 
													btn_phone.setBackgroundResource(R.drawable.list_phone1);      
													btn_all.setBackgroundResource(R.drawable.list_all2);
													break;				
										
										case 's': 		  										 
													btn_sdcard.setBackgroundResource(R.drawable.list_sdcard1);    
													btn_all.setBackgroundResource(R.drawable.list_all2);
													break;								
					
										case 'a':  //do nothing
													 break;
						}				
						
						ch_btn = 'a';
						listView = (ListView)findViewById(R.id.listView_au_playlist);
						// The list is emptied first so the old rows vanish while the loading
						// indicator shows.
						adapter.clear(); 
						listView.setAdapter(adapter);
						
						loading.setVisibility(View.VISIBLE);
						loading.startAnimation(anim_fade);
							
						// The thread only posts back to the UI thread, so getModel still runs on
						// the main thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
							au_playlist.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Assigning current_FileList before getModel is required,
									// since getModel reads it.
									current_FileList = all_fileList;
									listView = (ListView)findViewById(R.id.listView_au_playlist);
									adapter.clear(); adapter=new MyAdapter_audio(activity,
									getModel());
								   	listView.setAdapter(adapter);
								   	boolFav = false;
									
								   	loading.startAnimation(anim_fade_in);
						        	loading.setVisibility(View.GONE);
									}	        
						        });	        
							}
						}).start();
				}			
			}
		});
		
        btn_phone.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) {
				v.startAnimation(animAlpha);
				// The phone view is only available when the /LocalDisk scan found the folder.
				if (boolLocalDisc)  {					
					if (loading.isShown()) {
						Toast.makeText(getBaseContext(), "Please wait..", Toast.LENGTH_SHORT).show();
						return;
					}
					
					switch (ch_btn) {
					case 'a':   										 
								btn_all.setBackgroundResource(R.drawable.list_all1);      
								btn_phone.setBackgroundResource(R.drawable.list_phone2);
								break;													
								
								case 's':		   										 
										   	btn_sdcard.setBackgroundResource(R.drawable.list_sdcard1);      
										   	btn_phone.setBackgroundResource(R.drawable.list_phone2);
										   	break;				
								
								case 'f': 		  										 
										   	btn_fav.setBackgroundResource(R.drawable.list_fav1);    
										   	btn_phone.setBackgroundResource(R.drawable.list_phone2);
										   	break;								
			
								case 'p':  //do nothing
										   break;
					}					
					ch_btn = 'p';//to know what is in front
										
					listView = (ListView)findViewById(R.id.listView_au_playlist);
					adapter.clear(); 
					listView.setAdapter(adapter);
					
					loading.setVisibility(View.VISIBLE);
					loading.startAnimation(anim_fade);
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							au_playlist.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Rows now index local_fileList, which selItem and onItemClick
								// rely on.
								current_FileList = local_fileList;
								listView = (ListView)findViewById(R.id.listView_au_playlist);
								adapter.clear(); 
								adapter = new MyAdapter_audio(activity,
										getModel());
							   	listView.setAdapter(adapter);
							   	boolFav = false;
							   	
							   	loading.startAnimation(anim_fade_in);
				        	    loading.setVisibility(View.GONE);
							}	        
				        });	        
					}
				}).start();
					
				} else  {		
						 Toast.makeText(getBaseContext(), "There aren't Local folder in phone", Toast.LENGTH_SHORT).show();
				}
			}
		});
        
        btn_sdcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animAlpha);
				// Only available when the sdcard scan found a directory.
				if (boolSdcard) {			
					if (loading.isShown()) {
						Toast.makeText(getBaseContext(), "Please wait..", Toast.LENGTH_SHORT).show();
						return;
					}
					
					switch (ch_btn) {
									case 'a':  										 
												btn_all.setBackgroundResource(R.drawable.list_all1);    
												btn_sdcard.setBackgroundResource(R.drawable.list_sdcard2);
												break;														  
									
									case 'p': 			  									     
									    		btn_phone.setBackgroundResource(R.drawable.list_phone1);    
									    		btn_sdcard.setBackgroundResource(R.drawable.list_sdcard2);
									    		break;				
									
									case 'f': 		  									     
									   			btn_fav.setBackgroundResource(R.drawable.list_fav1);    
									   			btn_sdcard.setBackgroundResource(R.drawable.list_sdcard2);
									   			break;
					
									case 's':  //do nothing
											break;
					}					
					
					ch_btn = 's';//to know what is in front
					
					listView = (ListView)findViewById(R.id.listView_au_playlist);
					adapter.clear(); 
					listView.setAdapter(adapter);
					
					loading.setVisibility(View.VISIBLE);
					loading.startAnimation(anim_fade);
									
					new Thread(new Runnable() {
						@Override
						public void run() {
							au_playlist.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Rows now index sdcard_fileList.
								current_FileList = sdcard_fileList;
								listView = (ListView)findViewById(R.id.listView_au_playlist);
								adapter.clear(); 
								adapter=new MyAdapter_audio(activity,
										getModel());
							    listView.setAdapter(adapter);
							    boolFav = false;
							    
							    loading.startAnimation(anim_fade_in);
				        	    loading.setVisibility(View.GONE);
							}	        
				        });	        
					}
				}).start();
			}	 else  {
					 Toast.makeText(getBaseContext(), "Please insert sdcard", Toast.LENGTH_SHORT).show();
			 } 
		  }
		});
        
      btn_fav.setOnClickListener(new View.OnClickListener() 
      {
			@Override
			public void onClick(View v) {
				v.startAnimation(animAlpha);
				if (loading.isShown()) {
					Toast.makeText(getBaseContext(), "Please wait..", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (!boolLocalDisc && !boolSdcard) {
					Toast.makeText(getBaseContext(), "There aren't any storage on this device..", Toast.LENGTH_SHORT).show();
				} else  {
						// There is no 'f' case, so a second click on favorites leaves all
						// backgrounds unchanged.
						switch (ch_btn) {
										case 'a':  										 
													btn_all.setBackgroundResource(R.drawable.list_all1);    
													btn_fav.setBackgroundResource(R.drawable.list_fav2);
													break;														  
										
										case 'p': 			  									     
										    		btn_phone.setBackgroundResource(R.drawable.list_phone1);    
										    		btn_fav.setBackgroundResource(R.drawable.list_fav2);
										    		break;				
										
										case 's': 		  									     
										   			btn_sdcard.setBackgroundResource(R.drawable.list_sdcard1);    
										   			btn_fav.setBackgroundResource(R.drawable.list_fav2);
										   			break;													
										
										
						}				
						
						ch_btn = 'f';//to know what is in front
						
						listView = (ListView)findViewById(R.id.listView_au_playlist);
						// The favorites list is built right away on the UI thread, so no loading
						// indicator is shown here.
						adapter.clear(); 
						listView.setAdapter(adapter);					

						listView = (ListView)findViewById(R.id.listView_au_playlist);
						adapter.clear(); 
						adapter = new MyAdapter_audio(activity,
								getModel2());
						listView.setAdapter(adapter);
							
						// Set after the rebuild so taps and the context menu index fList from now
						// on.
						boolFav = true;							
						
				}
			}     
     });    
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id)   {
		     	// Stored before opening the menu because onCreateContextMenu and
		     	// onContextItemSelected read selItem.
		     	selItem = pos;
		     	    		
				au_playlist.this.openContextMenu(parent);    					 
				// Returning true consumes the long click, so no further long-click handling runs.
				return true;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		String filename = null;
		
		// prepare the playlist
		if (!boolFav) {
			// Paths are copied in row order so the index of the tapped row is the same in the
			// playlist.
			ArrayList<String> alist = new ArrayList<String>();
			for (int i=0; i != current_FileList.size(); i++)
				alist.add(String.valueOf(current_FileList.get(i)));
			MusicPlayer.setPlaylist(alist);
			
			filename = String.valueOf(current_FileList.get(position));
		} else {
				// In the favorites view fList already matches the rows, as built by getModel2.
				MusicPlayer.setPlaylist(fList);
				filename = String.valueOf(fList.get(position));
			}
		
		// start the activity
		System.out.println("File name = " + filename);
		MusicPlayer.notFromExplorer();
        Intent intent = new Intent(this,MusicPlayer.class);
        // send the file name from here to the musicplayer activity
		intent.putExtra("audiofilename",filename);
        startActivity(intent);
        // This activity is finished, so returning from the player does not come back to it.
        finish();
        this.overridePendingTransition(R.anim.activity_incoming,R.anim.activity_outgoing);	
	}
	
	
	/**
	 * Builds one Model per file of current_FileList, labelled with its full path, and also
	 * replaces the list field; an empty current list gives an empty model.
	 */
	private List<Model> getModel() {

			list = new ArrayList<Model>();
			
			for (int i=0; i != current_FileList.size(); i++)
				list.add(new Model(String.valueOf(current_FileList.get(i))));

			return list;
	}	
	
	
	/**
	 * Reads the stored favorites and keeps fList and the model in step, so row i and fList index i
	 * name the same path: stored [a, b, c] with b deleted gives fList [a, c], and row 1 plays c.
	 */
	private List<Model> getModel2() {

		list = new ArrayList<Model>();
		ArrayList<String> tmpFlist = fManager.readFav_au(this.getBaseContext());			
		
		// keep only favorites whose files still exist
		fList = new ArrayList<String>();
		for (int i=0; i != tmpFlist.size(); i++)
			if (new File(String.valueOf(tmpFlist.get(i))).exists())  {
				fList.add(tmpFlist.get(i)); 
				list.add(new Model(String.valueOf(tmpFlist.get(i))));
			}			

		return list;
    }
		
	/**
	 * A FileFilter that only accepts directories
	 */
	public static  class DirFilter implements FileFilter {
		
	    @Override
	    public boolean accept(File pathname) {
	        // Used by listFiles to pick the subdirectories to descend into.
	        return (pathname.isDirectory());
	    }
	    
	}
	
    /**
	 * A FileFilter that only accepts files
	 * with a known audio file extension
	 */
	public static class audioFileFilter implements FileFilter {		
	    @Override
	    public boolean accept(File pathname) {
	 
	        // Names are lowercased first, so "Track.FLAC" becomes "track.flac" and is accepted;
	        // only the name is checked, not whether the entry is a file.
	        return ((pathname.getName().toLowerCase().endsWith(".mp3")) ||
	                (pathname.getName().toLowerCase().endsWith(".wma")) ||
	                (pathname.getName().toLowerCase().endsWith(".ogg")) ||
	                (pathname.getName().toLowerCase().endsWith(".mp2")) ||
	                (pathname.getName().toLowerCase().endsWith(".flac")) ||
	                (pathname.getName().toLowerCase().endsWith(".aac")) ||
	                (pathname.getName().toLowerCase().endsWith(".ac3")) ||
	                (pathname.getName().toLowerCase().endsWith(".amr")) ||
	                (pathname.getName().toLowerCase().endsWith(".pcm")) ||
	                (pathname.getName().toLowerCase().endsWith(".wav")) ||
	                (pathname.getName().toLowerCase().endsWith(".au")) ||
	                (pathname.getName().toLowerCase().endsWith(".aiff")) ||
	                (pathname.getName().toLowerCase().endsWith(".3g2")) ||
	                (pathname.getName().toLowerCase().endsWith(".m4a")));
	                
	                 
	    }
	}
 
	/**
	 * Directory listing method
	 * recursive param - if true will include sub-directories
	 */
	public static List<File> listFiles(File rootDir, audioFileFilter filter, boolean recursive) {
	    // An invalid root yields this empty list rather than null, so callers can addAll without
	    // checks.
	    List<File> result = new ArrayList<File>();
	     
	    if(!rootDir.exists() || !rootDir.isDirectory()) {
	        // return empty
	        return result;
	    }
	     
	    // File.listFiles returns null when the directory cannot be read, hence the null check.
	    File[] files = rootDir.listFiles(filter);
	    if (files != null)
	    for(File f: files) {
	        // Each file in one directory is added once, before any of its subdirectories.
	        if(!result.contains(f))
	            result.add(f);
	    }
	     
	    if(recursive) {
	        // A second listing finds the subdirectories, searched depth first: a root with a.mp3
	        // and a folder d holding b.mp3 yields [root/a.mp3, root/d/b.mp3].
	        File[] dirs = rootDir.listFiles(new DirFilter());
	        if (dirs != null)
	        for(File f: dirs) {
	            // Unreadable subdirectories are skipped instead of scanned.
	            if (f.canRead())  
	            	result.addAll(listFiles(f, filter, recursive));
	        }
	    }
	    return result;
	}
}
